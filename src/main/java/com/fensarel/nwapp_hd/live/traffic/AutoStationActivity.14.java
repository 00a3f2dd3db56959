package com.fensarel.nwapp_hd.live.traffic;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_hd.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.VerticalSeekBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AutoStationActivity extends BaseToolBarActivity implements
	    AMap.OnMapLoadedListener, EventListener {
	private MapView mMapView; // 地图 MapView
	private EditText etSingleTimeValue;
	private RadioGroup anyTimeElementTab;
	private VerticalSeekBar seekBar;
	private TextView tvZoom;
	private LinearLayout llQuality;
	private RadioGroup showTypeTab;

	private ImageView ivShowWeatherCode;
	private CheckBox cbOk;
	private AMap aMap; // 地图对象
	private ClusterOverlay markerOverlay;
	private int clusterRadius = 0;// 聚合算法中的像素范围
	private String areaType = "hb"; // 湖北
	private String stationType = "1"; // 国家站
	private String elementType = "pre"; // 降水
	private String hourType = "hour"; // 小时 和分钟

	private String subElementType = "过去1小时降水";
	private boolean isSingleType = true;//分钟是否是要素分类型

	private int subElementIndex = 0;//其他 的索引
	private String areaTypeText = "湖北省";
	private CheckBox cbColorCardOk;
	private String stationTypeText = "国家站";

	private CheckBox cbStationName;
	private CheckBox cbStationNum;
	private boolean isOkChecked = true;
	/**
	 * 要素类型与显示名称的对应关系
	 */
	private Map<String, String> elementTextMap;

	private List<MeteoSubElement> subElements;

	private boolean isShowColorCard = false;
	/**
	 * 是否显示下属要素弹框
	 */
	private boolean isShowPop;

	/**
	 * 分钟要素
	 *
	 * @param aamapHanderData
	 * @param startTime
	 * @param endTime
	 */
	private void addAnyTimeStationMarkersToMap(final List<SurfAnyTimeData>
														   aamapHanderData, final String startTime, final String endTime) {
		final String eleType = getCheckedTag(anyTimeElementTab);
		final AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
		// 添加 Marker 显示覆盖物
		if (aamapHanderData != null) {
			List<TextAnyTimeElementItem> list = new ArrayList<>();
			for (SurfAnyTimeData data : aamapHanderData) {
				float aFloat = 0.0f;

				// Any failure here, including a null return, leaves the value at 0, which
				// changeLabelValue then formats as a real 0 (blank for "pre").
				try {
					Method elementMethod = anyTimeMeteoElement.getElementMethod();
					if (elementMethod != null) {
						aFloat = (Float) elementMethod.invoke(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextAnyTimeElementItem item = new TextAnyTimeElementItem(data, changeLabelValue(aFloat, eleType),cbStationName.isChecked(),cbStationNum.isChecked());
				list.add(item);
			}

			TextAnyTimeMarkerClusterOverlay markerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
			markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
			markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
				@Override
				public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
					AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this,
							clusterItems.get(0).getSurfAnyTimeData(), "minute", eleType, startTime, endTime);
				}
			});

			markerOverlay = markerClusterOverlay;
		}
	}

	/**
	 * 分钟要素，同时标出缺测站点
	 *
	 * @param data
	 * @param startTime
	 * @param endTime
	 * @param lackData
	 */
	private void addAnyTimeStationMarkersToMap(final List<SurfAnyTimeData> data, final String startTime,
											   final String endTime, final List<StaInfoEntity> lackData) {
		final String eleType = getCheckedTag(anyTimeElementTab);
		final AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
		List<TextAnyTimeElementItem> list = new ArrayList<>();
		// 添加 Marker 显示覆盖物
		if (data != null && data.size() > 0) {
			if (isShowT100()) {
				// Maximum, precipitation and snow-depth types sort descending and minimum types
				// ascending, so the strongest stations come first for the top-100 cut below.
				// Values are scaled by 10 and truncated, so stations less than 0.1 apart compare
				// equal.
				Collections.sort(data, new Comparator<SurfAnyTimeData>() {
					@Override
					public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
						switch (eleType) {
							case "humMax":
								return (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
							case "humMin":
								return (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
							case "tempMax":
								return (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
							case "tempMin":
								return (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
							case "pre":
								return (int) (o2.getPre() * 10 - o1.getPre() * 10);
							case "other":
								return (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
							default:
								return 0;
						}
					}
				});
			}

			for (SurfAnyTimeData aamapHanderData : data) {
				float aFloat = 0.0f;

				try {
					Method elementMethod =
							anyTimeMeteoElement.getElementMethod();
					if (elementMethod != null) {
						aFloat = (Float) elementMethod.invoke(aamapHanderData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// In top-100 mode the list stops at 100 items, and values above 999 are skipped
				// without using up a slot. Outside that mode every station is kept.
				if (isShowT100()) {
					if (list.size() >= 100) {
						break;
					} else if (aFloat > 999.0f) {
						continue;
					}
				}

				// The type "1" check runs before the level "19" check, so a station matching both
				// is tagged "1".
				if ("1".equals(aamapHanderData.getType())) {
					TextAnyTimeElementItem item = new TextAnyTimeElementItem(aamapHanderData,
							changeLabelValue(aFloat, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked());
					list.add(item);
				} else if ("19".equals(aamapHanderData.getLevel())) {
					TextAnyTimeElementItem item = new TextAnyTimeElementItem(aamapHanderData,
							changeLabelValue(aFloat, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked());
					list.add(item);
				} else {
					TextAnyTimeElementItem item = new TextAnyTimeElementItem(aamapHanderData,
							changeLabelValue(aFloat, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
					list.add(item);
				}

			}
		}

		// Missing stations are drawn only in the full view, never in the top-100 list.
		if (!isShowT100()) {
			if (lackData != null && lackData.size() > 0) {
				for (int i = 0; i < lackData.size(); i++) {
					StaInfoEntity lackDatum = lackData.get(i);
					String type = lackDatum.getType();
					String level = lackDatum.getLevel();

					if ("1".equals(type)) {
						TextAnyTimeElementItem item = new TextAnyTimeElementItem(lackDatum, "lack", "1");
						list.add(item);
					} else if ("19".equals(level)) {
						TextAnyTimeElementItem item = new TextAnyTimeElementItem(lackDatum, "lack", "19");
						list.add(item);
					} else {
						TextAnyTimeElementItem item = new TextAnyTimeElementItem(lackDatum, "lack");
						list.add(item);
					}
				}
			}
		}
		// Top-100 mode uses a radius of 0 so the ranked stations are not merged. The full view
		// uses 20.
		clusterRadius = !isShowT100() ? 20 : 0;
		TextAnyTimeMarkerClusterOverlay markerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
		markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
		markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
			@Override
			public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
				// Only the first item of a cluster is used. An item without observation data is a
				// missing station, so its station info is shown instead.
				SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
				StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
				if (surfAnyTimeData != null) {
					AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this,
							surfAnyTimeData, "minute", eleType, startTime, endTime);
				} else {
					AutoStationActivity.this.showLackMakerInfo(staInfoEntity);
				}
			}
		});

		markerOverlay = markerClusterOverlay;
	}

	private void showLackMakerInfo(StaInfoEntity staInfoEntity) {
		AutoStationUtil.showLackStationInfo(this, staInfoEntity);
	}

	private void showLackMakerInfo(SurfData surfData) {
		AutoStationUtil.showLackStationInfo(this, surfData);
	}

	/**
	 * 根据当前要素设置界面并查询数据
	 */

	public void searchElementData(String setLocationCode) {
		// "comprehensive" forces the OK box off and disables it. Other elements restore the user's
		// choice kept in isOkChecked.
		if ("comprehensive".equals(elementType)) {//综合
			cbOk.setChecked(false);
			cbOk.setEnabled(false);
			cbOk.setTextColor(getResources().getColor(R.color.gray0));
		} else {
			cbOk.setEnabled(true);
			if (isOkChecked) {
				cbOk.setChecked(true);
			}
			cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
		}

		//数据质控页面
		if (AutoStationUtil.isShowColorMap(showTypeTab)) {
			cbColorCardOk.setVisibility(View.GONE);
			llQuality.setVisibility(View.GONE);
		} else {
			cbColorCardOk.setVisibility(View.GONE);
			if (!isSingleType) {//分钟
				//数据质量隐藏
				llQuality.setVisibility(View.GONE);
			} else {
				llQuality.setVisibility(View.GONE);
			}
		}

		String eleTypeTxt = elementTextMap.get(elementType);
		ivShowWeatherCode.setVisibility(View.INVISIBLE);
		if ("其他".equals(eleTypeTxt)) {//其他
			eleTypeTxt = subElementType;
			if (subElementType.equals("现在天气")) {
				ivShowWeatherCode.setVisibility(View.VISIBLE);
			}
		}
		setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");

		// The cluster pixel radius depends on area and station type: 20 for "hb" with "1,2", 0 for
		// "hb" national only, and 15 otherwise.
		if ("hb".equals(areaType) && "1,2".equals(stationType)) {
			clusterRadius = 20;
		} else if ("hb".equals(areaType) && "1".equals(stationType)) {
			clusterRadius = 0;
		} else {
			clusterRadius = 15;
		}
		if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
			setColorCardVisibility(true);
		} else {
			setColorCardVisibility(false);
		}

		String eleType = elementType;
		if (AutoStationUtil.isShowColorMap(showTypeTab)) {
			Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
			// When a popup is pending it is shown once, the flag is cleared and this pass draws no
			// color map.
			if (isShowPop) {//弹框
				initSubelementPop();
				isShowPop = false;
			} else {
				if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
					setColorCardVisibility(true);
				} else {
					setColorCardVisibility(false);
				}
				SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
				// Hourly precipitation at non-national stations uses the sub-area rain list. Other
				// hourly national requests use the element's hourly list, and everything else uses
				// the minute list. subElementIndex must stay within the chosen list.
				if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
					subElements = MeteoElementUtil.getSubAreaRainHourElement();
				} else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
					subElements = singleMeteoElement.getSubHourElements();
				} else {//分钟
					subElements = singleMeteoElement.getSubMinuteElements();
				}

				if (AutoStationUtil.isShowColorMap(showTypeTab)) {
					if (!AutoStationUtil.isShowColorMap(showTypeTab) || !isShowColorCard()) {
						setColorCardVisibility(false);
					} else {
						setColorCardVisibility(true);
					}

					// "otherSnow" is requested as "other", read through getSnowDepth.
					if ("otherSnow".equals(elementType)) {
						showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
					} else {
						showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
					}
				}
			}
		}

		if (AutoStationUtil.isShowStationData(showTypeTab)) {
			//按站号或者站名查询
			String time = etSingleTimeValue.getText().toString();
			String setTime = null;
			if (AutoStationUtil.isHourType(hourType)) {//小时
				// Hourly input is padded with ":00:00" and minute input with ":00", so both reach
				// the query as full timestamps. The -8 and 11 are passed through unchanged to
				// Formator.
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00";
			} else {
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
			}

			// TextUtils.isEmpty already covers null and "". With no station code or name, the
			// whole area is queried.
			if (TextUtils.isEmpty(setLocationCode) || "".equals(setLocationCode)) {//未输入站号或站名时按区域查询
				getAutoStationData(areaType, stationType, hourType, eleType, setTime);
			} else {
				getAutoStationDataByCode(setLocationCode, eleType, stationType, hourType, setTime);
			}
		}
		isShowRadarIcon();

		// Each call installs a new listener, replacing the one set by the previous call.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				float zoom = cameraPosition.zoom;
				Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
				// The seek bar starts at zoom 4, and the label adds 1 back. Zoom 10 gives progress
				// 6 and label "7".
				seekBar.setProgress((int) zoom - 4);//从-4开始
				int progress = seekBar.getProgress();
				tvZoom.setText((progress + 1) + "");

				// Zoom is capped at 9 for the label position. The top margin is (8 - (zoom - 3)) *
				// 10 dp, so zoom 9 gives 20 dp and zoom 4 gives 70 dp.
				zoom = zoom >= 10 ? 9 : zoom;
				//可以在tvzoom显示进行变化
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
						tvZoom.getLayoutParams();

				//应该根据zoom权重来决定 dp
				int i = ((int) zoom - 3);
				layoutParams.setMargins(DisplayUtil.dip2px(AutoStationActivity.this, 3),
						DisplayUtil.dip2px(AutoStationActivity.this, (8 - i) * 10), 0, 0);

				tvZoom.setLayoutParams(layoutParams);
			}
		});

	}

	/**
	 * 请求第一次的数据
	 *
	 * @param setLocationCode
	 */
	public void requestFirstElementData(String setLocationCode) {
		// The previous overlays are cleared before the title and data are rebuilt.
		clearMap();

		String eleTypeTxt = elementTextMap.get(elementType);
		ivShowWeatherCode.setVisibility(View.INVISIBLE);
		if ("其他".equals(eleTypeTxt)) {//其他
			eleTypeTxt = subElementType;
			if (subElementType.equals("现在天气")) {
				ivShowWeatherCode.setVisibility(View.VISIBLE);
			}
		}
		setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");
		if ("hb".equals(areaType) && "1,2".equals(stationType)) {
			clusterRadius = 20;
		} else if ("hb".equals(areaType) && "1".equals(stationType)) {
			clusterRadius = 0;
		} else {
			clusterRadius = 15;
		}
		if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
			setColorCardVisibility(true);
		} else {
			setColorCardVisibility(false);
		}

		String eleType = elementType;
		if (AutoStationUtil.isShowColorMap(showTypeTab)) {
			Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
			// Snow depth bypasses subElements. Every other element reads subElements at
			// subElementIndex, so that list must already be filled.
			if ("积雪深度".equals(eleTypeTxt)) {
				showColorMap(hourType, areaType, stationType, eleType, "getSnowDepth");
			} else {
				showColorMap(hourType, areaType, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
			}
		}
		if (AutoStationUtil.isShowStationData(showTypeTab)) {
			String time = etSingleTimeValue.getText().toString();
			String setTime = null;
			if (AutoStationUtil.isHourType(hourType)) {//小时
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00";
			} else {
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
			}
			if (TextUtils.isEmpty(setLocationCode) || "".equals(setLocationCode)) {//未输入站号或站名时按区域查询
				getAutoStationData(areaType, stationType, hourType, eleType, setTime);
			} else {
				getAutoStationDataByCode(setLocationCode, eleType, stationType, hourType, setTime);
			}
		}
	}

	/**
	 * 地图标点 转换显示值
	 *
	 * @param value
	 * @param eleType
	 * @return
	 */
	public String changeLabelValue(Float value, String eleType) {
		// A null value is formatted as 0.
		float serialValue = value == null ? 0 : value;

		String labelValue = "0";
		if ("pre".equals(eleType)) {//降水
			// Order matters: the 999990 marker shows as "0" and must be tested before the "> 999"
			// check, which would otherwise blank it. A true zero is blank, -0.1 shows "*", and
			// other amounts round up, so 2.3 shows "3".
			if (serialValue == 999990) {
				labelValue = "0";
			} else if (serialValue == 0 || (serialValue > 999)) {
				labelValue = "";
			} else if (serialValue == -0.1f) {
				labelValue = "*";
			} else {
				labelValue = String.valueOf((int) Math.ceil(serialValue));
			}
		} else if ("temp".equals(eleType) ||
				"tempMax".equals(eleType) ||//极大值温度
				"tempMin".equals(eleType)) {//极小值温度

			// Negative temperatures round down and non-negative ones round to nearest, so -2.3
			// shows "-3" and 2.5 shows "3".
			if ((serialValue > 999)) {
				labelValue = "";
			} else if (serialValue >= 0) {
				labelValue = String.valueOf(Math.round(serialValue));
			} else {
				labelValue = String.valueOf((int) Math.floor(serialValue));
			}

		} else if ("vis".equals(eleType)) {//能见度
			// The raw value is rounded up, divided by 1000 and shown with one decimal. 12345 shows
			// "12.3", and 5000 becomes "5.0", then "5".
			labelValue = String.valueOf((int) Math.ceil(serialValue));
			if ((serialValue == 999999) || (serialValue == 999998) || (serialValue == 999990)) {
				labelValue = "";
			} else {
				labelValue = String.format("%.1f", (Float.parseFloat(labelValue) / 1000));
				if (labelValue.contains(".0"))
					labelValue = labelValue.split("\\.")[0];
			}
		} else if ("other".equals(eleType)) {
			String name = subElements.get(subElementIndex).getName();

			if ("现在天气".equals(name)) {
				// Codes 0–9 are padded to two digits: 5.0 becomes "05.0", then "05".
				if (serialValue >= 0 && serialValue <= 9) {
					labelValue = "0" + serialValue;
					if (labelValue.contains(".")) {
						labelValue = labelValue.substring(0, labelValue.indexOf("."));
					}
				} else if (serialValue == 999999) {
					return "";
				} else {
					labelValue = Math.round(serialValue) + "";
				}
			} else if ("低云量".equals(name) || "总云量".equals(name)) {
				if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
					labelValue = "";
				} else {
					// Cloud amounts are divided by 10 and rounded up, so 85 shows "9".
					labelValue = (int) Math.ceil(serialValue / 10) + "";
				}
			} else if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
				labelValue = "";
			} else {
				labelValue = Utils.deleteZero(serialValue);
			}
		} else if ("comprehensive".equals(eleType)) {//综合
			String name = subElements.get(subElementIndex).getName();

			if ("总云量".equals(name)) {
				if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
					labelValue = "";
				} else {
					labelValue = (int) Math.ceil(serialValue / 10) + "";
				}

			} else {
				// Unlike "other", zero is blank here too.
				if ((serialValue <= 0) || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
					labelValue = "";
				} else {
					labelValue = Utils.deleteZero(serialValue);
				}
			}
		} else if ("otherEvpBig".equals(eleType)) {//蒸发 保留1位小数
			if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
				labelValue = "";
			} else {
				labelValue = Utils.deleteZero(String.format("%.1f", serialValue));
			}
		} else if ("hum".equals(eleType)) {//湿度
			if (serialValue > 999) {
				labelValue = "";
			} else if (serialValue >= 0) {
				labelValue = String.valueOf(Math.round(serialValue));
			} else {
				labelValue = String.valueOf((int) Math.floor(serialValue));
			}
		} else {
			labelValue = String.valueOf((int) Math.ceil(serialValue));
			if ((serialValue == 999999) ||
					(serialValue == 999998) || (serialValue == 999990)) {
				labelValue = "";
			}
		}
		return labelValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// AMap's MapView must receive the activity lifecycle calls to pause and resume its
		// rendering.
		mMapView.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();

	}

}
