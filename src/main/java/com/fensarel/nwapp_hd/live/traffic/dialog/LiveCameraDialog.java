/*
 * Shows a video station's number, name, coordinates and altitude from the "staInfoEntity"
 * argument. Fields are filled and the detail button is wired only when that argument is a
 * StaInfoEntity. The button opens LiveCameraDetailActivity with the same argument bundle and,
 * unlike FarmDialog, RadiationDialog and SoilWaterDialog, leaves this dialog open.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.monitor.LiveCameraDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

import java.io.Serializable;

/**视频站点信息弹窗
 */
public class LiveCameraDialog extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		View inflate = null;
		if (arguments != null) {
			Serializable staInfoEntity = arguments.getSerializable("staInfoEntity");
			// With a non-null container the two-argument inflate would attach the layout to it and
			// return the container, though findViewById would still search the attached children.
			inflate = inflater.inflate(R.layout.live_camera_dialog,  container);
			TextView stationNum = inflate.findViewById(R.id.stationNum);
			TextView stationName = inflate.findViewById(R.id.stationName);
			TextView altTv = inflate.findViewById(R.id.tv_alt);
			TextView latTv = inflate.findViewById(R.id.tv_lat);
			TextView lonTv = inflate.findViewById(R.id.tv_lon);

			// instanceof is false for null too, so a missing or mistyped argument leaves the
			// layout's own text and a detail button with no click listener.
			if (staInfoEntity instanceof StaInfoEntity) {
				StaInfoEntity staInfoEntity1 =
						(StaInfoEntity) staInfoEntity;
				stationNum.setText(staInfoEntity1.getSid());
				stationName.setText(staInfoEntity1.getName());
				latTv.setText(String.format(getString(R.string.lat_text), staInfoEntity1.getLat()));
				lonTv.setText(String.format(getString(R.string.lon_text), staInfoEntity1.getLon()));
				// A missing altitude shows "-" without the leading space FarmDialog uses.
				if (staInfoEntity1.getAlt() == null) {
					altTv.setText("-");
				} else {
					altTv.setText(Utils.deleteZero(staInfoEntity1.getAlt()) + " m");
				}
				inflate.findViewById(R.id.btn_look_detail)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), LiveCameraDetailActivity.class);
								intent.putExtras(arguments);
								startActivity(intent);
							}
						});
			}
		}
		return inflate;
	}
}
