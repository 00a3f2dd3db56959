/*
 * Shows a time series of temperature map images in a zoomable PhotoView, lets the user step
 * between frames, and opens a ranked station table for the selected frame. The three mode buttons
 * rewrite the shared query fields (liveHb, type, element, size, dateFormat, tag) and call
 * requestData, which picks one of three request paths by liveHb and hands the returned list to a
 * loader. Each loader reverses the list and downloads every image with Glide into the bitmaps
 * array. It fills timeList with the matching times and rebuilds the radio tag row, whose button
 * ids equal the array indexes. bitmapIndex ties the tag row, the prev/next arrows and
 * requestTableData together; requestTableData uses the time at that index to query station data
 * and shows it sorted in a full-screen popup.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.WeatherData;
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
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class MainLiveTempActivity extends AppCompatActivity {

    private static final String TAG = "MainLivePreActivity";

    private PhotoView pvView;
    private TextView tvTitle;
    private FloatingActionButton fabBack;
    private TextView tvTable;
    private TextView tvHourTemp, tvDayTemp, tvTempLow, tvTag;
    /**
     * Empty selects the tile-service series in requestData. "maxtemp24" and "mintemp24" select the
     * fixed-time product series and also decide whether the daily table reads and sorts the
     * maximum or the minimum column.
     */
    private String liveHb;
    /**
     * Prefix of the popup table title; requestTableData appends a suffix to it.
     */
    private String title;
    /**
     * element is split on "_" by requestTableData, e.g. "hb_t" gives ["hb","t"] and "hb_temp"
     * gives ["hb","temp"]. An empty type sends the table request down the daily branch, a
     * non-empty one down the hourly branch.
     */
    private String type, element;
    /**
     * Frame count passed to the list requests; in loadImg and loadDryImg, 10 gives tags a sixth of
     * the screen width and any other value an eighth.
     */
    private int size;
    /**
     * Date pattern for the tag labels: "HH" labels hourly frames by hour, "dd" labels daily frames
     * by day of month.
     */
    private String dateFormat;
    /**
     * Caption shown in tvTag beside the tag row.
     */
    private String tag;
    private ImageView ivNext, ivPrev;
    private CustomRadioGroup rgTags;

    /**
     * Glide targets of the current series; each loader replaces the list when it starts.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per frame, indexed like timeList and the tag ids; a slot stays null until its
     * download arrives. Setting the field to null marks the series cancelled, and loadImg and
     * loadImg2 compare it with the array they created so results of an older series are dropped.
     */
    private Bitmap bitmaps[];
    /**
     * Progress dialog of the latest load; the Glide callbacks read this field, so they update
     * whichever dialog was created last.
     */
    private ProgressDialog dialog;

    /**
     * Index of the selected frame. Each loader sets it to the last index, the tag listener updates
     * it, and it becomes -1 when loadImg gets an empty list.
     */
    private int bitmapIndex = 0;
    /**
     * Frame times in the same order as bitmaps; stays null until the first load, which makes the
     * table button do nothing.
     */
    private List<Long> timeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_live_temp);
        //强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initView must run first because initData writes to tvTitle and tvTag; requestData runs
        // last since it reads the fields initData sets.
        initView();
        initData();
        setListener();

        //获取数据
        requestData();
    }

    protected void initView() {
        fabBack = findViewById(R.id.fab_back);
        tvTable = (TextView) findViewById(R.id.tv_table);
        tvHourTemp = (TextView) findViewById(R.id.tv_hour_temp);
        tvDayTemp = (TextView) findViewById(R.id.tv_day_temp);
        tvTempLow = (TextView) findViewById(R.id.tv_day_temp_low);

        // Marks the hourly button because initData starts in the hourly mode.
        tvHourTemp.setSelected(true);

        pvView = (PhotoView) findViewById(R.id.pv_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTable = (TextView) findViewById(R.id.tv_table);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        rgTags = (CustomRadioGroup) findViewById(R.id.id_flowlayout);
    }

    /**
     * These defaults match the hourly button's handler, so a change to one must be mirrored in the
     * other.
     */
    private void initData() {
        liveHb = "";
        title = "湖北省逐时气温";
        type = "livegrid";
        element = "hb_t";
        size = 24;
        dateFormat = "HH";
        tag = "小时";
        tvTitle.setText("气温实况");
        tvTag.setText(tag);
    }


    /**
     * Each mode button resets every query field before requesting, so no value carries over from
     * the previous mode and the new series replaces the old one.
     */
    protected void setListener() {
        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //小时气温
        tvHourTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHourTemp.setSelected(true);
                tvDayTemp.setSelected(false);
                tvTempLow.setSelected(false);

                // Empty liveHb routes requestData to the tile service, and the non-empty type
                // routes requestTableData to the hourly branch.
                liveHb = "";
                title = "湖北省逐时气温";
                type = "livegrid";
                element = "hb_t";
                size = 24;
                dateFormat = "HH";
                tag = "小时";
                tvTitle.setText("气温实况");
                tvTag.setText(tag);
                requestData();
            }
        });

        //日最高气温
        tvDayTemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHourTemp.setSelected(false);
                tvDayTemp.setSelected(true);
                tvTempLow.setSelected(false);

                // liveHb "maxtemp24" makes requestData fetch the fixed 20:00:00 product series,
                // and the empty type sends the table to the daily branch, where the maximum column
                // is read and sorted highest first.
                liveHb = "maxtemp24";
                title = "湖北省逐日最高气温";
                type = "";
                element = "hb_temp";
                size = 10;
                dateFormat = "dd";
                tag = "日期";
                tvTag.setText(tag);
                requestData();
            }
        });

        //日最低气温
        tvTempLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvHourTemp.setSelected(false);
                tvDayTemp.setSelected(false);
                tvTempLow.setSelected(true);

                // Same as the maximum mode except liveHb, which makes the table filter and
                // MyAdapter read getTempMin and sort lowest first.
                liveHb = "mintemp24";
                title = "湖北省逐日最低气温";
                type = "";
                element = "hb_temp";
                size = 10;
                dateFormat = "dd";
                tag = "日期";
                tvTag.setText(tag);
                requestData();
            }
        });

        // Opens the ranking table for the frame at bitmapIndex.
        tvTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTableData();
            }
        });

        // Moves one frame forward by checking the tag whose id is the new index; the tag row's
        // listener then sets bitmapIndex again and swaps the image.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmaps == null) {
                    return;
                }
                // bitmaps.length is the frame count of the current series, so length - 1 is the
                // last valid index; past it only a toast appears.
                if (bitmapIndex >= bitmaps.length - 1) {
                    ToastUtil.showToast("最后一张!");
                } else {
                    bitmapIndex = bitmapIndex + 1;
                    // Lookup by index works because each loader sets every tag's id to its
                    // position.
                    RadioButton radioButton = rgTags.findViewById(bitmapIndex);
                    radioButton.setChecked(true);
                }
            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmaps == null) {
                    return;
                }
                // Index 0 is the first frame; going back from it only shows a toast.
                if (bitmapIndex == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    bitmapIndex = bitmapIndex - 1;
                    RadioButton radioButton = rgTags.findViewById(bitmapIndex);
                    radioButton.setChecked(true);
                }
            }
        });
    }

    /**
     * Queries station data for the frame at bitmapIndex, shows the popup inside the success
     * callback, filters out out-of-range values and hands the rest to an adapter that ranks them.
     */
    private void requestTableData() {
        // bitmapIndex is -1 after loadImg received an empty list, so this guard also covers that
        // case.
        if (timeList == null || bitmapIndex < 0) {
            return;
        }
        final LoadingView loadingView = new LoadingView(this);
        loadingView.showLoading();
        if (!element.contains("_")) {
            return;
        }
        // elems[0] is the station group and elems[1] the element code passed to the service and to
        // the adapters.
        String elems[] = element.split("_");
        // Empty type is the daily mode; the else branch serves the hourly mode.
        if (TextUtils.isEmpty(type)) {
            // The window spans 24 hourly points ending at the frame time: a frame at 20:00 shifted
            // by -23 hours starts at 21:00 the day before.
            long lastTime = timeList.get(bitmapIndex);
            long firstTime = DateUtils.addHours(lastTime, -23);
            // Request times are converted with bjToUtc, while the popup header shows the
            // unconverted frame times.
            String stime = DateUtils.format(DateUtils.bjToUtc(firstTime), "yyyy-MM-dd HH:mm:ss");
            String etime = DateUtils.format(DateUtils.bjToUtc(lastTime), "yyyy-MM-dd HH:mm:ss");

            Log.d(TAG, "requestTableData: " + lastTime);
            Log.d(TAG, "requestTableData: " + etime);

            // Fetches hourly station data over the window; the popup is built only on success with
            // a non-empty list.
            RetrofitUtil.getService(MonitorService.class)
                    .getAnyTimeData(elems[0], "1", elems[1], "hour", stime, etime)
                    .enqueue(new DefaultCallBack<WeatherAnyTimeData>() {
                        @Override
                        protected void onFail(Call<WeatherAnyTimeData> call, Throwable t) {
                            loadingView.dismiss();
                            super.onFail(call, t);
                        }

                        @Override
                        protected void onSuccess(WeatherAnyTimeData weatherAnyTimeData) {
                            // The loading view closes on every success, including an empty result
                            // where no popup opens.
                            loadingView.dismiss();
                            //显示表格
                            if (weatherAnyTimeData != null) {
                                List<SurfAnyTimeData> surfAnyTimeData = weatherAnyTimeData.getArriveList();
                                if (surfAnyTimeData != null && surfAnyTimeData.size() > 0) {
                                    View view = View.inflate(MainLiveTempActivity.this, R.layout.main_live_table_pop, null);
                                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_table_title);
                                    TextView tvTime = (TextView) view.findViewById(R.id.tv_table_time);
                                    TextView tvElement = (TextView) view.findViewById(R.id.tv_table_element);
                                    // The column header follows the same element and liveHb cases
                                    // as the filter below and MyAdapter.
                                    if ("pre".equals(elems[1])) {
                                        tvElement.setText("日降水量(毫米)");
                                    } else if ("temp".equals(elems[1]) && "maxtemp24".equals(liveHb)) {
                                        tvElement.setText("日最高气温(℃)");
                                    } else if ("temp".equals(elems[1]) && "mintemp24".equals(liveHb)) {
                                        tvElement.setText("日最低气温(℃)");
                                    } else if ("snow".equals(elems[1])) {
                                        tvElement.setText("日积雪深度厘米)");
                                    }
                                    tvTitle.setText(title + "排行");
                                    tvTime.setText(DateUtils.format(firstTime, "yyyy-MM-dd HH") + "至" + DateUtils.format(lastTime, "yyyy-MM-dd HH"));

                                    // The final true makes the popup focusable, so it takes touch
                                    // and back-key input while open.
                                    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT, true);
                                    ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
                                    ivClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindow.dismiss();
                                        }
                                    });

                                    RecyclerView rvTable = (RecyclerView) view.findViewById(R.id.rv_table);
                                    rvTable.setLayoutManager(new LinearLayoutManager(MainLiveTempActivity.this));

                                    // The anchor view only supplies the window token; the popup is
                                    // centred on screen.
                                    popupWindow.showAtLocation(fabBack, Gravity.CENTER, 0, 0);

                                    //过滤数据
                                    List<SurfAnyTimeData> list = new ArrayList<SurfAnyTimeData>();
                                    // Values above 9999 are dropped for every listed element; rain
                                    // and snow also drop zero or negative values, so only stations
                                    // with a reading are listed. Temperatures may be zero or
                                    // below, e.g. a maximum of -3.2 stays.
                                    for (SurfAnyTimeData data : surfAnyTimeData) {
                                        if ("pre".equals(elems[1])) {
                                            Float val = data.getPre();
                                            if (val > 9999 || val <= 0) {
                                                continue;
                                            }
                                        } else if ("temp".equals(elems[1]) && "maxtemp24".equals(liveHb)) {
                                            Float val = data.getTempMax();
                                            if (val > 9999) {
                                                continue;
                                            }
                                        } else if ("temp".equals(elems[1]) && "mintemp24".equals(liveHb)) {
                                            Float val = data.getTempMin();
                                            if (val > 9999) {
                                                continue;
                                            }
                                        } else if ("snow".equals(elems[1])) {
                                            Float val = data.getSnowDepth();
                                            if (val > 9999 || val <= 0) {
                                                continue;
                                            }
                                        }
                                        list.add(data);
                                    }

                                    // MyAdapter sorts this list in place in its constructor, so
                                    // rows appear ranked.
                                    rvTable.setAdapter(new MyAdapter(list, elems[1]));
                                }
                            }
                        }
                    });

        } else {
            // The hourly table covers the hour ending at the frame time; stime only feeds the
            // displayed range, since getSurfData takes a single end time.
            long time = timeList.get(bitmapIndex);
            long stime = DateUtils.addHours(time, -1);
            String etime = DateUtils.format(DateUtils.bjToUtc(time), "yyyy-MM-dd HH:mm:ss");
            Log.d(TAG, "requestTableData: " + etime);
            // Maps the short element code to the service's element name: "r" to "pre" and "t" to
            // "temp"; other codes leave it empty.
            String ele = "";
            if ("r".equals(elems[1])) {
                ele = "pre";
            } else if ("t".equals(elems[1])) {
                ele = "temp";
            }
            // Requests station data at the UTC-converted frame time; the popup is built only on
            // success with a non-empty list.
            RetrofitUtil.getService(MonitorService.class)
                    .getSurfData(elems[0], ele, "1", "hour", etime)
                    .enqueue(new DefaultCallBack<WeatherData>() {
                        @Override
                        protected void onFail(Call<WeatherData> call, Throwable t) {
                            loadingView.dismiss();
                            super.onFail(call, t);
                        }

                        @Override
                        protected void onSuccess(WeatherData weatherData) {
                            loadingView.dismiss();
                            //显示表格
                            if (weatherData != null) {
                                List<SurfData> surfDataList = weatherData.getArriveList();
                                if (surfDataList != null && surfDataList.size() > 0) {
                                    View view = View.inflate(MainLiveTempActivity.this, R.layout.main_live_table_pop, null);
                                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_table_title);
                                    TextView tvTime = (TextView) view.findViewById(R.id.tv_table_time);
                                    TextView tvElement = (TextView) view.findViewById(R.id.tv_table_element);
                                    if ("r".equals(elems[1])) {
                                        tvElement.setText("小时降水量(毫米)");
                                    } else if ("t".equals(elems[1])) {
                                        tvElement.setText("当前气温(℃)");
                                    }
                                    tvTitle.setText(title + "排行");
                                    tvTime.setText(DateUtils.format(stime, "yyyy-MM-dd HH") + "至" + DateUtils.format(time, "yyyy-MM-dd HH"));

                                    PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT, true);
                                    ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
                                    ivClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupWindow.dismiss();
                                        }
                                    });

                                    RecyclerView rvTable = (RecyclerView) view.findViewById(R.id.rv_table);
                                    rvTable.setLayoutManager(new LinearLayoutManager(MainLiveTempActivity.this));

                                    // Anchored on the activity's title view, because the local
                                    // tvTitle here refers to the popup's own title.
                                    popupWindow.showAtLocation(MainLiveTempActivity.this.tvTitle, Gravity.CENTER, 0, 0);

                                    //过滤数据
                                    List<SurfData> list = new ArrayList<SurfData>();
                                    // Rain drops values above 9999 and zero or below; temperature
                                    // drops values above 999, e.g. 999.5 is dropped and 35.2 kept.
                                    for (SurfData data : surfDataList) {
                                        if ("r".equals(elems[1])) {
                                            Float val = data.getSurfPreData().getPre1H();
                                            if (val > 9999 || val <= 0) {
                                                continue;
                                            }
                                        } else if ("t".equals(elems[1])) {
                                            float val = data.getSurfTempData().getTemperature();
                                            if (val > 999) {
                                                continue;
                                            }
                                        }
                                        list.add(data);
                                    }

                                    // MyHourAdapter ranks the filtered list in its constructor.
                                    rvTable.setAdapter(new MyHourAdapter(list, elems[1]));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Picks the request by liveHb: empty uses the tile service, the drought literal uses the
     * product list, and the 24-hour product names use getOfflineImg. Each path hands a non-empty
     * list to its own loader.
     */
    private void requestData() {
        if (TextUtils.isEmpty(liveHb)) {
            // Passes type, element and size straight from the current mode.
            RetrofitUtil.getService(TileService.class)
                    .livePictureImage(type, element, 0, size)
                    .enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                        @Override
                        protected void onSuccess(PageResult<LivePictureResponse> response) {
                            if (response != null) {
                                // 获取图片
                                ArrayList<LivePictureResponse> data = response.getContent();
                                // loadImg accepts a null content list and shows a toast in that
                                // case.
                                loadImg(data);
                            }
                        }
                    });
        } else if ("干旱预测".equals(liveHb)) {
            // Hides the table button in this mode, as requestTableData has no branch for product
            // images.
            tvTable.setVisibility(View.INVISIBLE);
            //干旱预测
            RetrofitUtil.getService(DocumentService.class)
                    .productList(element, liveHb, size)
                    .enqueue(new DefaultCallBack<ProductResponse>() {
                        @Override
                        protected void onSuccess(ProductResponse productResponse) {
                            if (productResponse != null) {
                                PageResult<Product> result = productResponse.getData();
                                if (result != null) {
                                    List<Product> list = result.getContent();
                                    // 获取图片
                                    if (list != null && list.size() > 0) {
                                        loadDryImg(list);
                                    }
                                }
                            }
                        }
                    });
        } else {
            Call<Rain24ProductEntity> call = null;
            //固定时间
            if ("snow24".equals(liveHb) || "maxtemp24".equals(liveHb) || "mintemp24".equals(liveHb)) {
                call = RetrofitUtil.getService(DocumentService.class)
                        .getOfflineImg(liveHb, "20:00:00", size);
            } else if ("rain24".equals(liveHb)) {
                call = RetrofitUtil.getService(DocumentService.class)
                        .getOfflineImg(liveHb, "08:00:00", size);
            }

            call.enqueue(new DefaultCallBack<Rain24ProductEntity>() {
                @Override
                protected void onSuccess(Rain24ProductEntity rain24ProductEntity) {
                    if (rain24ProductEntity != null) {
                        List<Rain24Product> list = rain24ProductEntity.getContent();
                        if (list != null && list.size() > 0) {
                            loadImg2(list);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads a fixed-time product series the same way loadImg does, except that tags here always
     * get a sixth of the screen width whatever size is.
     */
    private void loadImg2(List<Rain24Product> list) {
        final int imageSize = list.size();
        // Selects the last frame in advance; it matches the tag checked by default below.
        bitmapIndex = imageSize - 1;
        if (list != null && imageSize > 0) {
            // 加载进度框
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            // The bar's maximum is the frame count; progress is set to the number of filled slots,
            // so it reaches the maximum when every image has arrived.
            dialog.setMax(imageSize);
            // Cancelling clears bitmaps, so late Glide callbacks return early and the arrow
            // handlers stop.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            // Fresh containers per load; the new bitmaps array is what lets the identity check in
            // the callbacks reject results of an earlier series.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[imageSize];
            timeList = new ArrayList<>(imageSize);
            // 下载图片
            int index = 0;
            // 顺序取反
            for (int i = list.size() - 1; i >= 0; i--) {
                long bitmapTime = list.get(i).getDt();
                timeList.add(bitmapTime);
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());

                // Each callback keeps its own slot number, so images can arrive in any order and
                // still fill the right slot.
                final int current = index++;
                // Captures the array of this series for the identity check in onResourceReady.
                final Bitmap[] seriesBitmaps = bitmaps;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // 加载已取消
                                if (bitmaps == null || bitmaps != seriesBitmaps) {
                                    return;
                                }
                                bitmaps[current] = resource;
                                // Once every slot is filled, the dialog closes and the last slot
                                // is shown, which holds list item 0 and matches the default tag.
                                dialog.setProgress(getCachedCount(bitmaps, imageSize));
                                // 加载完毕
                                if (loadAll()) {
                                    // 进度框消失
                                    dialog.dismiss();
                                    // 底图加载完时默认加载最后一张
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }
                            }

                            // A failure closes the dialog and leaves its slot null, so the
                            // completion check never passes for this series and the last frame is
                            // not shown automatically; other downloads still fill their slots.
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            // 计算缓存数量
                            private int getCachedCount(Bitmap[] bitmaps, int length) {
                                // Counts the non-null slots among the first length entries.
                                int count = 0;
                                for (int i = 0; i < length; i++) {
                                    if (bitmaps[i] != null) {
                                        count += 1;
                                    }
                                }
                                return count;
                            }

                            // 判断是否加载完毕
                            private boolean loadAll() {
                                // True only when no slot is null; it reads the bitmaps field,
                                // which the check above has already matched to this series.
                                for (int i = 0; i < imageSize; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                // 添加到容器中
                targets.add(target);
            }

            //根据时间刷新标签
            rgTags.removeAllViews();
            // Tags are rebuilt from timeList so that tag i always matches bitmaps[i].
            rgTags.check(0);
            // Only the last tag is checked during the loop; the new listener is attached after it,
            // so this default selection does not trigger it, and bitmapIndex already holds that
            // index.
            for (int i = 0; i < timeList.size(); i++) {
                long time = timeList.get(i);
                String tmpStr = DateUtils.format(time, dateFormat);
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rb.setText(tmpStr);
                // The id is the frame position, used by the arrows and the listener.
                rb.setId(i);
                // Width is the screen width minus a 20dp margin, divided by six: a 1080 px screen
                // with a 60 px margin gives (1080 - 60) / 6 = 170 px per tag.
                int w1 = getResources().getDisplayMetrics().widthPixels;
                int width = DisplayUtil.dip2px(this, 20);
                rb.setWidth((w1 - width) / 6);
                rgTags.addView(rb);
                if (i == timeList.size() - 1) {
                    rb.setChecked(true);
                }
            }
            // checkedId is a frame position because tag ids were set to indexes.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    // bitmapIndex is updated even after a cancel, so the table still uses the
                    // chosen time.
                    bitmapIndex = checkedId;
                    if (bitmaps == null) {
                        return;
                    }
                    //记录当前的缩放比例和平移相对距离Matrix
                    Matrix matrix = new Matrix();
                    // The zoom and pan are carried across frames because the matrix is read before
                    // the bitmap swap and reapplied after it.
                    pvView.getSuppMatrix(matrix);

                    pvView.setImageBitmap(bitmaps[checkedId]);
                    //还原操作之前的缩放比例和平移相对距离Matrix
                    pvView.setDisplayMatrix(matrix);
                }
            });
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Loads the live tile series into bitmaps, timeList and the tag row. Every slot must be filled
     * before the dialog closes, unless an image fails.
     */
    private void loadImg(List<LivePictureResponse> list) {
        // A null list counts as zero frames, so bitmapIndex becomes -1 and the toast branch runs.
        final int imageSize = list == null ? 0 : list.size();
        bitmapIndex = imageSize - 1;
        if (list != null && imageSize > 0) {
            // 加载进度框
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(imageSize);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[imageSize];
            timeList = new ArrayList<>(imageSize);
            // 下载图片
            int index = 0;
            // 顺序取反
            for (int i = list.size() - 1; i >= 0; i--) {
                // Each frame time comes from getDt and keeps the reversed order of the slots.
                long bitmapTime = list.get(i).getDt();
                timeList.add(bitmapTime);
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());

                final int current = index++;
                // Captures this series' array so that results arriving after a mode switch are
                // ignored.
                final Bitmap[] seriesBitmaps = bitmaps;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // 加载已取消
                                if (bitmaps == null || bitmaps != seriesBitmaps) {
                                    // Returns without touching the dialog, which belongs to the
                                    // newer load or was cancelled.
                                    return;
                                }
                                bitmaps[current] = resource;
                                // Progress is the filled-slot count, e.g. 5 of 24 arrived gives 5
                                // on a bar with maximum 24.
                                dialog.setProgress(getCachedCount(bitmaps, imageSize));
                                // 加载完毕
                                if (loadAll()) {
                                    // 进度框消失
                                    dialog.dismiss();
                                    // 底图加载完时默认加载最后一张
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }
                            }

                            // The failed slot stays null, so the dialog closes here instead of at
                            // completion and the default frame is not set.
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            // 计算缓存数量
                            private int getCachedCount(Bitmap[] bitmaps, int length) {
                                int count = 0;
                                for (int i = 0; i < length; i++) {
                                    if (bitmaps[i] != null) {
                                        count += 1;
                                    }
                                }
                                return count;
                            }

                            // 判断是否加载完毕
                            private boolean loadAll() {
                                for (int i = 0; i < imageSize; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                // 添加到容器中
                targets.add(target);
            }

            //根据时间刷新标签
            rgTags.removeAllViews();
            rgTags.check(0);
            for (int i = 0; i < timeList.size(); i++) {
                long time = timeList.get(i);
                String tmpStr = DateUtils.format(time, dateFormat);
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rb.setText(tmpStr);
                rb.setId(i);
                int w1 = getResources().getDisplayMetrics().widthPixels;
                int width = DisplayUtil.dip2px(this, 20);
                // Daily mode (size 10) uses sixths and hourly uses eighths: with 1020 px left
                // after the margin, that gives 170 px or 127 px, since integer division drops
                // 127.5's fraction.
                if (size == 10) {
                    rb.setWidth((w1 - width) / 6);
                } else {
                    rb.setWidth((w1 - width) / 8);
                }
                rgTags.addView(rb);
                if (i == timeList.size() - 1) {
                    rb.setChecked(true);
                }
            }
            // Swaps to bitmaps[checkedId] while keeping the current zoom and pan.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    bitmapIndex = checkedId;
                    if (bitmaps == null) {
                        return;
                    }
                    //记录当前的缩放比例和平移相对距离Matrix
                    Matrix matrix = new Matrix();
                    pvView.getSuppMatrix(matrix);

                    pvView.setImageBitmap(bitmaps[checkedId]);
                    //还原操作之前的缩放比例和平移相对距离Matrix
                    pvView.setDisplayMatrix(matrix);
                }
            });
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Loads the drought product series the same way, reading each image from getUrl and its time
     * from getDt.
     */
    private void loadDryImg(List<Product> list) {
        final int imageSize = list.size();
        bitmapIndex = imageSize - 1;
        if (list != null && imageSize > 0) {
            // 加载进度框
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(imageSize);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[imageSize];
            timeList = new ArrayList<Long>(imageSize);
            // 下载图片
            int index = 0;
            // 顺序取反
            for (int i = list.size() - 1; i >= 0; i--) {
                // Times are reversed like the slots, so timeList[i] labels bitmaps[i].
                long bitmapTime = list.get(i).getDt();
                timeList.add(bitmapTime);
                Log.d(TAG, "ImageUrl: " + list.get(i).getUrl());

                final int current = index++;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // 加载已取消
                                if (bitmaps == null) {
                                    // Only a cleared field stops the write here; the result goes
                                    // into whatever array bitmaps holds at that moment.
                                    return;
                                }
                                bitmaps[current] = resource;
                                dialog.setProgress(getCachedCount(bitmaps, imageSize));
                                // 加载完毕
                                if (loadAll()) {
                                    // 进度框消失
                                    dialog.dismiss();
                                    // 底图加载完时默认加载最后一张
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }
                            }

                            // 计算缓存数量
                            private int getCachedCount(Bitmap[] bitmaps, int length) {
                                int count = 0;
                                for (int i = 0; i < length - 1; i++) {
                                    if (bitmaps[i] != null) {
                                        count += 1;
                                    }
                                }
                                return count;
                            }

                            // 判断是否加载完毕
                            private boolean loadAll() {
                                // Completion needs every slot non-null before the dialog closes
                                // and the last frame is shown.
                                for (int i = 0; i < imageSize; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                // 添加到容器中
                targets.add(target);
            }

            //根据时间刷新标签
            rgTags.removeAllViews();
            rgTags.check(0);
            for (int i = 0; i < timeList.size(); i++) {
                long time = timeList.get(i);
                String tmpStr = DateUtils.format(time, dateFormat);
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rb.setText(tmpStr);
                rb.setId(i);
                int w1 = getResources().getDisplayMetrics().widthPixels;
                int width = DisplayUtil.dip2px(this, 20);
                if (size == 10) {
                    rb.setWidth((w1 - width) / 6);
                } else {
                    rb.setWidth((w1 - width) / 8);
                }
                rgTags.addView(rb);
                if (i == timeList.size() - 1) {
                    rb.setChecked(true);
                }
            }
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    bitmapIndex = checkedId;
                    if (bitmaps == null) {
                        return;
                    }
                    //记录当前的缩放比例和平移相对距离Matrix
                    Matrix matrix = new Matrix();
                    pvView.getSuppMatrix(matrix);

                    pvView.setImageBitmap(bitmaps[checkedId]);
                    //还原操作之前的缩放比例和平移相对距离Matrix
                    pvView.setDisplayMatrix(matrix);
                }
            });
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Table adapter for the daily data. It reads the activity's current liveHb both when sorting
     * and when binding, so the column shown matches the mode at that moment.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<SurfAnyTimeData> list;
        private String elem;

        /**
         * Sorts the caller's list in place, so the list passed in is reordered as well.
         */
        public MyAdapter(List<SurfAnyTimeData> list, String elem) {
            this.list = list;
            this.elem = elem;
            Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                @Override
                public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                    // The branch is chosen per comparison, but elem and liveHb do not change
                    // during a sort, so every pair uses the same rule.
                    if ("pre".equals(elem)) {
                        // Values are compared as floats, so even differences under 0.1 keep
                        // their order, e.g. 12.34 against 12.30.
                        // Rain, daily maximum and snow sort highest first, while daily minimum
                        // sorts lowest first. Any other element returns -1.
                        return Float.compare(o2.getPre(), o1.getPre());
                    } else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
                        return Float.compare(o2.getTempMax(), o1.getTempMax());
                    } else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
                        return Float.compare(o1.getTempMin(), o2.getTempMin());
                    } else if ("snow".equals(elem)) {
                        return Float.compare(o2.getSnowDepth(), o1.getSnowDepth());
                    }
                    return -1;
                }
            });
        }

        /**
         * Inflated with attachToRoot false, because RecyclerView adds the row itself.
         */
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.main_live_pop_rv_item, viewGroup, false);
            MyHolder myHolder = new MyHolder(inflate);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
            SurfAnyTimeData data = list.get(i);
            // Stripes rows by position: even positions gray2, odd positions white.
            if (i % 2 == 0) {
                myHolder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                myHolder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Stays 0 when no case matches, which is then shown as "0".
            Float par = 0F;
            if ("pre".equals(elem)) {
                par = data.getPre();
            } else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
                par = data.getTempMax();
            } else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
                par = data.getTempMin();
            } else if ("snow".equals(elem)) {
                par = data.getSnowDepth();
            }
            String name = data.getName();

            String city = data.getCity();
            // Keeps only the text before the first full-width parenthesis, e.g. "AB（C）" becomes
            // "AB".
            if (city.contains("（")) {
                city = city.substring(0, city.indexOf("（"));
            }
            myHolder.tvTableCity.setText(city);
            // The rank is the position plus one, which matches the sorted order.
            myHolder.tvTableNum.setText(i + 1 + "");
            myHolder.tvTableStation.setText(name);
            // One decimal place, e.g. 12.34 becomes "12.3". Exactly "0.0" is shortened to "0",
            // while a small negative such as -0.04 formats as "-0.0" and stays.
            String result = String.format("%.1f", par);
            if ("0.0".equals(result)) {
                result = "0";
            }
            myHolder.tvTableVal.setText(result);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Table adapter for the hourly data, reading rain from the nested precipitation object or
     * temperature from the nested temperature object.
     */
    class MyHourAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<SurfData> list;
        private String elem;

        /**
         * Sorts the caller's list in place before any row is bound.
         */
        public MyHourAdapter(List<SurfData> list, String elem) {
            this.list = list;
            this.elem = elem;
            Collections.sort(list, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    // Codes other than "r" and "t" compare every pair as -1, leaving the order
                    // undefined.
                    if ("r".equals(elem)) {
                        // Both hourly elements sort highest first; temperature at a 0.1
                        // resolution, so 3.05 against 3.00 truncates to 0 and counts as equal.
                        return Float.compare(o2.getSurfPreData().getPre1H(), o1.getSurfPreData().getPre1H());
                    } else if ("t".equals(elem)) {
                        return (int) (o2.getSurfTempData().getTemperature() * 10 - o1.getSurfTempData().getTemperature() * 10);
                    } else {
                        return -1;
                    }
                }
            });
        }

        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.main_live_pop_rv_item, viewGroup, false);
            MyHolder myHolder = new MyHolder(inflate);
            return myHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
            SurfData data = list.get(i);
            if (i % 2 == 0) {
                myHolder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                myHolder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Stays 0 for other codes; otherwise it takes the same nested value the comparator
            // used.
            Float par = 0F;
            if ("r".equals(elem)) {
                par = data.getSurfPreData().getPre1H();
            } else if ("t".equals(elem)) {
                par = data.getSurfTempData().getTemperature();
            }
            String name = data.getName();

            String city = data.getCity();
            // Strips any full-width parenthesised suffix from the city, as in MyAdapter.
            if (city.contains("（")) {
                city = city.substring(0, city.indexOf("（"));
            }
            myHolder.tvTableCity.setText(city);
            myHolder.tvTableNum.setText(i + 1 + "");
            myHolder.tvTableStation.setText(name);
            // Same formatting as MyAdapter: one decimal, with "0.0" shown as "0".
            String result = String.format("%.1f", par);
            if ("0.0".equals(result)) {
                result = "0";
            }
            myHolder.tvTableVal.setText(result);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Row holder shared by both adapters; llTable carries the stripe colour and the four text
     * views hold rank, station, city and value.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTableCity, tvTableStation, tvTableVal, tvTableNum;
        private LinearLayout llTable;

        /**
         * Looks the views up once per row so that binding only sets text and colour.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvTableNum = (TextView) itemView.findViewById(R.id.tv_table_num);
            tvTableStation = (TextView) itemView.findViewById(R.id.tv_table_station);
            tvTableVal = (TextView) itemView.findViewById(R.id.tv_table_val);
            llTable = (LinearLayout) itemView.findViewById(R.id.ll_table_item);
            tvTableCity = (TextView) itemView.findViewById(R.id.tv_table_city);
        }
    }
}
