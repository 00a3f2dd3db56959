/*
 * Shows radiation readings for one station: onCreateView reads an ObserveData plus the "unit" and
 * "elementType" strings from the arguments, fills in the station number, name and coordinates,
 * then picks the data set by elementType. "BFL" reads five Double values from RadiationBfData and
 * formats them through Utils.deleteZero, while "FZD" reads five Integer values from
 * RadiationFzdData and prints them as they are. Any value above 9999 shows "-". The detail button
 * forwards the bundle and elementType to RadiationDetailActivity and dismisses the dialog.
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
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_hd.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_hd.live.traffic.RadiationDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

/**辐射量站点信息弹窗
 */
public class RadiationDialog extends DialogFragment {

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
			ObserveData observeData =
					(ObserveData) arguments.getSerializable("observeData");
			// A missing "unit" gives null, and string concatenation then appends the text "null",
			// e.g. 120 would show as "120null".
			String unit = arguments.getString("unit");
			String elementType = arguments.getString("elementType");
			inflate = inflater.inflate(R.layout.radiation_dialog_element, container);
			//站点编号
			TextView stationNum = inflate.findViewById(R.id.stationNum);
			//站点名称
			TextView stationName = inflate.findViewById(R.id.stationName);
			//总辐照量
			TextView totalTv = inflate.findViewById(R.id.tv_total);
			//净辐照量
			TextView netTv = inflate.findViewById(R.id.tv_net);
			//直接辐照量
			TextView directTv = inflate.findViewById(R.id.tv_direct);
			//散射辐照量
			TextView scatTv = inflate.findViewById(R.id.tv_scat);
			//反射辐照量
			TextView reflectTv = inflate.findViewById(R.id.tv_reflect);

			//纬度
			TextView coordinateLatTv = inflate.findViewById(R.id.tv_lat);
			//经度
			TextView coordinateLonTv = inflate.findViewById(R.id.tv_lon);
			//站点编号
			stationNum.setText(observeData.getSid());
			//站点名称
			stationName.setText(observeData.getName());
			coordinateLatTv.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
			coordinateLonTv.setText(String.format(getString(R.string.lon_text), observeData.getLon()));
			// Calling equals on the literal is null-safe; any elementType other than "BFL" or
			// "FZD", including null, leaves the five value views with the layout's own text.
			if ("BFL".equals(elementType)) {
				RadiationBfData radiationBfData = observeData.getRadiationBfData();
				// These are boxed Doubles, so a null reading throws NullPointerException when the
				// comparison below unboxes it.
				Double bfTotal, bfDirect, bfNet, bfScat, bfReflect;
				bfTotal = radiationBfData.getBfTotal();
				bfDirect = radiationBfData.getBfDirect();
				bfNet = radiationBfData.getBfNet();
				bfScat = radiationBfData.getBfScat();
				bfReflect = radiationBfData.getBfReflect();
                // The bound is exclusive: 9999.0 is still printed and 9999.01 becomes "-"; no
                // space separates the number from the unit.
                if (bfTotal > 9999) {
                    totalTv.setText("-");
                } else {
                    totalTv.setText(Utils.deleteZero(bfTotal.doubleValue()) + unit);
                }
                if (bfDirect > 9999) {
                    directTv.setText("-");
                } else {
                    directTv.setText(Utils.deleteZero(bfDirect.doubleValue()) + unit);
                }
                if (bfNet > 9999) {
                    netTv.setText("-");
                } else {
                    netTv.setText(Utils.deleteZero(bfNet.doubleValue()) + unit);
                }
                if (bfScat > 9999) {
                    scatTv.setText("-");
                } else {
                    scatTv.setText(Utils.deleteZero(bfScat.doubleValue()) + unit);
                }
                if (bfReflect > 9999) {
                    reflectTv.setText("-");
                } else {
                    reflectTv.setText(Utils.deleteZero(bfReflect.doubleValue()) + unit);
                }
			} else if ("FZD".equals(elementType)) {
				// A null RadiationFzdData, or a null Integer among its values, throws
				// NullPointerException at its first use below.
				RadiationFzdData radiationFzdData = observeData.getRadiationFzdData();
				Integer fzdTotal, fzdDirect, fzdNet, fzdScat, fzdReflect;
				fzdTotal = radiationFzdData.getFzdTotal();
				fzdDirect = radiationFzdData.getFzdDirect();
				fzdNet = radiationFzdData.getFzdNet();
				fzdScat = radiationFzdData.getFzdScat();
				fzdReflect = radiationFzdData.getFzdReflect();
				if (fzdTotal > 9999) {
					 totalTv.setText("-");
				} else {
                     // Integer plus String concatenation prints the plain decimal, so 120 with
                     // unit "X" shows "120X", and there is no fraction to trim.
                     totalTv.setText(fzdTotal + unit);
                }
				if (fzdDirect > 9999) {
				    directTv.setText("-");
                } else {
                    directTv.setText(fzdDirect + unit);
                }
				if (fzdNet > 9999) {
				    netTv.setText("-");
                } else {
                    netTv.setText(fzdNet + unit);
                }
				if (fzdScat > 9999) {
					scatTv.setText("-");
                } else {
                    scatTv.setText(fzdScat + unit);
                }
				if (fzdReflect > 9999) {
                    reflectTv.setText("-");
                } else {
                    reflectTv.setText(fzdReflect + unit);
                }
			}
			Bundle finalArguments = arguments;
			inflate.findViewById(R.id.btn_look_detail)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), RadiationDetailActivity.class);
							intent.putExtras(finalArguments);
							// elementType was read from this same bundle, so putExtras already
							// carried it; this line writes the same value again under the same
							// key.
							intent.putExtra("elementType", elementType);
							startActivity(intent);
							dismiss();
						}
					});
		}
		return inflate;
	}


}
