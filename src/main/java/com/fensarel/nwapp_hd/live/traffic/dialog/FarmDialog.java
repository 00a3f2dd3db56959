/*
 * Shows a farm observation station in a dialog: onCreateView reads an ObserveData from the
 * "observeData" argument and fills in the station number, name, coordinates and farm detail. It
 * then passes each FarmData reading with its unit through setStrText, which turns empty or
 * over-9999 values into " -". The sun-hours reading is converted before it reaches setStrText. The
 * detail button copies the whole argument bundle into an Intent for FarmDetailActivity and
 * dismisses the dialog. The class has no fields, so every value is read from the arguments each
 * time the view is built.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.observestation.FarmData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.FarmDetailActivity;

import java.util.Locale;

/**数值农业站点信息弹窗
 */
public class FarmDialog extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle runs in onCreate so the style is set before the fragment builds its dialog;
		// STYLE_NO_TITLE drops the title bar and the dark Holo MinWidth theme gives the window a
		// minimum width.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_MinWidth);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		View inflate = null;
		// Without arguments nothing is inflated and null is returned, so the fragment supplies no
		// content view.
		if (arguments != null) {
			// The cast throws ClassCastException if the key holds another type; a missing key
			// gives null, which fails with NullPointerException at the getSid call below.
			ObserveData observeData = (ObserveData) arguments.getSerializable("observeData");
			// attachToRoot is false, so the inflated layout itself is returned rather than the
			// container.
			inflate = inflater.inflate(R.layout.farm_dialog_element, container, false);
			TextView stationNum = inflate.findViewById(R.id.stationNum);
			TextView stationName = inflate.findViewById(R.id.stationName);
			TextView tvFarm = inflate.findViewById(R.id.tv_farm);
			TextView tvRain = inflate.findViewById(R.id.tv_rain);
			TextView tvWindS = inflate.findViewById(R.id.tv_wind_s);
			TextView tvWindD = inflate.findViewById(R.id.tv_wind_d);
			TextView tvTemp = inflate.findViewById(R.id.tv_temp);
			TextView tvHum = inflate.findViewById(R.id.tv_hum);
			TextView tvPre = inflate.findViewById(R.id.tv_pre);
			TextView tvCo2 = inflate.findViewById(R.id.tv_co2);
			TextView tvPar = inflate.findViewById(R.id.tv_par);
			TextView tvEva = inflate.findViewById(R.id.tv_evaporation);
			TextView tvSun = inflate.findViewById(R.id.tv_sunHours);
			TextView tvqrad = inflate.findViewById(R.id.tv_radiTotal);
			TextView tvSoilTemp10 = inflate.findViewById(R.id.tv_soil_temp_10);
			TextView tvSoilTemp20 = inflate.findViewById(R.id.tv_soil_temp_20);
			TextView tvSoilTemp30 = inflate.findViewById(R.id.tv_soil_temp_30);
			TextView tvSoilTemp40 = inflate.findViewById(R.id.tv_soil_temp_40);
			TextView tvSoilTemp50 = inflate.findViewById(R.id.tv_soil_temp_50);
			TextView tvSoilTemp60 = inflate.findViewById(R.id.tv_soil_temp_60);
			TextView tvSoilHum10 = inflate.findViewById(R.id.tv_soil_hum_10);
			TextView tvSoilHum20 = inflate.findViewById(R.id.tv_soil_hum_20);
			TextView tvSoilHum30 = inflate.findViewById(R.id.tv_soil_hum_30);
			TextView tvSoilHum40 = inflate.findViewById(R.id.tv_soil_hum_40);
			TextView tvSoilHum50 = inflate.findViewById(R.id.tv_soil_hum_50);
			TextView tvSoilHum60 = inflate.findViewById(R.id.tv_soil_hum_60);
			// These two lookups reuse the ids of tvPar and stationName, so they return the same
			// views; the name and the PAR reading land in those views.
			TextView parDescPar = inflate.findViewById(R.id.tv_par);
			TextView parDescStationName = inflate.findViewById(R.id.stationName);
			stationNum.setText(observeData.getSid());
			parDescStationName.setText(observeData.getName());
			TextView coordinateLatTv = inflate.findViewById(R.id.tv_lat);
			TextView coordinateLonTv = inflate.findViewById(R.id.tv_lon);
			String farmDetail = observeData.getFarmDetail();
			// A null or empty farm detail shows " -" with a leading space, the same placeholder
			// setStrText uses.
			if (TextUtils.isEmpty(farmDetail)) {
				tvFarm.setText(" -");
			} else {
				tvFarm.setText(farmDetail);
			}
			// String.format here uses the default locale, unlike the sun-hours line, which forces
			// Locale.US so its decimal separator is always a dot.
			coordinateLatTv.setText(String.format(getString(R.string.lat_text), observeData.getLat()));
			coordinateLonTv.setText(String.format(getString(R.string.lon_text), observeData.getLon()));
			// farmData must be non-null. Empty or null sun hours show " -"; otherwise they are
			// parsed before setStrText sees them, so a non-numeric value throws here. The
			// value is divided by 60 and shown with one decimal, e.g. "90" gives "1.5H".
			FarmData farmData = observeData.getFarmData();
			//降水量
			setStrText(tvRain, farmData.getRainfall(), "mm");
			//风向
			setStrText(tvWindD, farmData.getWindDirection(), "度");
			//风速
			setStrText(tvWindS, farmData.getWindSpeed(), "m/s");
			//温度
			setStrText(tvTemp, farmData.getTemperature(), "℃");
			//湿度
			setStrText(tvHum, farmData.getHumidity(), "%RH");
			//气压
			setStrText(tvPre, farmData.getAirPressure(), "hPa");
			//二氧化碳 CO2
			setStrText(tvCo2, farmData.getCo2(), "ppm");
			//光合有效辐射
			setStrText(parDescPar, farmData.getPar(), "W/m2");
			//日照小时数
			setStrText(tvSun, TextUtils.isEmpty(farmData.getSunHours()) ? farmData.getSunHours() : String.format(Locale.US, "%1$.1f", (Float.parseFloat(farmData.getSunHours()) / 60)), "H");
			//全辐射
			setStrText(tvqrad, farmData.getRadiTotal(), "W/m2");
			//蒸发
			setStrText(tvEva, farmData.getEvaporation(), "mm");
			//土壤温度
			setStrText(tvSoilTemp10, farmData.getSoilTemp10(), "℃");
			setStrText(tvSoilTemp20, farmData.getSoilTemp20(), "℃");
			setStrText(tvSoilTemp30, farmData.getSoilTemp30(), "℃");
			setStrText(tvSoilTemp40, farmData.getSoilTemp40(), "℃");
			setStrText(tvSoilTemp50, farmData.getSoilTemp50(), "℃");
			setStrText(tvSoilTemp60, farmData.getSoilTemp60(), "℃");
			//土壤湿度
			setStrText(tvSoilHum10, farmData.getSoilHumi10(), "%RH");
			setStrText(tvSoilHum20, farmData.getSoilHumi20(), "%RH");
			setStrText(tvSoilHum30, farmData.getSoilHumi30(), "%RH");
			setStrText(tvSoilHum40, farmData.getSoilHumi40(), "%RH");
			setStrText(tvSoilHum50, farmData.getSoilHumi50(), "%RH");
			setStrText(tvSoilHum60, farmData.getSoilHumi60(), "%RH");
			Bundle finalArguments = arguments;
			inflate.findViewById(R.id.btn_look_detail)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The whole argument bundle, including the serialized observeData, is
							// handed to the detail screen, and dismiss then closes this dialog so
							// it is not left open behind the new activity.
							Intent intent = new Intent(getContext(), FarmDetailActivity.class);
							intent.putExtras(finalArguments);
							startActivity(intent);
							dismiss();
						}
					});
		}
		return inflate;
	}

	/**
	 * An empty or null str shows " -". A number above 9999 also shows " -". Otherwise a fraction
	 * made only of zeros is dropped and the unit is appended, e.g. "12.0" with "mm" gives "12mm". A
	 * non-numeric str throws NumberFormatException.
	 */
	private void setStrText(TextView textView, String str, String unit) {
	    if (TextUtils.isEmpty(str)) {
		    textView.setText(" -");
	    } else {
		    // Float.parseFloat ignores surrounding whitespace and accepts forms such as "1e3"; the
		    // parsed value is used only for the range check, while the original text is what gets
		    // shown, so "1e3" with "mm" displays as "1e3mm".
		    Float value = Float.parseFloat(str);
		    // The bound is exclusive: 9999 is still shown, 9999.5 becomes " -", and negative
		    // readings pass through.
		    if (value > 9999) {
			    textView.setText(" -");
		    } else {
			    // matches tests the whole string, so only a dot followed by nothing but zeros
			    // qualifies: "12.50" and "12." keep their fraction, while "12.00" becomes "12".
			    if (str.matches(".*\\.0+")) {
				    textView.setText(str.substring(0, str.indexOf('.')) + unit);
			    } else {
				    textView.setText(str + unit);
			    }
		    }
	    }
    }
}
