/*
 * Shows PM2.5, PM10, O3, SO2, CO and NO2 series for one station, fetched for a start time the user
 * can edit. Each series appears in its own fragment, and all of them appear together in a table.
 * Intent extras set the station, time and type. initData then fills the header and calls
 * requestData, which picks the camq or cmax service by type. On a non-empty reply the callback
 * replaces all six fragments in one transaction and rebuilds the table columns, after which the
 * label clicks only swap which fragment is visible. The search button reruns requestData with the
 * edited time, and each callback's onComplete closes the loading view that requestData opened.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.forecast.HbtWrfCamq;
import com.fensarel.nwapp_hd.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp_hd.live.traffic.fragment.EnvironmentPatternDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.List;

public class EnvironmentPatternDetailActivity extends BaseToolBarActivity {

	private static final String TAG = "EnvironmentDetailActivity";
	private TextView tvSid;
	private EditText etStartTime;
	private Button btnSearch;
	/**
	 * Typed handle for camq rows. stTable2 below is looked up by the same view id and is the
	 * handle the cmax branch fills, so both names reach one SmartTable.
	 */
	private SmartTable<HbtWrfCamq> stTable;
	private SmartTable<HbtWrfCmax> stTable2;
	private Button btnShowData;
	private String startTime;
	private String sid;
	/**
	 * Mirrors whether the table is shown. It starts false and is flipped only by the show-data
	 * button.
	 */
	private boolean isShowDetail;
	private TextView tvPm25;
	private TextView tvPm10;
	private TextView tvO3;
	private TextView tvSo2;
	private TextView tvCo;
	private TextView tvNo2;
	/**
	 * Assigned only inside a successful response callback, in the same step that creates the six
	 * fragments. onClick touches it only after finding a fragment non-null.
	 */
	private FragmentManager fm;
	private EnvironmentPatternDetailFragment fragmentPm25;
	private EnvironmentPatternDetailFragment fragmentPm10;
	private EnvironmentPatternDetailFragment fragmentO3;
	private EnvironmentPatternDetailFragment fragmentSo2;
	private EnvironmentPatternDetailFragment fragmentCo;
	private EnvironmentPatternDetailFragment fragmentNo2;

	/**
	 * Exactly "camq" selects the camq endpoint, and any other value selects cmax. initData also
	 * uppercases it into the title, so the intent must carry a "type" extra.
	 */
	private String type = "";
	private LoadingView loadingView;
	private String name;

	public EnvironmentPatternDetailActivity() {
		super(R.layout.activity_environment_pattern_detail, R.string.title_activity_pattern_environment_detail);
	}

	/**
	 * Reads the four extras. getStringExtra returns null for any extra that was not put on the
	 * intent.
	 */
	@Override
	protected void initParms(Intent parms) {
		super.initParms(parms);
		sid = parms.getStringExtra("sid");
		startTime = parms.getStringExtra("time");
		type = parms.getStringExtra("type");
		name = parms.getStringExtra("name");

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvSid = (TextView)findViewById(R.id.tv_sid);
		etStartTime = (EditText)findViewById(R.id.et_starttime);
		btnSearch = (Button)findViewById(R.id.btn_search);
		btnShowData = (Button)findViewById(R.id.btn_show_data);
		tvPm25 = (TextView)findViewById(R.id.tv_pm25);
		tvPm10 = (TextView)findViewById(R.id.tv_pm10);
		tvO3 = (TextView)findViewById(R.id.tv_o3);
		tvSo2 = (TextView)findViewById(R.id.tv_so2);
		tvCo = (TextView)findViewById(R.id.tv_co);
		tvNo2 = (TextView)findViewById(R.id.tv_no2);
		stTable = (SmartTable<HbtWrfCamq>)findViewById(R.id.st_table);
		stTable2 = (SmartTable<HbtWrfCmax>)findViewById(R.id.st_table);
		configTable(stTable);
		configTable(stTable2);

	}

	@Override
	protected void initData() {
		super.initData();
		// Created before requestData runs, because requestData shows it at once and the callbacks
		// dismiss it.
		loadingView = new LoadingView(this);
		tvSid.setText(sid);
		etStartTime.setText(startTime);
		setSubtitle("站名:" + name + "  站号:" + sid);
		setTitle("湖北省WRF_" + type.toUpperCase() + "模式观测时序图");
		requestData();

	}

	/**
	 * Queries with whatever the start-time field holds now, not the original extra, so a time
	 * picked in the dialog is used on the next search. The two branches do the same work and
	 * differ only in the endpoint, the row type, the fragment factory and the table handle they
	 * fill.
	 */
	private void requestData() {
		loadingView.showLoading();
		String time = etStartTime.getText().toString();
		if ("camq".equals(type)) {
			Services.getForecastService().getEnvironmentCamq(time,
					sid).enqueue(
							new DefaultCallBack<List<HbtWrfCamq>>() {
								@Override
								protected void onSuccess(List<HbtWrfCamq> data) {
									// A null or empty list leaves the earlier fragments and table
									// as they were and only shows a toast.
									if (data != null && data.size() > 0) {

										fm = getSupportFragmentManager();
										FragmentTransaction ft = fm.beginTransaction();
										// Removing the fragments from the previous load in this
										// same transaction stops each search from stacking another
										// six in the container. On the first load all six are null
										// and nothing is removed.
										if (fragmentPm25 != null) {
											ft.remove(fragmentPm25);
										}
										if (fragmentPm10 != null) {
											ft.remove(fragmentPm10);
										}
										if (fragmentO3 != null) {
											ft.remove(fragmentO3);
										}
										if (fragmentSo2 != null) {
											ft.remove(fragmentSo2);
										}
										if (fragmentCo != null) {
											ft.remove(fragmentCo);
										}
										if (fragmentNo2 != null) {
											ft.remove(fragmentNo2);
										}
										// Each fragment gets the full row list plus the unit and
										// label of the pollutant it plots. CO is the only one in
										// mg/m³.
										fragmentPm25 = new EnvironmentPatternDetailFragment();
										fragmentPm25 = EnvironmentPatternDetailFragment.newInstance("μg/m³",
												"PM2.5",data, type);
										fragmentPm10 = new EnvironmentPatternDetailFragment();
										fragmentPm10 = EnvironmentPatternDetailFragment.newInstance("μg/m³",
												"PM10",data, type);
										fragmentO3 = new EnvironmentPatternDetailFragment();
										fragmentO3 = EnvironmentPatternDetailFragment.newInstance("μg/m³", "O3",data, type);
										fragmentSo2 = new EnvironmentPatternDetailFragment();
										fragmentSo2 = EnvironmentPatternDetailFragment.newInstance("μg/m³",
												"SO2",data, type);
										fragmentCo = new EnvironmentPatternDetailFragment();
										fragmentCo = EnvironmentPatternDetailFragment.newInstance("mg/m³", "CO",data, type);
										fragmentNo2 = new EnvironmentPatternDetailFragment();
										fragmentNo2 = EnvironmentPatternDetailFragment.newInstance("μg/m³",
												"NO2",data, type);
										// All six are added to one container and overlap there, so
										// show and hide decide which one is seen.
										ft.add(R.id.fl_container,
												fragmentPm25)
												.add(R.id.fl_container,
														fragmentPm10)
												.add(R.id.fl_container,
														fragmentO3)
												.add(R.id.fl_container,
														fragmentSo2)
												.add(R.id.fl_container,
														fragmentCo)
												.add(R.id.fl_container,
														fragmentNo2);
										// PM2.5 starts visible, matching the label selected in
										// setListener. commitAllowingStateLoss lets this commit
										// run even if the reply arrives after the activity has
										// saved its state, where a plain commit would throw.
										ft.show(fragmentPm25).hide(fragmentPm10).hide(fragmentO3)
												.hide(fragmentSo2).hide(
														fragmentCo)
												.hide(fragmentNo2).commitAllowingStateLoss();


										// The second argument names the row field the column
										// reads, so it must match the property on the row bean.
										Column<String> lTime = new Column<>("观测时间", "datetime");
										lTime.setFormat(new IFormat<String>() {
											@Override
											public String format(String s) {
												// Parses the full stored timestamp and keeps only
												// date and hour, dropping minutes and seconds.
												return DateUtils.reformat(s,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH");
											}
										});
										// Fixed so the time column stays on screen while the
										// pollutant columns scroll sideways.
										lTime.setFixed(true);
										Column<Double> lPM25 = new Column<>("PM2.5", "pm2d5");
										lPM25.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												// Null and any value of 9999 or more show as "-",
												// and everything else gets one decimal: 35.27
												// becomes "35.3", while 9999.0 becomes "-". The same
												// rule repeats for every pollutant column in both
												// branches.
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});

										Column<Double> lPM10 = new Column<>("PM10", "pm10");
										lPM10.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lO3 = new Column<>("O3", "o3");
										lO3.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lSO2 = new Column<>("SO2", "so2");
										lSO2.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lCO = new Column<>("CO", "co");
										lCO.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lNO2 = new Column<>("NO2", "no2");
										lNO2.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										// Empty title, since configTable hides the table title row
										// anyway.
										TableData<HbtWrfCamq> tableData = new TableData<>("",
												data,lTime, lPM25, lPM10, lO3, lSO2, lCO, lNO2);

										// Only stTable is filled in this branch, and the cmax
										// branch fills stTable2.
										stTable.setTableData(tableData);
									} else {
										showToast("无数据!");
									}
								}

								@Override
								protected void onComplete() {
									super.onComplete();
									// Closes the loading view opened at the start of requestData,
									// whether or not the list had rows.
									loadingView.dismiss();
								}
							});

		} else {
			// Reached for every type other than "camq", including an empty string.
			Services.getForecastService().getEnvironmentCmax(time,
					sid).enqueue(
							new DefaultCallBack<List<HbtWrfCmax>>() {
								@Override
								protected void onSuccess(List<HbtWrfCmax> data) {
									// Same empty-list handling as the camq branch: nothing is
									// replaced and only the toast appears.
									if (data != null && data.size() > 0) {
										fm = getSupportFragmentManager();
										FragmentTransaction ft = fm.beginTransaction();

										// Fragments from an earlier load are removed first,
										// whichever branch created them, since both branches share
										// the same six fields.
										if (fragmentPm25 != null) {
											ft.remove(fragmentPm25);
										}
										if (fragmentPm10 != null) {
											ft.remove(fragmentPm10);
										}
										if (fragmentO3 != null) {
											ft.remove(fragmentO3);
										}
										if (fragmentSo2 != null) {
											ft.remove(fragmentSo2);
										}
										if (fragmentCo != null) {
											ft.remove(fragmentCo);
										}
										if (fragmentNo2 != null) {
											ft.remove(fragmentNo2);
										}
										// Cmax rows go through newInstances, which accepts
										// HbtWrfCmax lists. Units and labels match the camq
										// branch.
										fragmentPm25 = new EnvironmentPatternDetailFragment();
										fragmentPm25 = EnvironmentPatternDetailFragment
												.newInstances("μg/m³", "PM2.5", data, type);
										fragmentPm10 = new EnvironmentPatternDetailFragment();
										fragmentPm10 = EnvironmentPatternDetailFragment
												.newInstances("μg/m³", "PM10", data, type);
										fragmentO3 = new EnvironmentPatternDetailFragment();
										fragmentO3 = EnvironmentPatternDetailFragment
												.newInstances("μg/m³",
														"O3",data,type);
										fragmentSo2 = new EnvironmentPatternDetailFragment();
										fragmentSo2 = EnvironmentPatternDetailFragment
												.newInstances("μg/m³", "SO2", data, type);
										fragmentCo = new EnvironmentPatternDetailFragment();
										fragmentCo = EnvironmentPatternDetailFragment.newInstances(
												"mg/m³", "CO", data, type);
										fragmentNo2 = new EnvironmentPatternDetailFragment();
										fragmentNo2 = EnvironmentPatternDetailFragment
												.newInstances("μg/m³",
														"NO2",data,type
														);
										ft.add(R.id.fl_container,
												fragmentPm25)
												.add(R.id.fl_container,
														fragmentPm10)
												.add(R.id.fl_container,
														fragmentO3)
												.add(R.id.fl_container,
														fragmentSo2)
												.add(R.id.fl_container,
														fragmentCo)
												.add(R.id.fl_container,
														fragmentNo2);
										// Same initial visibility and state-loss commit as the
										// camq branch.
										ft.show(fragmentPm25).hide(fragmentPm10).hide(fragmentO3)
												.hide(fragmentSo2).hide(
														fragmentCo)
												.hide(fragmentNo2).commitAllowingStateLoss();


										Column<String> lTime = new Column<>("观测时间", "datetime");
										lTime.setFormat(new IFormat<String>() {
											@Override
											public String format(String s) {
												return DateUtils.reformat(s,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH");
											}
										});
										lTime.setFixed(true);
										Column<Double> lPM25 = new Column<>("PM2.5", "pm2d5");
										lPM25.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});

										Column<Double> lPM10 = new Column<>("PM10", "pm10");
										lPM10.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lO3 = new Column<>("O3", "o3");
										lO3.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lSO2 = new Column<>("SO2", "so2");
										lSO2.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lCO = new Column<>("CO", "co");
										lCO.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										Column<Double> lNO2 = new Column<>("NO2", "no2");
										lNO2.setFormat(new IFormat<Double>() {
											@Override
											public String format(Double aDouble) {
												return aDouble == null || aDouble>=9999 ? "-" : String.format("%1$.1f", aDouble);
											}
										});
										// Same seven columns and formats as the camq table, bound
										// to cmax rows.
										TableData<HbtWrfCmax> tableData = new TableData<>("",data,lTime, lPM25, lPM10, lO3, lSO2, lCO, lNO2);

										// Fills the handle typed for cmax rows. That handle points
										// at the view stTable also uses.
										stTable2.setTableData(tableData);
									} else {
										showToast("无数据!");
									}
								}

								@Override
								protected void onComplete() {
									super.onComplete();
									// Dismisses the loading view after the cmax reply, just as the
									// camq callback does.
									loadingView.dismiss();
								}
							});
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		etStartTime.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnShowData.setOnClickListener(this);
		tvPm25.setOnClickListener(this);
		tvPm10.setOnClickListener(this);
		tvO3.setOnClickListener(this);
		tvSo2.setOnClickListener(this);
		tvCo.setOnClickListener(this);
		tvNo2.setOnClickListener(this);
		// PM2.5 starts highlighted to match the fragment each load shows first. Until a non-empty
		// reply arrives, no fragment exists behind any label.
		tvPm25.setSelected(true);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.et_starttime:
				// Opens the picker seeded with the field's current text. Confirming only rewrites
				// the field, and nothing is fetched until search is pressed.
				showTimeDialog(etStartTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
					@Override
					public void onConfirm(String time) {
						etStartTime.setText(time);
					}
				});
				break;
			case R.id.btn_search:
				// Fetches again with the field's current time. On success this replaces all
				// fragments and the table.
				requestData();
				break;
			case R.id.btn_show_data:
				// Flips stTable between VISIBLE and GONE. Because isShowDetail starts false, the
				// first press always makes the table visible.
				if (!isShowDetail) {
					stTable.setVisibility(View.VISIBLE);
					isShowDetail = true;
				} else {
					stTable.setVisibility(View.GONE);
					isShowDetail = false;
				}
				break;
			// Each label case marks only its own label selected, then shows its fragment and hides
			// the other five. One null check suffices because the load callback assigns all six
			// fragments and fm together, so before the first non-empty reply a click only moves
			// the highlight.
			case R.id.tv_pm10:
				tvPm25.setSelected(false);
				tvPm10.setSelected(true);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				if (fragmentPm10 != null) {
					fm.beginTransaction().show(fragmentPm10).hide(fragmentPm25).hide(fragmentO3).hide(fragmentCo)
							.hide(fragmentSo2).hide(fragmentNo2).commit();
				}
				break;
			// Same pattern as the PM10 case, with PM2.5 shown.
			case R.id.tv_pm25:
				tvPm25.setSelected(true);
				tvPm10.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				if (fragmentPm25 != null) {
					fm.beginTransaction().show(fragmentPm25).hide(fragmentPm10).hide(fragmentO3).hide(fragmentCo)
							.hide(fragmentSo2).hide(fragmentNo2).commit();
				}
				break;
			// Same pattern, with O3 shown and the other five hidden.
			case R.id.tv_o3:
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvO3.setSelected(true);
				tvCo.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				if (fragmentO3 != null) {
					fm.beginTransaction().show(fragmentO3).hide(fragmentPm25).hide(fragmentPm10).hide(fragmentCo)
							.hide(fragmentSo2).hide(fragmentNo2).commit();
				}
				break;
			// Same pattern, with SO2 shown.
			case R.id.tv_so2:
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				tvSo2.setSelected(true);
				tvNo2.setSelected(false);
				if (fragmentSo2 != null) {
					fm.beginTransaction().show(fragmentSo2).hide(fragmentPm25).hide(fragmentPm10).hide(fragmentCo)
							.hide(fragmentO3).hide(fragmentNo2).commit();
				}
				break;
			// Same pattern, with CO shown. Its fragment plots in mg/m³.
			case R.id.tv_co:
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(true);
				tvSo2.setSelected(false);
				tvNo2.setSelected(false);
				if (fragmentCo != null) {
					fm.beginTransaction().show(fragmentCo).hide(fragmentPm25).hide(fragmentPm10).hide(fragmentSo2)
							.hide(fragmentO3).hide(fragmentNo2).commit();
				}
				break;
			// Same pattern, with NO2 shown and the other five hidden.
			case R.id.tv_no2:
				tvPm25.setSelected(false);
				tvPm10.setSelected(false);
				tvO3.setSelected(false);
				tvCo.setSelected(false);
				tvSo2.setSelected(false);
				tvNo2.setSelected(true);
				if (fragmentNo2 != null) {
					fm.beginTransaction().show(fragmentNo2).hide(fragmentPm25).hide(fragmentPm10).hide(fragmentSo2)
							.hide(fragmentO3).hide(fragmentCo).commit();
				}
				break;
		}
	}



	/**
	 * Passes the current value under the "dateTime" argument key and adds the dialog to the
	 * support fragment manager under the "editTimeDialog" tag. The listener receives the confirmed
	 * time string.
	 */
	public void showTimeDialog(String current, ForecastTimeDialog.OnConfirmListener confirmListener) {
		ForecastTimeDialog dialog = new ForecastTimeDialog();
		Bundle bundle = new Bundle();
		bundle.putString("dateTime", current);
		dialog.setArguments(bundle);
		dialog.setConfirmListener(confirmListener);
		dialog.show(getSupportFragmentManager(), "editTimeDialog");
	}

	/**
	 * 配置表格.
	 */
	private void configTable(SmartTable table) {
		// Gives a table the shared look: zoom enabled, row and column sequence numbers and the
		// table title hidden, white size-12 column titles on a fixed colour, and black size-10
		// cell text. Because initView passes the same view through both handles, these settings
		// are applied twice to one table.
		table.setZoom(true,1,1);
		TableConfig config = table.getConfig();
		config.setShowXSequence(false);//关闭列序
		config.setShowYSequence(false);//关闭行序
		config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
		config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
		config.setShowTableTitle(false);
		// The 16 dp of vertical title padding is converted to pixels for the current screen
		// density.
		config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
		config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
	}
}
