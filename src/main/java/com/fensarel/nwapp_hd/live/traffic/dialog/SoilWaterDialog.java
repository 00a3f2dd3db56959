/*
 * Shows soil water readings at eight depths from 10 to 100 cm for one station. onCreateView reads
 * an ObserveData, "unit" and "elementType" from the arguments. elementType selects one of four
 * data objects ("SRHU", "SVWC", "SWWC", "SVMS"), whose eight depth values are copied into the cm
 * locals and then formatted by setValue. The detail button forwards the bundle and elementType to
 * SoilWaterDetailActivity and dismisses the dialog.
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
import com.fensarel.nwapp_hd.bean.observestation.AswHumData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_hd.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.SoilWaterDetailActivity;

/**土壤水站点信息弹窗
 */
public class SoilWaterDialog extends DialogFragment {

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
			String unit = arguments.getString("unit");
			String elementType = arguments.getString("elementType");
			inflate = inflater.inflate(R.layout.soil_water_dialog_element, container);
			//站点编号
			TextView stationNum = inflate.findViewById(R.id.stationNum);
			//站点名称
			TextView stationName = inflate.findViewById(R.id.stationName);
			//10cm
			TextView soil10Text = inflate.findViewById(R.id.tv_10);
			//20cm
			TextView soil20Text = inflate.findViewById(R.id.tv_20);
			//30cm
			TextView soil30Text = inflate.findViewById(R.id.tv_30);
			//40cm
			TextView soil40Text = inflate.findViewById(R.id.tv_40);
			//50cm
			TextView soil50Text = inflate.findViewById(R.id.tv_50);
			//60cm
			TextView soil60Text = inflate.findViewById(R.id.tv_60);
			//80cm
			TextView soil80Text = inflate.findViewById(R.id.tv_80);
			//100cm
			TextView soil100Text = inflate.findViewById(R.id.tv_100);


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
			// The locals start at 0.0, so an elementType that matches none of the four branches
			// shows "0" plus the unit at every depth: 0.0 becomes "0.0", whose ".0" ending
			// setValue strips.
			Double cm10 = 0.0, cm20 = 0.0, cm30 = 0.0, cm40 = 0.0,
					cm50 = 0.0, cm60 = 0.0, cm80 = 0.0, cm100 = 0.0;
			// Only the data object for the chosen type is read; a null object for that type throws
			// NullPointerException on its first getter.
			if ("SRHU".equals(elementType)) {
				AswHumData aswHumData = observeData.getAswHumData();
				// If a getter returns null, the Double local holds it without error, but passing
				// it to setValue's double parameter throws NullPointerException.
				cm10 = aswHumData.getHum10();
				cm20 = aswHumData.getHum20();
				cm30 = aswHumData.getHum30();
				cm40 = aswHumData.getHum40();
				cm50 = aswHumData.getHum50();
				cm60 = aswHumData.getHum60();
				cm80 = aswHumData.getHum80();
				cm100 = aswHumData.getHum100();
			} else if ("SVWC".equals(elementType)) {
				AswSvwcData aswSvwcData = observeData.getAswSvwcData();
				cm10 = aswSvwcData.getSvwc10();
				cm20 = aswSvwcData.getSvwc20();
				cm30 = aswSvwcData.getSvwc30();
				cm40 = aswSvwcData.getSvwc40();
				cm50 = aswSvwcData.getSvwc50();
				cm60 = aswSvwcData.getSvwc60();
				cm80 = aswSvwcData.getSvwc80();
				cm100 = aswSvwcData.getSvwc100();
			} else if ("SWWC".equals(elementType)) {
				AswSwwcData aswSwwcData = observeData.getAswSwwcData();
				cm10 = aswSwwcData.getSwwc10();
				cm20 = aswSwwcData.getSwwc20();
				cm30 = aswSwwcData.getSwwc30();
				cm40 = aswSwwcData.getSwwc40();
				cm50 = aswSwwcData.getSwwc50();
				cm60 = aswSwwcData.getSwwc60();
				cm80 = aswSwwcData.getSwwc80();
				cm100 = aswSwwcData.getSwwc100();
			} else if ("SVMS".equals(elementType)) {
				AswSvmsData aswSvmsData = observeData.getAswSvmsData();
				cm10 = aswSvmsData.getSvms10();
				cm20 = aswSvmsData.getSvms20();
				cm30 = aswSvmsData.getSvms30();
				cm40 = aswSvmsData.getSvms40();
				cm50 = aswSvmsData.getSvms50();
				cm60 = aswSvmsData.getSvms60();
				cm80 = aswSvmsData.getSvms80();
				cm100 = aswSvmsData.getSvms100();
			}
			// All eight depths share the one unit string from the arguments, and a null unit
			// appends the text "null".
			setValue(soil10Text, cm10, unit);
			setValue(soil20Text, cm20, unit);
			setValue(soil30Text, cm30, unit);
			setValue(soil40Text, cm40, unit);
			setValue(soil50Text, cm50, unit);
			setValue(soil60Text, cm60, unit);
			setValue(soil80Text, cm80, unit);
			setValue(soil100Text, cm100, unit);
			Bundle finalArguments = arguments;
			inflate.findViewById(R.id.btn_look_detail)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getContext(), SoilWaterDetailActivity.class);
							intent.putExtras(finalArguments);
							intent.putExtra("elementType", elementType);
							startActivity(intent);
							dismiss();
						}
					});
		}
		return inflate;
	}



	/**
	 * The dash threshold here is 99999, not the 9999 used by the other dialogs. A trailing ".0" of
	 * Double.toString is dropped, e.g. 23.0 gives "23" plus the unit and 23.5 gives "23.5" plus
	 * the unit.
	 */
	private void setValue(TextView textView, double value, String unit) {
		// NaN fails the comparison and is shown as "NaN" plus the unit; 99999.0 itself is still
		// shown.
		if (value > 99999) {
			textView.setText(" -");
		} else {
			// Double.toString switches to scientific notation below 0.001, so 0.0001 becomes
			// "1.0E-4" and is shown unchanged; values of 10 million and up would also use it, but
			// the 99999 bound sends them to " -" first.
			String valueStr = value + "";
			if (valueStr.endsWith(".0")) {
				// indexOf finds the first ".0", which for these one-dot decimal strings is the
				// ending itself, e.g. "-5.0" gives "-5".
				textView.setText(valueStr.substring(0, valueStr.indexOf(".0")) + unit);
			} else {
				textView.setText(valueStr + unit);
			}
		}
	}
}
