/*
 * Shows a sequence of Hubei precipitation map frames in a zoomable PhotoView, in an hourly mode
 * (24 frames) or a daily mode (10 frames), and lets the user step through them with a row of time
 * buttons or with the next and previous arrows. Each mode click rewrites the shared request fields
 * (liveHb, type, element, size, dateFormat, tag) and calls requestData. requestData picks an API
 * by liveHb and hands the returned list to loadImg, loadImg2 or loadDryImg. Those loaders download
 * every frame through Glide into the bitmaps array, fill timeList in the same order and rebuild
 * the radio buttons, whose ids equal the array indexes. The table button then takes timeList at
 * bitmapIndex, fetches station values for that frame and shows them ranked in a full-screen popup.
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

public class MainLivePreActivity extends AppCompatActivity {

    private static final String TAG = "MainLivePreActivity";
    private FloatingActionButton fabBack;
    private TextView tvHourPre;
    private TextView tvDayPre;
    private PhotoView pvView;
    private TextView tvTitle;
    private TextView tvTable;
    private ImageView ivNext;
    private ImageView ivPrev;
    private CustomRadioGroup rgTags;
    private TextView tvTag;
    /**
     * Label shown in tvTag above the time buttons: "小时" in hourly mode and "日期" in daily mode.
     */
    private String tag;
    /**
     * Chooses the data source in requestData. An empty value means the tile picture API, "rain24"
     * and the other *24 keys mean the offline image API, and "干旱预测" means the product list.
     * MyAdapter also reads it to tell daily maximum from daily minimum temperature.
     */
    private String liveHb;
    /**
     * Pattern applied to each frame time for the button labels: "HH" gives the hour and "dd" the
     * day of the month.
     */
    private String dateFormat;
    private String title;
    /**
     * Passed to the tile API. requestTableData treats an empty value as the daily case and queries
     * a 24-hour window; otherwise it queries a single hour.
     */
    private String type;
    /**
     * Underscore-joined code such as "hb_r" or "hb_pre". requestTableData splits it, sends both
     * parts to the monitor service and uses the second part to choose labels, filters and sorting.
     */
    private String element;
    /**
     * Glide targets of the current load, one per frame; the list is replaced at the start of every
     * load.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * 图片数组
     */
    private Bitmap[] bitmaps;
    /**
     * 执行到第几张图片
     */
    private int bitmapIndex = 0;

    /**
     * Progress dialog of the current load. Image callbacks update and dismiss whichever dialog
     * this field holds when they run.
     */
    private ProgressDialog dialog;
    /**
     * Frame times in display order, so timeList.get(k) belongs to bitmaps[k] and to the radio
     * button with id k. It is null until the first load reaches its loop, and requestTableData
     * checks for that.
     */
    private List<Long> timeList;
    /**
     * Number of frames requested: 24 hourly, 10 daily. loadImg and loadDryImg also compare it with
     * 10 to choose the button width.
     */
    private int size;


    /**
     * The order matters. Views must be found before initData writes the title and tag, and
     * listeners are set before the first request. requestData returns at once, and the frames
     * arrive later through callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window before the layout is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_live_pre);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        initData();
        setListener();
        requestData();
    }

    protected void initView() {
        fabBack = (FloatingActionButton) findViewById(R.id.fab_back);
        tvTable = (TextView) findViewById(R.id.tv_table);
        tvHourPre = (TextView) findViewById(R.id.tv_hour_pre);
        tvDayPre = (TextView) findViewById(R.id.tv_day_pre);
        // Starts with the hourly tab selected, to match the hourly state that initData sets.
        tvHourPre.setSelected(true);
        pvView = (PhotoView) findViewById(R.id.pv_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTable = (TextView) findViewById(R.id.tv_table);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        rgTags = (CustomRadioGroup) findViewById(R.id.id_flowlayout);
    }

    /**
     * Sets the same hourly state as the tvHourPre click handler, but it also sets the title and
     * does not request data itself. Keep the two in step when changing the defaults.
     */
    private void initData() {
        liveHb = "";
        title = "湖北省逐时降水实况";
        type = "livegrid";
        element = "hb_r";
        size = 24;
        dateFormat = "HH";
        tag = "小时";
        tvTitle.setText("降水实况");
        tvTag.setText(tag);

    }

    /**
     * Wires the back button, the two mode tabs, the table button and the frame arrows. The arrows
     * move only through the radio group, so the group listener stays the one place that swaps the
     * image.
     */
    protected void setListener() {
        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvHourPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every request field to the hourly values and reloads. The previous mode's
                // frames stay in bitmaps until the new loader replaces the array.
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
        tvDayPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Daily mode: liveHb "rain24" sends requestData to the offline image branch with
                // "08:00:00". The empty type makes requestTableData query a 24-hour window, and
                // the element part "pre" selects daily rainfall labels and ranking.
                tvHourPre.setSelected(false);
                tvDayPre.setSelected(true);
                liveHb = "rain24";
                title = "湖北省逐日降水实况";
                type = "";
                element = "hb_pre";
                size = 10;
                dateFormat = "dd";
                tag = "日期";
                tvTag.setText(tag);
                requestData();
            }
        });
        tvTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTableData();
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmaps is null before any load starts and after the progress dialog is
                // cancelled; both arrows then do nothing.
                if (bitmaps == null) {
                    return;
                }
                // Valid indexes run from 0 to length - 1. With 24 frames, index 23 is the last
                // one, so a press there only shows the toast.
                if (bitmapIndex >= bitmaps.length - 1) {
                    ToastUtil.showToast("最后一张!");
                } else {
                    bitmapIndex++;
                    // Checking the button whose id is bitmapIndex fires the group listener, which
                    // sets bitmapIndex again and swaps the image. This handler only moves the
                    // index.
                    RadioButton rbTag = (RadioButton) rgTags.findViewById(bitmapIndex);
                    rbTag.setChecked(true);
                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmaps == null) {
                    return;
                }
                // Index 0 is the first button and the first slot of bitmaps; a press there only
                // shows the toast.
                if (bitmapIndex == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    bitmapIndex--;
                    RadioButton rbTag = (RadioButton) rgTags.findViewById(bitmapIndex);
                    rbTag.setChecked(true);
                }
            }
        });
    }

    /**
     * Fetches station values for the frame at bitmapIndex and shows them ranked in a full-screen
     * popup. The daily path asks for a 24-hour window of any-time data; the hourly path asks for
     * the surface data of one hour.
     */
    private void requestTableData() {
        // Rejects a press before any frames are listed, and rejects the -1 index that loadImg sets
        // for an empty list.
        if (timeList == null || bitmapIndex < 0 || bitmapIndex >= timeList.size()) {
            return;
        }
        // Each callback below dismisses this loading view first, on success as well as on failure.
        LoadingView loadingView = new LoadingView(this);
        loadingView.showLoading();
        // For example, "hb_pre" splits into "hb" and "pre", and "hb_r" splits into "hb" and "r";
        // only tagArr[0] and tagArr[1] are read.
        if (element.contains("_")) {
            String[] tagArr = element.split("_");
            // An empty type is the daily setting that the tvDayPre click writes.
            if (TextUtils.isEmpty(type)) {
                long endTime = timeList.get(bitmapIndex);
                // The window ends at the frame time and starts 23 hours earlier. For example, a
                // frame at 08 gives a start at 09 of the day before.
                long startTime = DateUtils.addHours(endTime, -23);
                // Request strings are converted with bjToUtc, while the popup's time label formats
                // the unconverted start and end.
                String startDateStr = DateUtils.format(DateUtils.bjToUtc(startTime), "yyyy-MM-dd HH:mm:ss");
                String endDateStr = DateUtils.format(DateUtils.bjToUtc(endTime), "yyyy-MM-dd HH:mm:ss");


                Log.d(TAG, "requestTableData: " + endTime);
                Log.d(TAG, "requestTableData: " + endDateStr);
                // Arguments in order are the first element part, "1", the second part, "hour", and
                // the start and end strings.
                RetrofitUtil.getService(MonitorService.class).getAnyTimeData(tagArr[0], "1", tagArr[1], "hour", startDateStr, endDateStr)
                        .enqueue(new DefaultCallBack<WeatherAnyTimeData>() {
                            @Override
                            protected void onFail(Call<WeatherAnyTimeData> call, Throwable t) {
                                loadingView.dismiss();
                                super.onFail(call, t);
                            }

                            @Override
                            protected void onSuccess(WeatherAnyTimeData result) {
                                // The view is dismissed before the null and empty checks, so an
                                // empty answer closes the loader and shows no popup.
                                loadingView.dismiss();
                                if (result != null) {
                                    List<SurfAnyTimeData> list = result.getArriveList();
                                    if (list != null && list.size() > 0) {
                                        View contentView = View.inflate(MainLivePreActivity.this, R.layout.main_live_table_pop, null);
                                        TextView tvTableTitle = contentView.findViewById(R.id.tv_table_title);
                                        TextView tvTableTime = contentView.findViewById(R.id.tv_table_time);
                                        TextView tvTableElement = contentView.findViewById(R.id.tv_table_element);
                                        // The column heading depends on the second element part
                                        // and, for temperature, on liveHb. Any other combination
                                        // keeps the layout's own text.
                                        if ("pre".equals(tagArr[1])) {
                                            tvTableElement.setText("日降水量(毫米)");
                                        } else if ("temp".equals(tagArr[1]) && "maxtemp24".equals(liveHb)) {
                                            tvTableElement.setText("日最高气温(℃)");
                                        } else if ("temp".equals(tagArr[1]) && "mintemp24".equals(liveHb)) {
                                            tvTableElement.setText("日最低气温(℃)");
                                        } else if ("snow".equals(tagArr[1])) {
                                            tvTableElement.setText("日积雪深度厘米)");
                                        }
                                        tvTableTitle.setText(title + "排行");
                                        tvTableTime.setText(DateUtils.format(startTime, "yyyy-MM-dd HH") + "至" + DateUtils.format(endTime, "yyyy-MM-dd HH"));
                                        // Fills the screen. The true flag makes the popup
                                        // focusable, so it takes touch and key input away from the
                                        // activity until it is dismissed.
                                        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                        ImageView ivClose = contentView.findViewById(R.id.iv_close);
                                        ivClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                pop.dismiss();
                                            }
                                        });
                                        RecyclerView rvTable = contentView.findViewById(R.id.rv_table);
                                        rvTable.setLayoutManager(new LinearLayoutManager(MainLivePreActivity.this));
                                        // The anchor view only provides the window to attach to;
                                        // the list is filled after the popup is already showing.
                                        pop.showAtLocation(fabBack, Gravity.CENTER, 0, 0);
                                        List<SurfAnyTimeData> list2 = new ArrayList<>();
                                        // Builds the ranked list. Values above 9999 are dropped
                                        // for every element, and rain and snow also drop zero and
                                        // negative values. For example, a station with 0 mm of
                                        // rain is left out of the ranking.
                                        for (SurfAnyTimeData data : list) {
                                            if ("pre".equals(tagArr[1])) {
                                                Float pre = data.getPre();
                                                if (pre > 9999 || pre <= 0) {
                                                    continue;
                                                }
                                            } else if ("temp".equals(tagArr[1]) && "maxtemp24".equals(liveHb)) {
                                                // Only the upper bound applies to temperatures, so
                                                // negative maxima and minima stay in the list.
                                                if (data.getTempMax() > 9999) continue;
                                            } else if ("temp".equals(tagArr[1]) && "mintemp24".equals(liveHb)) {
                                                if (data.getTempMin() > 9999) continue;
                                            } else if ("snow".equals(tagArr[1])) {
                                                Float snowDepth = data.getSnowDepth();
                                                if (snowDepth > 9999 || snowDepth <= 0) {
                                                    continue;
                                                }
                                            }
                                            list2.add(data);
                                        }
                                        // MyAdapter sorts list2 in its constructor, so the order
                                        // here does not matter.
                                        rvTable.setAdapter(new MyAdapter(list2, tagArr[1]));
                                    }
                                }
                            }
                        });
            } else {
                // Hourly path: only the single frame time is sent to the service.
                long endTime = timeList.get(bitmapIndex);
                // startTime here serves only the one-hour label on the popup.
                long startTime = DateUtils.addHours(endTime, -1);
                String dateStr = DateUtils.format(DateUtils.bjToUtc(endTime), "yyyy-MM-dd HH:mm:ss");
                Log.d(TAG, "requestTableData: " + dateStr);
                String elem = "";
                // Maps the letter code to the service's element name: "r" becomes "pre" and "t"
                // becomes "temp". Any other letter leaves it empty.
                if ("r".equals(tagArr[1])) {
                    elem = "pre";
                } else if ("t".equals(tagArr[1])) {
                    elem = "temp";
                }
                // Arguments in order are the first element part, the mapped element, "1", "hour"
                // and the frame time.
                RetrofitUtil.getService(MonitorService.class).getSurfData(tagArr[0], elem, "1", "hour", dateStr)
                        .enqueue(new DefaultCallBack<WeatherData>() {
                            @Override
                            protected void onFail(Call<WeatherData> call, Throwable t) {
                                loadingView.dismiss();
                                super.onFail(call, t);
                            }

                            @Override
                            protected void onSuccess(WeatherData result) {
                                loadingView.dismiss();
                                if (result != null) {
                                    List<SurfData> list = result.getArriveList();
                                    if (list != null && list.size() > 0) {
                                        View contentView = View.inflate(MainLivePreActivity.this, R.layout.main_live_table_pop, null);
                                        TextView tvTableTitle = contentView.findViewById(R.id.tv_table_title);
                                        TextView tvTableTime = contentView.findViewById(R.id.tv_table_time);
                                        TextView tvTableElement = contentView.findViewById(R.id.tv_table_element);
                                        if ("r".equals(tagArr[1])) {
                                            tvTableElement.setText("小时降水量(毫米)");
                                        } else if ("t".equals(tagArr[1])) {
                                            tvTableElement.setText("当前气温(℃)");
                                        }
                                        tvTableTitle.setText(title + "排行");
                                        tvTableTime.setText(DateUtils.format(startTime, "yyyy-MM-dd HH") + "至" + DateUtils.format(endTime, "yyyy-MM-dd HH"));
                                        PopupWindow pop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                        ImageView ivClose = contentView.findViewById(R.id.iv_close);
                                        ivClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                pop.dismiss();
                                            }
                                        });
                                        RecyclerView rvTable = contentView.findViewById(R.id.rv_table);
                                        rvTable.setLayoutManager(new LinearLayoutManager(MainLivePreActivity.this));
                                        // Anchored on tvTitle, which lies in the same window as
                                        // fabBack, so the centered placement is the same.
                                        pop.showAtLocation(tvTitle, Gravity.CENTER, 0, 0);

                                        List<SurfData> list2 = new ArrayList<>();
                                        for (SurfData data : list) {
                                            // Hourly rain drops values that are zero, negative or
                                            // above 9999. Hourly temperature drops only values
                                            // above 999.
                                            if ("r".equals(tagArr[1])) {
                                                Float pre1H = data.getSurfPreData().getPre1H();
                                                if (pre1H > 9999 || pre1H <= 0) {
                                                    continue;
                                                }
                                            } else if ("t".equals(tagArr[1])) {
                                                if (data.getSurfTempData().getTemperature() > 999) continue;
                                            }
                                            list2.add(data);
                                        }
                                        // MyHourAdapter sorts list2 in place before the list is
                                        // drawn.
                                        rvTable.setAdapter(new MyHourAdapter(list2, tagArr[1]));
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Chooses one of three request paths by liveHb. Each success hands a non-null result list to
     * the matching loader, and failures get DefaultCallBack's own handling.
     */
    private void requestData() {
        if (TextUtils.isEmpty(liveHb)) {
            // Tile path: the result content may be null, and loadImg turns that into the no-data
            // toast.
            RetrofitUtil.getService(TileService.class)
                    .livePictureImage(type, element, 0, size)
                    .enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                        @Override
                        protected void onSuccess(PageResult<LivePictureResponse> result) {
                            if (result != null) {
                                ArrayList<LivePictureResponse> content = result.getContent();
                                loadImg(content);
                            }
                        }
                    });
        } else if ("干旱预测".equals(liveHb)) {
            // INVISIBLE hides the table button but keeps its space in the layout.
            tvTable.setVisibility(View.INVISIBLE);
            // Passes element, liveHb and size to productList; the non-empty product list goes to
            // loadDryImg.
            RetrofitUtil.getService(DocumentService.class).productList(element, liveHb, size)
                    .enqueue(new DefaultCallBack<ProductResponse>() {
                        @Override
                        protected void onSuccess(ProductResponse result) {
                            if (result != null) {
                                PageResult<Product> data = result.getData();
                                if (data != null) {
                                    List<Product> list = data.getContent();
                                    if (list != null && list.size() > 0) {
                                        loadDryImg(list);
                                    }
                                }

                            }
                        }
                    });
        } else {
            // The three temperature and snow keys request "20:00:00" images, and "rain24" requests
            // "08:00:00" images, each limited to size items.
            Call<Rain24ProductEntity> imgCall = null;
            if ("snow24".equals(liveHb) || "maxtemp24".equals(liveHb) || "mintemp24".equals(liveHb)) {
                imgCall = RetrofitUtil.getService(DocumentService.class)
                        .getOfflineImg(liveHb, "20:00:00", size);
            } else if ("rain24".equals(liveHb)) {
                imgCall = RetrofitUtil.getService(DocumentService.class)
                        .getOfflineImg(liveHb, "08:00:00", size);
            }
            imgCall.enqueue(new DefaultCallBack<Rain24ProductEntity>() {
                @Override
                protected void onSuccess(Rain24ProductEntity result) {
                    if (result != null) {
                        List<Rain24Product> list = result.getContent();
                        if (list != null && list.size() > 0) {
                            loadImg2(list);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads offline *24 images the same way as loadImg, except that every button takes a sixth of
     * the row width.
     */
    private void loadImg2(final List<Rain24Product> list) {
        final int size = list.size();
        // Starts at the last slot, matching the last button that is checked below and the image
        // shown once all frames are loaded.
        bitmapIndex = size - 1;
        if (list != null && size > 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Setting bitmaps to null makes every pending image callback return early and makes
            // both arrows do nothing until the next load.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            // A fresh array for each load. frames keeps a reference to it so callbacks can tell
            // whether their load is still the current one.
            bitmaps = new Bitmap[size];
            timeList = new ArrayList<>(size);
            final Bitmap[] frames = bitmaps;
            // Walks the server list backwards. For a list [A, B, C], j = 0 receives C and j = 2
            // receives A, and timeList becomes [C, B, A] times. The last button, id 2, therefore
            // shows list.get(0).
            for (int i = list.size() - 1, j = 0; i >= 0; i--, j++) {
                Long beijingTime = list.get(i).getDt();
                timeList.add(beijingTime);
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
                final int finalJ = j;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // loading was cancelled or replaced by a newer load
                                if (bitmaps == null || bitmaps != frames) {
                                    return;
                                }
                                bitmaps[finalJ] = bitmap;
                                // Progress is the number of filled slots, not the count of
                                // callbacks. For example, 10 of 24 images gives 10 on a maximum of
                                // 24.
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // The dialog stays up and no image is set until every slot holds a
                                // bitmap. Progress alone never closes it; a failed image does.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    // Shows the last slot, which matches the checked last button.
                                    pvView.setImageBitmap(bitmaps[size - 1]);
                                }

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // Closes the dialog after any single failure. The failed slot
                                // stays null, so the completion check above never passes for this
                                // load.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            // Counts the non-null slots among the first size entries; its
                            // parameters shadow the field and the outer size.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // Returns true only when every slot from 0 to size - 1 holds a bitmap.
                            private boolean loadAll() {
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });

                targets.add(target);
            }

            // Old buttons are removed first, so the ids 0 to n - 1 stay unique within the group.
            rgTags.removeAllViews();
            for (int i = 0; i < timeList.size(); i++) {
                Long beijingTime = timeList.get(i);
                String timeStr = DateUtils.format(beijingTime, dateFormat);
                RadioButton rbTag = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rbTag.setText(timeStr);
                // Ids equal timeList indexes; the arrows and the group listener rely on this.
                rbTag.setId(i);
                int width = getResources().getDisplayMetrics().widthPixels;
                int dip2px = DisplayUtil.dip2px(this, 20);
                int i1 = width - dip2px;
                // Six buttons per row. For example, a 1080 px screen with dip2px returning 60
                // gives 1020 / 6 = 170 px.
                int itemWidth = i1 / 6;
                rbTag.setWidth(itemWidth);

                rgTags.addView(rbTag);

                // The last button is checked before the listener below is attached for this load.
                if (i == timeList.size() - 1) {
                    rbTag.setChecked(true);
                }
            }

            // Each checked id becomes bitmapIndex and picks the frame with that index.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rgTags, int id) {
                    Log.d(TAG, "onCheckedChanged: " + id);
                    bitmapIndex = id;
                    // Captures the user's current zoom and pan and reapplies it after the swap, so
                    // stepping frames keeps the same view of the map.
                    Matrix displayMatrix = new Matrix();
                    pvView.getSuppMatrix(displayMatrix);
                    // Cancelling clears bitmaps, and this check keeps the listener from reading
                    // the cleared array.
                    if (bitmaps == null) {
                        return;
                    }
                    pvView.setImageBitmap(bitmaps[id]);
                    pvView.setDisplayMatrix(displayMatrix);

                }
            });
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }


    /**
     * Loads tile picture pages. Unlike loadImg2, it tolerates a null list, and it sizes the
     * buttons by the current mode.
     */
    private void loadImg(final List<LivePictureResponse> list) {
        final int size = list == null ? 0 : list.size();
        // An empty or null list leaves bitmapIndex at -1, so only the toast runs and
        // requestTableData refuses to query.
        bitmapIndex = size - 1;
        if (list != null && size > 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            timeList = new ArrayList<>(size);
            final Bitmap[] frames = bitmaps;
            // Fills slots in reverse server order, so slot size - 1 holds list.get(0); the last
            // button and the final image both point there.
            for (int i = list.size() - 1, j = 0; i >= 0; i--, j++) {
                Long beijingTime = list.get(i).getDt();
                timeList.add(beijingTime);
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
                final int finalJ = j;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // loading was cancelled or replaced by a newer load
                                if (bitmaps == null || bitmaps != frames) {
                                    return;
                                }
                                bitmaps[finalJ] = bitmap;
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Completion means every slot is filled. A failure closes the
                                // dialog early, and then no frame is set here for this load.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[size - 1]);
                                }

                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failure closes the dialog but leaves the other downloads
                                // running; their bitmaps still fill the array for the buttons.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean loadAll() {
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });

                targets.add(target);
            }

            rgTags.removeAllViews();
            for (int i = 0; i < timeList.size(); i++) {
                Long beijingTime = timeList.get(i);
                String timeStr = DateUtils.format(beijingTime, dateFormat);
                RadioButton rbTag = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rbTag.setText(timeStr);
                rbTag.setId(i);

                int width = getResources().getDisplayMetrics().widthPixels;
                int dip2px = DisplayUtil.dip2px(this, 20);
                int i1 = width - dip2px;
                // The daily mode's 10 frames get six buttons per row and the hourly 24 get eight.
                // For example, 1020 px / 8 = 127 px per button.
                if (MainLivePreActivity.this.size == 10) {
                    int itemWidth = i1 / 6;
                    rbTag.setWidth(itemWidth);
                } else {
                    int itemWidth = i1 / 8;
                    rbTag.setWidth(itemWidth);
                }

                rgTags.addView(rbTag);

                if (i == timeList.size() - 1) {
                    rbTag.setChecked(true);
                }
            }

            // Reuses the zoom-preserving swap; the null check covers a cancelled load.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rgTags, int id) {
                    Log.d(TAG, "onCheckedChanged: " + id);
                    bitmapIndex = id;
                    Matrix displayMatrix = new Matrix();
                    pvView.getSuppMatrix(displayMatrix);
                    if (bitmaps == null) {
                        return;
                    }
                    pvView.setImageBitmap(bitmaps[id]);
                    pvView.setDisplayMatrix(displayMatrix);

                }
            });
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }

    }

    /**
     * Loads product images for the "干旱预测" path, using getUrl for each item's address. Slot order,
     * dialog and buttons work as in loadImg.
     */
    private void loadDryImg(final List<Product> list) {
        final int size = list.size();
        bitmapIndex = size - 1;
        if (list != null && size > 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            timeList = new ArrayList<>(size);
            // Reverses the list into slots so the last slot and the checked last button hold
            // list.get(0).
            for (int i = list.size() - 1, j = 0; i >= 0; i--, j++) {
                Long beijingTime = list.get(i).getDt();
                timeList.add(beijingTime);
                Log.d(TAG, "ImageUrl: " + list.get(i).getUrl());
                final int finalJ = j;
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            // No failure callback is overridden here, so the dialog closes only
                            // when every slot fills or when the user cancels it.
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // loading was cancelled
                                if (bitmaps == null) {
                                    return;
                                }
                                bitmaps[finalJ] = bitmap;
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // The first frame is shown only after all size slots are filled.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[size - 1]);
                                }

                            }

                            // Counts the filled slots for the progress bar.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // Returns false at the first empty slot.
                            private boolean loadAll() {
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });

                targets.add(target);
            }

            rgTags.removeAllViews();
            for (int i = 0; i < timeList.size(); i++) {
                Long beijingTime = timeList.get(i);
                String timeStr = DateUtils.format(beijingTime, dateFormat);
                RadioButton rbTag = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rbTag.setText(timeStr);
                rbTag.setId(i);

                int width = getResources().getDisplayMetrics().widthPixels;
                int dip2px = DisplayUtil.dip2px(this, 20);
                int i1 = width - dip2px;
                // The button width follows the current mode, as in loadImg.
                if (MainLivePreActivity.this.size == 10) {
                    int itemWidth = i1 / 6;
                    rbTag.setWidth(itemWidth);
                } else {
                    int itemWidth = i1 / 8;
                    rbTag.setWidth(itemWidth);
                }

                rgTags.addView(rbTag);

                if (i == timeList.size() - 1) {
                    rbTag.setChecked(true);
                }
            }

            // Carries the current zoom matrix over to the newly selected frame.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup rgTags, int id) {
                    Log.d(TAG, "onCheckedChanged: " + id);
                    bitmapIndex = id;
                    Matrix displayMatrix = new Matrix();
                    pvView.getSuppMatrix(displayMatrix);
                    pvView.setImageBitmap(bitmaps[id]);
                    pvView.setDisplayMatrix(displayMatrix);

                }
            });
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Caches the five views of one row of main_live_pop_rv_item; llTable receives the stripe
     * color.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTableNum;
        private TextView tvTableStation;
        private TextView tvTableVal;
        private LinearLayout llTable;
        private TextView tvTableCity;

        public MyHolder(View itemView) {
            super(itemView);
            tvTableNum = (TextView) itemView.findViewById(R.id.tv_table_num);
            tvTableStation = (TextView) itemView.findViewById(R.id.tv_table_station);
            tvTableVal = (TextView) itemView.findViewById(R.id.tv_table_val);
            llTable = itemView.findViewById(R.id.ll_table_item);
            tvTableCity = itemView.findViewById(R.id.tv_table_city);
        }
    }

    /**
     * Ranks daily any-time station data for the popup. elem is the second element part: "pre",
     * "temp" or "snow".
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<SurfAnyTimeData> list;
        private String elem;

        public MyAdapter(List<SurfAnyTimeData> list2, String s) {
            list = list2;
            elem = s;
            // Sorted in place in the constructor, so the caller's list2 is reordered too. Rain,
            // daily maximum temperature and snow depth rank highest first; daily minimum
            // temperature ranks lowest first. Values are compared as floats, so even a small gap
            // like 12.5 against 12.45 keeps its order.
            Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                @Override
                public int compare(SurfAnyTimeData data, SurfAnyTimeData t1) {
                    // The temperature branches read the activity's liveHb when the sort runs, and
                    // the sort runs once, in this constructor.
                    if ("pre".equals(elem)) {
                        return Float.compare(t1.getPre(), data.getPre());
                    } else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
                        return Float.compare(t1.getTempMax(), data.getTempMax());
                    } else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
                        return Float.compare(data.getTempMin(), t1.getTempMin());
                    } else if ("snow".equals(elem)) {
                        return Float.compare(t1.getSnowDepth(), data.getSnowDepth());

                    }
                    // Reached only when elem and liveHb match none of the branches above.
                    return -1;
                }
            });

        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one row into the RecyclerView without attaching it; the RecyclerView adds
            // it later.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(contentView);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            SurfAnyTimeData surfData = list.get(position);
            // Even positions get gray2 and odd positions get white, giving striped rows.
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Stays 0 when elem matches no branch, which is then displayed as "0".
            Float val = 0.0f;
            if ("pre".equals(elem)) {
                val = surfData.getPre();
            } else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
                val = surfData.getTempMax();
            } else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
                val = surfData.getTempMin();
            } else if ("snow".equals(elem)) {
                val = surfData.getSnowDepth();
            }
            String stationName = surfData.getName();
            String area = surfData.getCity();
            // Keeps only the text before the first full-width bracket, so a city written as X（Y）
            // shows as X.
            if (area.contains("（")) {
                area = area.substring(0, area.indexOf("（"));
            }
            holder.tvTableCity.setText(area);
            // The rank starts at 1 and follows the sorted position.
            holder.tvTableNum.setText(position + 1 + "");
            holder.tvTableStation.setText(stationName);
            // Rounds to one decimal place, so 12.46 shows as 12.5. Only the exact text 0.0 becomes
            // 0, while 12.0 stays 12.0.
            String pre2 = String.format("%.1f", val);
            if ("0.0".equals(pre2)) {
                pre2 = "0";
            }
            holder.tvTableVal.setText(pre2);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Ranks hourly surface data, rain by one-hour amount and temperature by current value, as
     * chosen by elem "r" or "t".
     */
    class MyHourAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<SurfData> list;
        private String elem;

        public MyHourAdapter(List<SurfData> list2, String s) {
            list = list2;
            elem = s;
            // Both hourly elements rank highest first, using times-10 scaling before the int cast.
            Collections.sort(list, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData data, SurfData t1) {
                    if ("r".equals(elem)) {

                        // Differences are scaled by ten and cut to int. For 12.5 against 12.45,
                        // the difference 0.5 becomes 0, so the two compare equal and keep their
                        // previous relative order.
                        return (int) (t1.getSurfPreData().getPre1H() * 10 - data.getSurfPreData().getPre1H() * 10);
                    } else if ("t".equals(elem)) {
                        // For t1 = 5.0 and data = -3.2, the result is 50 + 32 = 82, which is
                        // positive, so data sorts after t1 and warmer stations come first.
                        return (int) (t1.getSurfTempData().getTemperature() * 10 - data.getSurfTempData().getTemperature() * 10);
                    }
                    return -1;
                }
            });
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout and holder as the daily table.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(contentView);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            SurfData surfData = list.get(position);
            // Alternates gray2 and white backgrounds by position, as in the daily table.
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            Float val = 0.0f;
            if ("r".equals(elem)) {
                // The value comes from the nested precipitation or temperature object that matches
                // elem.
                val = surfData.getSurfPreData().getPre1H();
            } else if ("t".equals(elem)) {
                val = surfData.getSurfTempData().getTemperature();
            }
            String stationName = surfData.getName();
            String area = surfData.getCity();
            // Cuts the city text at the first full-width bracket.
            if (area.contains("（")) {
                area = area.substring(0, area.indexOf("（"));
            }
            holder.tvTableCity.setText(area);
            holder.tvTableNum.setText(position + 1 + "");
            holder.tvTableStation.setText(stationName);
            // Rounded to one decimal place, with only the exact text 0.0 shortened to 0.
            String pre2 = String.format("%.1f", val);
            if ("0.0".equals(pre2)) {
                pre2 = "0";
            }
            holder.tvTableVal.setText(pre2);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return list == null ? 0 : list.size();
        }
    }

}
