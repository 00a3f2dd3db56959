/*
 * Shows the number, name and coordinates of a station with missing observations, read as an
 * ObserveData from the "staInfoEntity" argument key. It only displays the data, and the code wires
 * no click handlers.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;

/**缺测信息弹窗
 */
public class ObserveLackInfoDialog extends DialogFragment {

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
			// This is the same key LiveCameraDialog reads, but here it is cast to ObserveData, so
			// any value that is not an ObserveData throws ClassCastException.
			ObserveData observeData =
					(ObserveData) arguments.getSerializable("staInfoEntity");
			inflate = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
			TextView stationNum = inflate.findViewById(R.id.stationNum);
			TextView stationName = inflate.findViewById(R.id.stationName);
			TextView latTv = inflate.findViewById(R.id.tv_lat);
			TextView lonTv = inflate.findViewById(R.id.tv_lon);

			// A null value is tolerated: the view is still returned, showing the layout's own
			// text.
			if (observeData != null) {
				stationNum.setText(observeData.getSid());
				stationName.setText(observeData.getName());
				latTv.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
				lonTv.setText(String.format(getString(R.string.lon_text), observeData.getLon()));
			}
		}
		return inflate;
	}
}
