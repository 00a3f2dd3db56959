/*
 * Shows a timed series of precipitation map frames with a station ranking table, in a daily or an
 * hourly mode. The two mode tabs rewrite a shared set of request fields and call requestData,
 * which picks a picture service by liveHb and passes the returned list to loadImg, loadImg2 or
 * loadDryImg. Those loaders download every frame through Glide into bitmaps and build the time
 * strip. Once all frames arrive, or one fails, they call requestTableData for the selected frame's
 * time. MyAdapter filters and ranks the table rows, and tapping the element header flips the
 * ranking direction. bitmapIndex, bitmaps and timeList share one index per frame.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.TemperatureAdapter;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.bean.product.Rain24Product;
import com.fensarel.nwapp_hd.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * Locked to portrait in onCreate; its state lives only in fields, so a recreated activity starts
 * again in daily mode.
 */
public class MainLivePreActivityNew extends AppCompatActivity {

	private ImageView iv_arrow;
	private RecyclerView rvTable;
	private RecyclerView rv;
	// 表格部分
	private TextView tvTableElement;
	private TextView tvTableTime;
	private TextView tvTableTitle;
	/**
	 * Selects the source in requestData: empty uses the tile picture service, one product name
	 * uses the document product list, and the other known values use the offline image endpoint.
	 * MyAdapter also reads it to choose the temperature column.
	 */
	private String liveHb;
	/**
	 * Prefix of the table title; requestTableData appends a ranking suffix to it.
	 */
	private String title;
	/**
	 * Sent to the tile service in hourly mode; only while it is empty does requestTableData fetch
	 * table rows.
	 */
	private String type;
	/**
	 * Written as prefix_suffix, for example hb_pre; requestTableData splits it on the underscore,
	 * sends both parts to the monitor service and uses the suffix to pick the value column.
	 */
	private String element;
	/**
	 * Number of frames requested: 10 in daily mode, 24 in hourly mode.
	 */
	private int size;
	/**
	 * Pattern for the time strip labels: day of month in daily mode, hour in hourly mode.
	 */
	private String dateFormat;
	private PhotoView pvView;
	private ImageView ivPrev;
	private ImageView ivNext;
	private ProgressDialog dialog;
	/**
	 * Glide targets of the current load, kept so that cancelling the progress dialog can clear
	 * them.
	 */
	private List<SimpleTarget<Bitmap>> targets;
	/**
	 * Frames in display order: slot 0 holds the last item of the server list and the final slot
	 * holds its first item. It is null before any load and after a cancelled one, and then the
	 * navigation handlers return early.
	 */
	private Bitmap[] bitmaps;
	private String tag;
	private TextView tvTag;
	private CustomRadioGroup rgTags;
	private TextView tvDayPre;
	private TextView tvHourPre;
	/**
	 * Index of the displayed frame in bitmaps and timeList; requestTableData reads it to pick the
	 * end of its time window.
	 */
	private int bitmapIndex = 0;
	private static final String TAG = "MainLivePreActivity";
	/**
	 * Frame times in the same order as bitmaps, used for the strip labels, the month label and the
	 * table time window.
	 */
	private List<Long> timeList;
	/**
	 * element split on the underscore, filled by requestTableData; split[1] is the value key the
	 * table adapter uses.
	 */
	private String[] split;
	/**
	 * Filtered rows from the last table response; the header toggle reuses and resorts this list.
	 */
	private List<SurfAnyTimeData> resultList;
	private TextView tv_date;
	/**
	 * Ranking direction for MyAdapter, 0 or 1; each new table response resets it to 0.
	 */
	int sort = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives the status bar a white background with dark icons where the window API supports
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(Color.WHITE);
		}
		setContentView(R.layout.activity_main_live_pre_new);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Order matters: the views must exist before initData writes to tvTag and rv, the
		// listeners need those views, and requestData reads the mode fields that initData sets.
		initView();
		initData();
		setListener();
		requestData();
	}

	protected void initView() {
		tvHourPre = findViewById(R.id.tv_hour_pre);
		tvDayPre = findViewById(R.id.tv_day_pre);
		rv = findViewById(R.id.rv);
		tvHourPre.setSelected(true);
		pvView = findViewById(R.id.pv_view);
		iv_arrow = findViewById(R.id.iv_arrow);
		tvTitle = findViewById(R.id.title);
		ivNext = findViewById(R.id.iv_next);
		ivPrev = findViewById(R.id.iv_prev);
		tvTag = findViewById(R.id.tv_tag);
		rvTable = findViewById(R.id.rv_table);
		rgTags = findViewById(R.id.id_flowlayout);
		tvTableTitle = findViewById(R.id.tv_table_title);
		tvTableTime = findViewById(R.id.tv_table_time);
		tvTableElement = findViewById(R.id.tv_table_element);
		tv_date = findViewById(R.id.tv_date);
	}

	/**
	 * Puts the screen into daily mode, overriding the hourly selection made in initView; the
	 * values match the daily tab handler, so both paths request the same data.
	 */
	private void initData() {
		tvHourPre.setSelected(false);
		tvDayPre.setSelected(true);
		liveHb = "rain24";
		title = "湖北省逐日降水实况";
		type = "";
		element = "hb_pre";
		size = 10;
		dateFormat = "dd日";
		tag = "日期";
		tvTag.setText(tag);
		// The time strip scrolls horizontally; the image loaders attach its adapter later.
		rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
	}

	/**
	 * Time strip tap: shows the frame at that position, reloads the table for its time and shows
	 * its month. It returns early while no frames exist, for example after the dialog is
	 * cancelled.
	 */
	TemperatureAdapter.OnClickListener onClickListener = new TemperatureAdapter.OnClickListener() {
		@Override
		public void onClick(int position) {
			if (bitmaps == null) {
				return;
			}
			bitmapIndex = position;
			pvView.setImageBitmap(bitmaps[position]);

			requestTableData();

			// Only the month is shown here, since the strip labels carry the day or hour.
			String format = DateUtils.format(timeList.get(position), "MM月");
			tv_date.setText(format);
		}
	};
	private TextView tvTitle;

	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Flips the ranking between sort 0 and 1, recolours the header and swaps the arrow, then
		// builds a new adapter that resorts resultList in place; with no rows it does nothing.
		tvTableElement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (resultList == null || resultList.size() <= 0) {
					return;
				}

				if (sort == 0) {
					tvTableElement.setTextColor(getResources().getColor(R.color.red));
					iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_up));
					sort = 1;
				} else {
					sort = 0;
					tvTableElement.setTextColor(getResources().getColor(R.color.black));
					iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_down));
				}

				// split[1] still holds the suffix from the last table request.
				rvTable.setAdapter(new MyAdapter(resultList, split[1], sort));
			}
		});


		// Hourly mode: clearing liveHb sends requestData to the tile service, and the non-empty
		// type keeps requestTableData from fetching, so the table keeps whatever it showed before.
		tvHourPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvHourPre.setSelected(true);
				tvDayPre.setSelected(false);
				liveHb = "";
				title = "湖北省逐时降水实况";
				type = "livegrid";
				element = "hb_r";
				size = 24;
				dateFormat = "HH";
				tag = "小时";
				tvTag.setText(tag);

				requestData();
			}
		});
		// Daily mode, with the same values as initData.
		tvDayPre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvHourPre.setSelected(false);
				tvDayPre.setSelected(true);
				liveHb = "rain24";
				title = "湖北省逐日降水实况";
				type = "";
				element = "hb_pre";
				size = 10;
				dateFormat = "dd日";
				tag = "日期";
				tvTag.setText(tag);

				requestData();
			}
		});

		// Steps to the next frame and shows a toast at the end. If a radio button has the new
		// index as its id, checking it lets the group listener swap the image and keep the zoom;
		// otherwise the bitmap is set directly.
		ivNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bitmaps == null) {
					return;
				}
				if (bitmapIndex >= bitmaps.length - 1) {
					ToastUtil.showToast("最后一张!");
				} else {
					bitmapIndex++;
					RadioButton radioButton = rgTags.findViewById(bitmapIndex);
					if (radioButton != null) {
						radioButton.setChecked(true);
					} else {
						pvView.setImageBitmap(bitmaps[bitmapIndex]);
					}
				}
			}
		});

		// Mirror of the next-frame handler that stops at index 0.
		ivPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bitmaps == null) {
					return;
				}
				if (bitmapIndex == 0) {
					ToastUtil.showToast("第一张");
				} else {
					bitmapIndex--;
					RadioButton radioButton = rgTags.findViewById(bitmapIndex);
					if (radioButton != null) {
						radioButton.setChecked(true);
					} else {
						pvView.setImageBitmap(bitmaps[bitmapIndex]);
					}
				}
			}
		});
	}

	// 表格中数据
	private void requestTableData() {
		// Loads station values for the 24 hours ending at the selected frame and fills the ranking
		// table. A fetch happens only when element contains an underscore and type is empty, which
		// holds in daily mode.
		final LoadingView loadingView = new LoadingView(this);

		if (element.contains("_")) {
			split = element.split("_");
			if (TextUtils.isEmpty(type)) {
				loadingView.showLoading();
				// The start is 23 hours before the frame time and both ends count: a frame at
				// 08:00 gives 09:00 of the previous day to 08:00, which is 24 hourly points. Both
				// bounds pass through bjToUtc before they are formatted for the query.
				long dtb = timeList.get(bitmapIndex);
				long dta = DateUtils.addHours(dtb, -23);
				String startTime = DateUtils.format(DateUtils.bjToUtc(dta), "yyyy-MM-dd HH:mm:ss");
				String endTime = DateUtils.format(DateUtils.bjToUtc(dtb), "yyyy-MM-dd HH:mm:ss");

				Log.d(TAG, "requestTableData: " + dtb);
				Log.d(TAG, "requestTableData: " + endTime);

				// split[0] and split[1] go to the monitor service with an hourly interval; for
				// hb_pre these are hb and pre.
				RetrofitUtil.getService(MonitorService.class).getAnyTimeData(split[0], "1", split[1], "hour", startTime, endTime)
						.enqueue(new DefaultCallBack<WeatherAnyTimeData>() {
							@Override
							protected void onFail(Call<WeatherAnyTimeData> call, Throwable t) {
								// The loading view is dismissed on both outcomes, before the
								// default failure handling runs.
								loadingView.dismiss();
								super.onFail(call, t);
							}

							@Override
							protected void onSuccess(WeatherAnyTimeData result) {
								loadingView.dismiss();
								if (result != null) {
									List<SurfAnyTimeData> arriveList = result.getArriveList();
									// An empty station list leaves the previous table and header
									// unchanged.
									if (arriveList == null || arriveList.size() <= 0) {
										return;
									}
									// 表头要素名称
									if ("pre".equals(split[1])) {
										tvTableElement.setText("日降水量(毫米)");
									} else if ("temp".equals(split[1]) && "maxtemp24".equals(liveHb)) {
										tvTableElement.setText("日最高气温(℃)");
									} else if ("temp".equals(split[1]) && "mintemp24".equals(liveHb)) {
										tvTableElement.setText("日最低气温(℃)");
									} else if ("snow".equals(split[1])) {
										tvTableElement.setText("日积雪深度厘米)");
									}
									tvTableTitle.setText(title + "排行");
									// The header shows the range in the frame's own time, not the
									// converted values sent in the query.
									tvTableTime.setText(DateUtils.format(dta, "yyyy-MM-dd HH") + "至" + DateUtils.format(dtb, "yyyy-MM-dd HH"));
									rvTable.setLayoutManager(new LinearLayoutManager(MainLivePreActivityNew.this));
									// Out-of-range rows are dropped. Precipitation and snow keep
									// only values above 0 and up to 9999, and temperatures keep
									// values up to 9999. Other keys keep every row, so a station
									// with 0 rain is not listed.
									resultList = new ArrayList<SurfAnyTimeData>();
									for (SurfAnyTimeData surfData : arriveList) {
										if ("pre".equals(split[1])) {
											Float pre = surfData.getPre();
											if (pre > 9999 || pre <= 0) {

											} else {
												resultList.add(surfData);
											}
										} else if ("temp".equals(split[1]) && "maxtemp24".equals(liveHb)) {
											if (surfData.getTempMax() > 9999) {
											} else {
												resultList.add(surfData);
											}
										} else if ("temp".equals(split[1]) && "mintemp24".equals(liveHb)) {
											if (surfData.getTempMin() > 9999) {

											} else {
												resultList.add(surfData);
											}
										} else if ("snow".equals(split[1])) {
											Float snowDepth = surfData.getSnowDepth();
											if (snowDepth > 9999 || snowDepth <= 0) {
											} else {
												resultList.add(surfData);
											}
										} else {
											resultList.add(surfData);
										}
									}

									// A fresh response always starts with sort 0, and the header
									// colour and arrow are reset to match.
									sort = 0;
									tvTableElement.setTextColor(getResources().getColor(R.color.black));
									iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_down));
									rvTable.setAdapter(new MyAdapter(resultList, split[1], sort));

								}
							}
						});
			}
		}


	}

	/**
	 * The tile branch passes its content on even when it is empty, so loadImg can show its no-data
	 * toast. The other branches skip null or empty content and leave the current frames on screen.
	 */
	private void requestData() {
		if (TextUtils.isEmpty(liveHb)) {
			RetrofitUtil.getService(TileService.class).livePictureImage(type, element, 0, size).enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
				@Override
				protected void onSuccess(PageResult<LivePictureResponse> result) {
					if (result != null) {
						ArrayList<LivePictureResponse> content = result.getContent();
						loadImg(content);
					}
				}
			});
		} else if ("干旱预测".equals(liveHb)) {
			RetrofitUtil.getService(DocumentService.class).productList(element, liveHb, size).enqueue(new DefaultCallBack<ProductResponse>() {
				@Override
				protected void onSuccess(ProductResponse result) {
					if (result != null) {
						PageResult<Product> data = result.getData();
						if (data != null) {
							List<Product> content = data.getContent();
							if (content != null && content.size() > 0) {
								loadDryImg(content);
							}
						}
					}
				}
			});
		} else {
			Call<Rain24ProductEntity> offlineImg = null;
			// Snow and temperature products ask for images at 20:00:00 and daily rain at 08:00:00,
			// each limited to size items.
			if ("snow24".equals(liveHb)) {
				offlineImg = RetrofitUtil.getService(DocumentService.class).getOfflineImg(liveHb, "20:00:00", size);
			} else if ("maxtemp24".equals(liveHb)) {
				offlineImg = RetrofitUtil.getService(DocumentService.class).getOfflineImg(liveHb, "20:00:00", size);
			} else if ("mintemp24".equals(liveHb)) {
				offlineImg = RetrofitUtil.getService(DocumentService.class).getOfflineImg(liveHb, "20:00:00", size);
			} else if ("rain24".equals(liveHb)) {
				offlineImg = RetrofitUtil.getService(DocumentService.class).getOfflineImg(liveHb, "08:00:00", size);
			}
			offlineImg.enqueue(new DefaultCallBack<Rain24ProductEntity>() {
				@Override
				protected void onSuccess(Rain24ProductEntity result) {
					if (result != null) {
						List<Rain24Product> content = result.getContent();
						if (content != null && content.size() > 0) {
							loadImg2(content);
						}
					}
				}
			});
		}
	}

	/**
	 * Holds one table row: rank, station, county, value and the row container used for the striped
	 * background.
	 */
	class MyHolder extends RecyclerView.ViewHolder {
		private TextView tvTableNum;
		private TextView tvTableStation;
		private TextView tvTableVal;
		private LinearLayout llTable;
		private TextView tvTableCity;

		public MyHolder(@NonNull View itemView) {
			super(itemView);
			tvTableNum = itemView.findViewById(R.id.tv_table_num);
			tvTableStation = itemView.findViewById(R.id.tv_table_station);
			tvTableVal = itemView.findViewById(R.id.tv_table_val);
			llTable = itemView.findViewById(R.id.ll_table_item);
			tvTableCity = itemView.findViewById(R.id.tv_table_city);
		}
	}

	/**
	 * Ranks daily rows by the value that elem names; the temperature column also depends on the
	 * activity's current liveHb, which is read both when sorting and when binding.
	 */
	class MyAdapter extends RecyclerView.Adapter<MyHolder> {
		private List<SurfAnyTimeData> list;
		private String elem;

		public MyAdapter(List<SurfAnyTimeData> list, String elem, int sort) {
			this.list = list;
			this.elem = elem;
			// Sorts the caller's list in place, so resultList itself is reordered. sort 0 puts the
			// largest precipitation, maximum temperature or snow depth first and 1 puts the
			// smallest first; for minimum temperature the two values act the other way round.
			Collections.sort(list, new Comparator<SurfAnyTimeData>() {
				@Override
				public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
					// Values are compared as floats, so even values less than 0.1 apart keep
					// their order.
					if ("pre".equals(elem)) {   // 降水量排序
						if (sort == 0) {
							return Float.compare(o2.getPre(), o1.getPre());
						} else {
							return Float.compare(o1.getPre(), o2.getPre());
						}
					} else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
						if (sort == 0) {
							return Float.compare(o2.getTempMax(), o1.getTempMax());
						} else {
							return Float.compare(o1.getTempMax(), o2.getTempMax());
						}
					} else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
						if (sort != 0) {
							return Float.compare(o2.getTempMin(), o1.getTempMin());
						} else {
							return Float.compare(o1.getTempMin(), o2.getTempMin());
						}
					} else if ("snow".equals(elem)) {
						if (sort == 0) {
							return Float.compare(o2.getSnowDepth(), o1.getSnowDepth());
						} else {
							return Float.compare(o1.getSnowDepth(), o2.getSnowDepth());
						}
					}
					return -1;
				}
			});
		}

		@NonNull
		@Override
		public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
			return new MyHolder(inflate);
		}

		@Override
		public void onBindViewHolder(@NonNull MyHolder holder, int position) {
			SurfAnyTimeData surfData = list.get(position);
			// Even positions get gray2 and odd positions white, which stripes the rows.
			if (position % 2 == 0) {
				holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
			} else {
				holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
			}
			// Stays 0 when elem matches none of the branches, so such rows show 0.
			Float value = 0f;

			if ("pre".equals(elem)) {
				value = surfData.getPre();
			} else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
				value = surfData.getTempMax();
			} else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
				value = surfData.getTempMin();
			} else if ("snow".equals(elem)) {
				value = surfData.getSnowDepth();
			}

			String name = surfData.getName();
			String city = surfData.getCity();
			// The county text is the city up to its first full-width opening parenthesis: a city
			// written as A（B） shows A, and one without the parenthesis is shown whole.
			String county = city.contains("（") ? city.substring(0, city.indexOf("（")) : city;
			holder.tvTableCity.setText(county);
			// Rank is the 1-based position in the sorted list.
			holder.tvTableNum.setText(position + 1 + "");
			holder.tvTableStation.setText(name);

			// One decimal place, and a value that rounds to 0.0 is shown as 0: 0.04 shows 0 and
			// 12.34 shows 12.3.
			String format = String.format("%.1f", value);
			if ("0.0".equals(format)) {
				format = "0";
			}
			holder.tvTableVal.setText(format);
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}
	}

	/**
	 * Ranks stations by 1-hour precipitation ("r") or temperature ("t"), highest first. It uses
	 * scale-by-10 truncation, so values less than 0.1 apart rank as equal.
	 */
	class MyHourAdapter extends RecyclerView.Adapter<MyHolder> {
		private List<SurfData> list;
		private String elem;

		public MyHourAdapter(List<SurfData> list, String elem) {
			this.list = list;
			this.elem = elem;

			// Sorts the passed list in place, highest first. Precipitation uses Float.compare,
			// while temperature uses the scaled difference: 25.36 and 25.31 give (int)(253.6 -
			// 253.1), which is 0.
			Collections.sort(list, new Comparator<SurfData>() {
				@Override
				public int compare(SurfData o1, SurfData o2) {
					if ("r".equals(elem)) {
						return Float.compare(o2.getSurfPreData().getPre1H(), o1.getSurfPreData().getPre1H());
					} else if ("t".equals(elem)) {
						return (int) (o2.getSurfTempData().getTemperature() * 10 - o1.getSurfTempData().getTemperature() * 10);
					}
					return -1;
				}
			});
		}

		@NonNull
		@Override
		public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
			return new MyHolder(inflate);
		}

		@Override
		public void onBindViewHolder(@NonNull MyHolder holder, int position) {
			SurfData surfData = list.get(position);
			if (position % 2 == 0) {
				holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
			} else {
				holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
			}
			// Stays 0 for keys other than r and t; otherwise it takes the one-hour precipitation
			// or the temperature.
			Float value = 0f;

			if ("r".equals(elem)) {
				value = surfData.getSurfPreData().getPre1H();
			} else if ("t".equals(elem)) {
				value = surfData.getSurfTempData().getTemperature();
			}

			String name = surfData.getName();
			String city = surfData.getCity();
			// County trimming, rank and value formatting work as in MyAdapter.
			String county = city.contains("（") ? city.substring(0, city.indexOf("（")) : city;
			holder.tvTableCity.setText(county);
			holder.tvTableNum.setText(position + 1 + "");
			holder.tvTableStation.setText(name);

			String format = String.format("%.1f", value);
			if ("0.0".equals(format)) {
				format = "0";
			}
			holder.tvTableVal.setText(format);
		}

		@Override
		public int getItemCount() {
			return list == null ? 0 : list.size();
		}
	}

	/**
	 * Fetches every frame through Glide before anything is shown. The dialog tracks progress, and
	 * the table request and dismissal wait until every slot is filled or an image fails.
	 */
	private void loadImg2(List<Rain24Product> list) {
		// bitmapIndex starts at the last slot, which holds the first item of list and is the frame
		// shown when loading ends.
		int imageSize = list.size();
		bitmapIndex = imageSize - 1;
		if (list == null || imageSize <= 0) {
			ToastUtil.showToast("没有该时刻数据");
			return;
		}
		// Each load gets a new dialog. Cancelling it clears the pending Glide targets and sets
		// bitmaps to null, so late callbacks see a different array and navigation stops until the
		// next load.
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("数据加载中...");
		dialog.setMax(imageSize);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (targets != null) {
					for (SimpleTarget<Bitmap> target : targets) {
						Glide.with(MainLivePreActivityNew.this).clear(target);
					}
				}
				bitmaps = null;
			}
		});
		dialog.show();
		targets = new ArrayList<>();
		bitmaps = new Bitmap[imageSize];
		timeList = new ArrayList<>(imageSize);
		// frames pins this load's array; each callback compares it with the field and ignores
		// results after a cancel or a newer load.
		final Bitmap[] frames = bitmaps;
		int count = 0;
		int lastIndex = list.size() - 1;
		// The list is walked from its end, so slot count gets item lastIndex - count: with 3
		// items, slots 0, 1 and 2 take items 2, 1 and 0, and timeList follows the same order.
		for (int i = lastIndex; i >= 0; i--) {
			long dt = list.get(i).getDt();
			timeList.add(dt);
			Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
			// Copied into an effectively final local, so each callback writes only its own slot.
			int finalCount = count;
			SimpleTarget<Bitmap> target = Glide.with(this)
					.asBitmap()
					.load(list.get(i).getImageUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							// a newer load has replaced the frames
							if (bitmaps != frames) {
								return;
							}
							bitmaps[finalCount] = resource;
							int cachedCount = getCachedCount(bitmaps, imageSize);
							// Progress is the number of filled slots rather than the number of
							// callbacks, so it reaches the dialog maximum exactly when loading is
							// complete.
							dialog.setProgress(cachedCount);
							// Only the callback that fills the last empty slot requests the table,
							// closes the dialog and shows the final slot.
							if (loadAll()) {
								requestTableData(); // 加载完毕后，发起请求
								dialog.dismiss();
								pvView.setImageBitmap(bitmaps[imageSize - 1]);   // 默认显示最后一个
							}
						}

						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							// The isShowing check lets only the first failure close the dialog and
							// request the table. The failed slot stays null, so frames that still
							// arrive only update the progress value.
							if (dialog.isShowing()) {
								dialog.dismiss();
								requestTableData();
							}
						}

						private int getCachedCount(Bitmap[] bitmaps, int imageSize) {
							int j = 0;
							for (int k = 0; k < imageSize; k++) {
								if (bitmaps[k] != null) {
									j++;
								}
							}
							return j;
						}

						// True once no slot is null; after a failure this stays false for that
						// load.
						private boolean loadAll() {
							for (int k = 0; k < imageSize; k++) {
								if (bitmaps[k] == null) {
									return false;
								}
							}
							return true;
						}
					});
			targets.add(target);
			count++;
		}

		// Labels use the current dateFormat in slot order, and the strip scrolls to the last label
		// to match the frame shown.
		List<String> timeLabels = new ArrayList<>();
		for (int i = 0; i < timeList.size(); i++) {
			Long aLong = timeList.get(i);
			String format = DateUtils.format(aLong, dateFormat);
			timeLabels.add(format);
		}

		TemperatureAdapter adapter = new TemperatureAdapter(this, timeLabels);
		rv.setAdapter(adapter);
		adapter.setOnClickListener(onClickListener);
		rv.scrollToPosition(timeLabels.size() - 1);

		// The month label starts at the time of the last frame.
		String format = DateUtils.format(timeList.get(timeList.size() - 1), "MM月");
		tv_date.setText(format);

	}

	/**
	 * Same download and display flow as loadImg2, for tile pictures; it also clears the radio
	 * group and binds its selection to frames.
	 */
	private void loadImg(List<LivePictureResponse> list) {
		// A null list counts as 0 items and ends in the no-data toast.
		int imageSize = list == null ? 0 : list.size();
		bitmapIndex = imageSize - 1;
		if (list == null || imageSize <= 0) {
			ToastUtil.showToast("没有该时刻数据");
			return;
		}
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("数据加载中...");
		dialog.setMax(imageSize);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (targets != null) {
					for (SimpleTarget<Bitmap> target : targets) {
						Glide.with(MainLivePreActivityNew.this).clear(target);
					}
				}
				bitmaps = null;
			}
		});
		dialog.show();
		targets = new ArrayList<>();
		bitmaps = new Bitmap[imageSize];
		timeList = new ArrayList<>(imageSize);
		final Bitmap[] frames = bitmaps;
		int count = 0;
		int lastIndex = list.size() - 1;
		for (int i = lastIndex; i >= 0; i--) {
			long dt = list.get(i).getDt();
			timeList.add(dt);
			Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
			int finalCount = count;
			SimpleTarget<Bitmap> target = Glide.with(this)
					.asBitmap()
					.load(list.get(i).getImageUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							// a newer load has replaced the frames
							if (bitmaps != frames) {
								return;
							}
							bitmaps[finalCount] = resource;
							int cachedCount = getCachedCount(bitmaps, imageSize);
							dialog.setProgress(cachedCount);
							if (loadAll()) {
								requestTableData(); // 加载完毕后，发起请求
								dialog.dismiss();
								pvView.setImageBitmap(bitmaps[imageSize - 1]);   // 默认显示最后一个
							}
						}

						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							if (dialog.isShowing()) {
								dialog.dismiss();
								requestTableData();
							}
						}

						private int getCachedCount(Bitmap[] bitmaps, int imageSize) {
							int j = 0;
							for (int k = 0; k < imageSize; k++) {
								if (bitmaps[k] != null) {
									j++;
								}
							}
							return j;
						}

						private boolean loadAll() {
							for (int k = 0; k < imageSize; k++) {
								if (bitmaps[k] == null) {
									return false;
								}
							}
							return true;
						}
					});
			targets.add(target);
			count++;
		}
		rgTags.removeAllViews();
		List<String> timeLabels = new ArrayList<>();
		for (int i = 0; i < timeList.size(); i++) {
			Long aLong = timeList.get(i);
			String format = DateUtils.format(aLong, dateFormat);
			timeLabels.add(format);
		}

		TemperatureAdapter adapter = new TemperatureAdapter(this, timeLabels);
		rv.setAdapter(adapter);
		adapter.setOnClickListener(onClickListener);
		rv.scrollToPosition(timeLabels.size() - 1);
		// A radio button's id is used as the frame index. The current zoom and pan matrix is read
		// before the bitmap swap and applied again after it, so the view keeps its place between
		// frames.
		rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.d(TAG, "onCheckedChanged: " + checkedId);
				bitmapIndex = checkedId;
				Matrix matrix = new Matrix();
				pvView.getSuppMatrix(matrix);
				pvView.setImageBitmap(bitmaps[checkedId]);
				pvView.setDisplayMatrix(matrix);
			}
		});
	}

	/**
	 * Same flow as loadImg2 for product images, with URLs from getUrl; it also binds radio
	 * selection to frames as loadImg does, and requests the table and closes the dialog once every
	 * slot is filled.
	 */
	private void loadDryImg(List<Product> list) {
		int imageSize = list.size();
		bitmapIndex = imageSize - 1;
		if (list == null || imageSize <= 0) {
			ToastUtil.showToast("没有该时刻数据");
			return;
		}
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("数据加载中...");
		dialog.setMax(imageSize);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (targets != null) {
					for (SimpleTarget<Bitmap> target : targets) {
						Glide.with(MainLivePreActivityNew.this).clear(target);
					}
				}
				bitmaps = null;
			}
		});
		dialog.show();
		targets = new ArrayList<>();
		bitmaps = new Bitmap[imageSize];
		timeList = new ArrayList<>(imageSize);
		int count = 0;
		int lastIndex = list.size() - 1;
		for (int i = lastIndex; i >= 0; i--) {
			long dt = list.get(i).getDt();
			timeList.add(dt);
			Log.d(TAG, "ImageUrl: " + list.get(i).getUrl());
			int finalCount = count;
			SimpleTarget<Bitmap> target = Glide.with(this)
					.asBitmap()
					.load(list.get(i).getUrl())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							bitmaps[finalCount] = resource;
							int cachedCount = getCachedCount(bitmaps, imageSize);
							dialog.setProgress(cachedCount);
							if (loadAll()) {
								requestTableData(); // 加载完毕后，发起请求
								dialog.dismiss();
								pvView.setImageBitmap(bitmaps[imageSize - 1]);   // 默认显示最后一个
							}
						}

						private int getCachedCount(Bitmap[] bitmaps, int imageSize) {
							int j = 0;
							for (int k = 0; k < imageSize; k++) {
								if (bitmaps[k] != null) {
									j++;
								}
							}
							return j;
						}

						private boolean loadAll() {
							for (int k = 0; k < imageSize; k++) {
								if (bitmaps[k] == null) {
									return false;
								}
							}
							return true;
						}
					});
			targets.add(target);
			count++;
		}

		List<String> timeLabels = new ArrayList<>();
		for (int i = 0; i < timeList.size(); i++) {
			Long aLong = timeList.get(i);
			String format = DateUtils.format(aLong, dateFormat);
			timeLabels.add(format);
		}

		TemperatureAdapter adapter = new TemperatureAdapter(this, timeLabels);
		rv.setAdapter(adapter);
		adapter.setOnClickListener(onClickListener);
		rv.scrollToPosition(timeLabels.size() - 1);
		// Selects frames by radio id and keeps the zoom, as in loadImg.
		rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.d(TAG, "onCheckedChanged: " + checkedId);
				bitmapIndex = checkedId;
				Matrix matrix = new Matrix();
				pvView.getSuppMatrix(matrix);
				pvView.setImageBitmap(bitmaps[checkedId]);
				pvView.setDisplayMatrix(matrix);
			}
		});
	}
}
