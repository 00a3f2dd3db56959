/*
 * Shows the Hubei daily highest or lowest temperature as a sequence of map frames, with a
 * horizontal day strip to pick a frame and a station ranking table for the chosen day. A radio
 * choice sets the query fields (liveHb, title, element, size, dateFormat) and calls requestData.
 * requestData picks a service by liveHb and hands the result list to one of three loaders. Each
 * loader fills bitmaps and timeList in the same reversed order, so one index picks both a frame
 * and its time. The loader for the temperature choices then calls requestTableData, which builds
 * resultList for MyAdapter to sort and show.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.TemperatureAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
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
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * 湖北省温度和雨量
 */
public class MainTemperatureLiveActivity extends BaseToolBarActivity {
    /**
     * Zoomable view that shows the selected frame from bitmaps.
     */
    private PhotoView pvView;
    /**
     * Horizontal day strip; its item positions match the indices of bitmaps and timeList.
     */
    private RecyclerView rv;
    /**
     * Service type argument; requestTableData only sends its request when this is empty.
     */
    private String type;
    /**
     * Underscore-joined pair such as "hb_temp", split in requestTableData into a station prefix
     * and an element key.
     */
    private String element;
    /**
     * Product key that chooses the branch in requestData and the value column read by the table
     * filter, comparator and binder.
     */
    private String liveHb;
    private TextView tvTableTitle;
    private TextView tvTableTime;
    private TextView tvTableElement;
    private RecyclerView rv_table;
    private ProgressDialog dialog;
    /**
     * Frame times, filled in the same loop as bitmaps, so timeList.get(i) is the time of
     * bitmaps[i].
     */
    private List<Long> timeList;
    /**
     * Page size sent with each image request; the loaders use a local count of the same name for
     * the frames actually returned.
     */
    private int size;
    /**
     * Pattern for the day-strip labels, e.g. "dd日" turns a time on the 5th into "05日".
     */
    private String dateFormat;
    private RadioGroup rg;
    /**
     * Rows of the current ranking table; MyAdapter sorts this same list in place, so each sort
     * toggle reorders it again.
     */
    private List<SurfAnyTimeData> resultList;
    private String title;
    /**
     * One slot per frame, filled as Glide delivers each bitmap; set to null when the progress
     * dialog is cancelled, which turns off frame clicks.
     */
    private Bitmap[] bitmaps;
    /**
     * Index of the shown frame; requestTableData reads timeList.get(bitmapIndex) to pick the
     * 24-hour window for the table.
     */
    private int bitmapIndex = 0;
    /**
     * Parts of element around the underscore; split[1] is the element key ("temp", "pre" or
     * "snow") used by the table code.
     */
    private String[] split;
    /**
     * Glide targets of the current load, kept so a cancel can reach them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private TextView tv_table_element;
    private ImageView iv_arrow;
    private TextView tv_date;

    public MainTemperatureLiveActivity() {
        // Passes the layout and the toolbar title string resource to the base activity.
        super(R.layout.activity_main_temperature_live, R.string.main_temperature_live);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // tvTableElement and tv_table_element below are looked up by the same id, so both fields
        // refer to one header view.
        super.initView(savedInstanceState);
        rg = findViewById(R.id.rg);
        rv = findViewById(R.id.rv);
        pvView = findViewById(R.id.pv_view);
        tvTableTitle = findViewById(R.id.tv_table_title);
        tvTableTime = findViewById(R.id.tv_table_time);
        tvTableElement = findViewById(R.id.tv_table_element);
        rv_table = findViewById(R.id.rv_table);
        tv_table_element = findViewById(R.id.tv_table_element);
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_date = findViewById(R.id.tv_date);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // 注册点击事件
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Both choices share element "hb_temp", size 10 and the "dd日" day format; they differ
            // only in liveHb and title, which select the highest or lowest value column.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_temp) {
                    //maxtemp24 最高气温
                    // mintemp24 最低气温
                    liveHb = "maxtemp24";
                    title = "湖北省逐日最高气温";
                    type = "";
                    element = "hb_temp";
                    size = 10;
                    dateFormat = "dd日";
                    // With liveHb set to "maxtemp24" here, requestData takes its offline-image
                    // branch and the load ends in loadImg2.
                    requestData();
                } else if (checkedId == R.id.rb_temp_low) {
                    liveHb = "mintemp24";
                    title = "湖北省逐日最低气温";
                    type = "";
                    element = "hb_temp";
                    size = 10;
                    dateFormat = "dd日";
                    requestData();
                }
            }
        });

        tv_table_element.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to re-sort until a table response has set both resultList and split.
                if (resultList == null || split == null) {
                    return;
                }
                // Highest and lowest temperature keep separate sort flags, each with its own
                // default: 0 means descending for the highest and ascending for the lowest.
                if (liveHb.equals("maxtemp24")) {
                    // First tap on the default order: switch to ascending, red header and up
                    // arrow.
                    if (sort == 0) {
                        tv_table_element.setTextColor(getResources().getColor(R.color.red));
                        iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_up));
                        sort = 1;

                    } else {
                        sort = 0;
                        tv_table_element.setTextColor(getResources().getColor(R.color.black));
                        iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_down));
                    }
                    // A new adapter re-sorts resultList in place with the new flag; e.g. highest
                    // values 35.2, 33.8, 36.1 become 33.8, 35.2, 36.1 after the first tap.
                    rv_table.setAdapter(new MyAdapter(resultList, split[1], sort));
                } else {
                    //0 从小到大 升序
                    if (minSort == 0) {
                        tv_table_element.setTextColor(getResources().getColor(R.color.red));
                        iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_down));
                        minSort = 1;

                    } else {
                        //1 从大到小 降序
                        minSort = 0;
                        tv_table_element.setTextColor(getResources().getColor(R.color.black));
                        iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_up));
                    }
                    // Same re-sort for the lowest temperature, using minSort in place of sort.
                    rv_table.setAdapter(new MyAdapter(resultList, split[1], minSort));
                }
            }
        });
    }

    // 最高气温排序：0 降序，1 升序
    int sort = 0;
    // 最低气温排序：0 升序，1 降序
    int minSort = 0;

    /**
     * Fetches station values for the 24 hours ending at the frame time timeList.get(bitmapIndex),
     * then fills the ranking table. Must run only after a loader has filled timeList and set
     * bitmapIndex.
     */
    private void requestTableData() {
        LoadingView loadingView = new LoadingView(this);
        loadingView.showLoading();
        // An element without an underscore ends the method here with no request.
        if (!element.contains("_")) {
            return;
        }
        // 湖北element = hb_temp
//        用下划线分割
        split = element.split("_");
        if (TextUtils.isEmpty(type)) {
            // For a frame time T, the window runs from T minus 23 hours to T, both passed through
            // DateUtils.bjToUtc before being formatted for the request.
            long lastDate = timeList.get(bitmapIndex);
            long startDate = DateUtils.addHours(lastDate, -23);
            //开始时间
            String startTime = DateUtils.format(DateUtils.bjToUtc(startDate), "yyyy-MM-dd HH:mm:ss");
            //结束时间
            String endTime = DateUtils.format(DateUtils.bjToUtc(lastDate), "yyyy-MM-dd HH:mm:ss");

            Log.d(TAG, "requestTableData: " + lastDate);
            Log.d(TAG, "requestTableData: " + endTime);
            // split[0] and split[1] go to the service as station prefix and element; for "hb_temp"
            // that is "hb" and "temp", with "hour" granularity.
            RetrofitUtil.getService(MonitorService.class).getAnyTimeData(split[0], "1", split[1], "hour", startTime, endTime).enqueue(new DefaultCallBack<WeatherAnyTimeData>() {
                @Override
                protected void onFail(Call<WeatherAnyTimeData> call, Throwable t) {
                    loadingView.dismiss();
                    super.onFail(call, t);
                }

                @Override
                protected void onSuccess(WeatherAnyTimeData data) {
                    loadingView.dismiss();
                    // A null body or an empty arrive list leaves the previous table and header
                    // untouched.
                    if (data != null) {
                        List<SurfAnyTimeData> resultBeans = data.getArriveList();
                        if (resultBeans != null && resultBeans.size() > 0) {

                            //这里的elem
                            // temp(气温)   snow(积雪) pre(降水)

                            if ("pre".equals(split[1])) {
                                // The header text follows the element key and, for "temp", the
                                // liveHb choice between highest and lowest.
                                tvTableElement.setText("日降水量(毫米)");
                            } else if ("temp".equals(split[1]) && "maxtemp24".equals(liveHb)) {
                                tvTableElement.setText("日最高气温(℃)");
                            } else if ("temp".equals(split[1]) && "mintemp24".equals(liveHb)) {
                                tvTableElement.setText("日最低气温(℃)");
                            } else if ("snow".equals(split[1])) {
                                tvTableElement.setText("日积雪深度厘米)");
                            }

                            tvTableTitle.setText(title + "排行");
                            // The shown period uses the frame times before UTC conversion, e.g.
                            // "2023-07-04 21至2023-07-05 20" for a 20:00 frame.
                            tvTableTime.setText(DateUtils.format(startDate, "yyyy-MM-dd HH") + "至" + DateUtils.format(lastDate, "yyyy-MM-dd HH"));

                            rv_table.setLayoutManager(new LinearLayoutManager(MainTemperatureLiveActivity.this));
                            // A fresh list replaces the old one, so the click handler always sorts
                            // the latest response.
                            resultList = new ArrayList<>();
                            for (SurfAnyTimeData surfAnyTimeData : resultBeans) {

                                // Rows are filtered on the same value column the table will show.
                                if ("pre".equals(split[1])) {
                                    Float pre = surfAnyTimeData.getPre();
                                    // Rainfall values above 9999 are dropped, and so are values of
                                    // zero or below, so only stations with rain are ranked.
                                    if (pre > 9999) {
                                        continue;
                                    }
                                    if (pre <= 0) {
                                        continue;
                                    }
                                } else if ("temp".equals(split[1]) && "maxtemp24".equals(liveHb)) {
                                    // For temperatures only values above 9999 are dropped; zero
                                    // and negative readings stay.
                                    if (surfAnyTimeData.getTempMax() > 9999) {
                                        continue;
                                    }

                                } else if ("temp".equals(split[1]) && "mintemp24".equals(liveHb)) {
                                    if (surfAnyTimeData.getTempMin() > 9999) {
                                        continue;
                                    }
                                } else if ("snow".equals(split[1])) {
                                    // Snow depth uses the same two checks as rainfall: above 9999
                                    // or at most zero is dropped.
                                    Float snowDepth = surfAnyTimeData.getSnowDepth();
                                    if (snowDepth > 9999) {
                                        continue;
                                    }
                                    if (snowDepth <= 0) {
                                        continue;
                                    }

                                }



                                resultList.add(surfAnyTimeData);

                            }
                            //恢复默认排序
                            tv_table_element.setTextColor(getResources().getColor(R.color.black));
                            // Each new response resets the active flag to 0, its default order, so
                            // the header arrow and the row order agree again.
                            if (liveHb.equals("maxtemp24")) {
                                sort = 0;
//                                0逆序 从大到小，降序
                                iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_down));
                                rv_table.setAdapter(new MyAdapter(resultList, split[1], sort));
                            } else {
                                minSort = 0;
//                                0 正序 从小到大 升序
                                iv_arrow.setImageDrawable(getResources().getDrawable(R.mipmap.sort_up));
                                rv_table.setAdapter(new MyAdapter(resultList, split[1], minSort));
                            }


                        }
                    }
                }
            });


        }
    }

    /**
     * Picks the image service by liveHb: an empty key uses the paged live-picture list, "干旱预测"
     * uses the document product list, and any other key uses the offline image list with a fixed
     * time string chosen per key. Each success path passes only non-empty results on to its
     * loader.
     */
    private void requestData() {
        if (TextUtils.isEmpty(liveHb)) {
            RetrofitUtil.getService(TileService.class).livePictureImage(type, element, 0, size).enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                @Override
                protected void onSuccess(PageResult<LivePictureResponse> data) {
                    if (data != null) {
                        ArrayList<LivePictureResponse> list = data.getContent();
                        loadImg(list);
                    }
                }
            });
        } else if ("干旱预测".equals(liveHb)) {//干旱
            // Products arrive wrapped in a page inside the response; loadDryImg runs only when the
            // page has content.
            RetrofitUtil.getService(DocumentService.class).productList(element, liveHb, size).enqueue(new DefaultCallBack<ProductResponse>() {
                @Override
                protected void onSuccess(ProductResponse data) {
                    if (data != null) {
                        PageResult<Product> data1 = data.getData();
                        if (data1 != null) {
                            List<Product> content = data1.getContent();
                            if (content != null && content.size() > 0) {
                                loadDryImg(content);
                            }
                        }
                    }
                }
            });

        } else {//降水和温度
            Call<Rain24ProductEntity> call = null;
            // Snow and both temperature keys query with the "20:00:00" time string; "rain24" uses
            // "08:00:00".
            if ("snow24".equals(liveHb) || "maxtemp24".equals(liveHb) || "mintemp24".equals(liveHb)){
                call = RetrofitUtil.getService(DocumentService.class).getOfflineImg(liveHb, "20:00:00", size);

            }
            else if ("rain24".equals(liveHb)) {//降水24小时
                call = RetrofitUtil.getService(DocumentService.class).getOfflineImg(liveHb, "08:00:00", size);

            }
            // Responses go to loadImg2, which is the only loader that also requests the ranking
            // table.
            call.enqueue(new DefaultCallBack<Rain24ProductEntity>() {
                @Override
                protected void onSuccess(Rain24ProductEntity data) {
                    if (data != null) {
                        List<Rain24Product> content = data.getContent();
                        if (content != null && content.size() > 0) {
                            loadImg2(content);
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads product images into bitmaps and the day strip, as loadImg2 does, but does not request
     * the ranking table.
     */
    private void loadDryImg(List<Product> list) {
        int size = list.size();
        // Points at the last slot, which holds the first element of the response list because the
        // loop below runs in reverse.
        bitmapIndex = size - 1;
        if (list != null && size > 0) {//如果图片大于0
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            // Fresh arrays for this load; the per-image callbacks write into the bitmaps field by
            // slot index.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            timeList = new ArrayList<>(size);
            // Walks the list from its end, so response item size-1 goes to slot 0 and item 0 to
            // slot size-1.
            for (int i = size - 1, count = 0; i >= 0; i--, count++) {
                long time = list.get(i).getDt();
                timeList.add(time);
                Log.d(TAG, "ImageUrl: " + list.get(i).getUrl());
                int finalCount = count;
                // Each image is loaded asynchronously; finalCount fixes the slot so frames land in
                // order whatever order they arrive in.
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                bitmaps[finalCount] = resource;

                                dialog.setProgress(getCachedCount(bitmaps, size));
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[size - 1]);
                                }
                            }

                            private int getCachedCount(Bitmap[] files, int size) {
                                int cachedCount = 0;
                                for (int k = 0; k < size - 1; k++) {
                                    if (files[k] != null) {
                                        cachedCount = cachedCount + 1;
                                    }
                                }
                                return cachedCount;
                            }

                            private boolean loadAll() {
                                for (int k = 0; k < size; k++) {
                                    if (bitmaps[k] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });

                targets.add(target);
            }
            // Labels are built from timeList, so label k describes bitmaps[k].
            List<String> timeStampList = new ArrayList<>();

            for (int k = 0; k < timeList.size(); k++) {
                timeStampList.add(DateUtils.format(timeList.get(k), dateFormat));
            }

            TemperatureAdapter temperatureAdapter = new TemperatureAdapter(this, timeStampList);
            rv.setAdapter(temperatureAdapter);
            temperatureAdapter.setOnClickListener(onClickListener);
            // Scrolls the strip to the last label, the same slot bitmapIndex points at.
            rv.scrollToPosition(timeStampList.size() - 1);
            // Keeps the current zoom and pan matrix across the image swap.
            Matrix matrix = new Matrix();
            pvView.getSuppMatrix(matrix);
            pvView.setImageBitmap(bitmaps[0]);
            pvView.setDisplayMatrix(matrix);
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Loads every frame of the offline product list into bitmaps, shows a progress dialog until
     * all arrive, then shows the last frame and requests the table. The day strip is built right
     * away from the response times, before any image has arrived.
     */
    private void loadImg2(List<Rain24Product> list) {
        int size = list.size();
        // E.g. 10 products give bitmapIndex 9, the slot that receives list.get(0).
        bitmapIndex = size - 1;
        // With a non-empty response (requestData only calls this with one), the toast branch is
        // not reached.
        if (list != null && size > 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling clears each pending Glide target and drops bitmaps, which both stops
            // frame clicks and makes the callbacks below ignore late images.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(MainTemperatureLiveActivity.this).clear(target);
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            // New arrays replace the old ones, so callbacks of an earlier load see a different
            // array and stop.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            timeList = new ArrayList<>(size);
            // Snapshot of this load's array, compared in each callback with the current bitmaps
            // field.
            final Bitmap[] frames = bitmaps;
            // Reverse walk: slot count receives list.get(size-1-count), so timeList and bitmaps
            // share one order.
            for (int i = size - 1, count = 0; i >= 0; i--, count++) {
                long date = list.get(i).getDt();
                timeList.add(date);
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());

                int finalCount = count;

                // Disk caching of all variants lets a repeated selection load from the local
                // cache.
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.e(TAG, "onResourceReady: ");
                                // a newer load has replaced the frames
                                if (bitmaps != frames) {
                                    return;
                                }
                                bitmaps[finalCount] = resource;

                                // Progress is the number of filled slots, e.g. 7 of 10 after seven
                                // images have arrived.
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                if (loadAll()) {
                                    // The table is requested once every bitmap is in (or at a
                                    // failed image, onLoadFailed). It reads
                                    // timeList.get(bitmapIndex), which points at the last slot.
                                    requestTableData();
                                    // Frames are shown only once complete, starting with the last
                                    // slot to match the scrolled strip.
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[size - 1]);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Log.e(TAG, "onLoadFailed: ");
                                super.onLoadFailed(errorDrawable);
                                // The isShowing check makes the table request happen once, even if
                                // several images fail.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                    requestTableData();
                                }
                            }

                            // Counts filled slots across the whole array for the progress bar.
                            private int getCachedCount(Bitmap[] files, int size) {
                                int cachedCount = 0;
                                for (int k = 0; k < size; k++) {
                                    if (files[k] != null) {
                                        cachedCount = cachedCount + 1;
                                    }
                                }
                                return cachedCount;
                            }

                            // This is true only when no slot is null, so the dialog closes once
                            // every image has arrived, or at a failed image (onLoadFailed).
                            private boolean loadAll() {
                                for (int k = 0; k < size; k++) {
                                    if (bitmaps[k] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                targets.add(target);
            }
            // Day labels in slot order, formatted with dateFormat, e.g. "05日".
            List<String> timeStampList = new ArrayList<>();

            for (int k = 0; k < timeList.size(); k++) {
                timeStampList.add(DateUtils.format(timeList.get(k), dateFormat));
            }
            // Frame taps come back through onClickListener with the label index.
            TemperatureAdapter temperatureAdapter = new TemperatureAdapter(this, timeStampList);
            rv.setAdapter(temperatureAdapter);
            temperatureAdapter.setOnClickListener(onClickListener);

            // Selects visually the same last slot that bitmapIndex already points at.
            rv.scrollToPosition(timeStampList.size() - 1);

            // 底部时间
            tv_date.setText(DateUtils.format(timeList.get(timeList.size() - 1), "MM月"));

        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Loads live-picture frames the same way as loadImg2, also updating the month label, but
     * without the frames guard or a table request.
     */
    private void loadImg(List<LivePictureResponse> list) {
        // A null list counts as empty and ends in the toast.
        int size = list == null ? 0 : list.size();
        bitmapIndex = size - 1;
        if (list != null && size > 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog1) {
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
            // Same reverse walk as the other loaders: slot count receives list.get(size-1-count).
            for (int i = size - 1, count = 0; i >= 0; i--, count++) {
                long date = list.get(i).getDt();
                timeList.add(date);
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());

                int finalCount = count;

                // Each target writes its bitmap into its own slot and closes the dialog once no
                // slot is empty.
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                bitmaps[finalCount] = resource;

                                dialog.setProgress(getCachedCount(bitmaps, size));
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[size - 1]);
                                }
                            }

                            private int getCachedCount(Bitmap[] files, int size) {
                                int cachedCount = 0;
                                for (int k = 0; k < size - 1; k++) {
                                    if (files[k] != null) {
                                        cachedCount = cachedCount + 1;
                                    }
                                }
                                return cachedCount;
                            }

                            private boolean loadAll() {
                                for (int k = 0; k < size; k++) {
                                    if (bitmaps[k] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                targets.add(target);
            }
            // Day labels follow timeList order so a tap index matches a bitmap slot.
            List<String> timeStampList = new ArrayList<>();

            for (int k = 0; k < timeList.size(); k++) {
                timeStampList.add(DateUtils.format(timeList.get(k), dateFormat));
            }
            TemperatureAdapter temperatureAdapter = new TemperatureAdapter(this, timeStampList);
            rv.setAdapter(temperatureAdapter);
            temperatureAdapter.setOnClickListener(onClickListener);

            rv.scrollToPosition(timeStampList.size() - 1);

            // 底部时间
            tv_date.setText(DateUtils.format(timeList.get(timeList.size() - 1), "MM月"));
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Handles a tap on the day strip: shows the matching frame, reloads the table for that day and
     * updates the month label.
     */
    TemperatureAdapter.OnClickListener onClickListener = new TemperatureAdapter.OnClickListener() {
        @Override
        public void onClick(int index) {
            // After a cancel bitmaps is null, so taps do nothing until the next load.
            if (bitmaps == null) {
                return;
            }
            // Set before requestTableData, which reads timeList.get(bitmapIndex) to build its
            // 24-hour window.
            bitmapIndex = index;
            // A slot whose image has not arrived yet is still null here.
            pvView.setImageBitmap(bitmaps[index]);

            requestTableData();
            // Month of the tapped frame, e.g. "07月".
            String format = DateUtils.format(timeList.get(index), "MM月");
            tv_date.setText(format);
        }
    };

    @Override
    protected void initData() {
        // Checking the first radio button fires the group listener, which starts the first load
        // with whichever choice matches that button's id.
        super.initData();
        ((RadioButton) rg.getChildAt(0)).setChecked(true);
        // The strip's layout manager is set here; its adapter only arrives after the image
        // response is handled.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Holds the views of one ranking row: rank, station, city, value and the row background.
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


    //    用于表格
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * Element key ("temp", "pre" or "snow") that, with liveHb, picks the value column.
         */
        private String elem;
        /**
         * The same list object as resultList, sorted in the constructor.
         */
        private List<SurfAnyTimeData> list;

        /**
         * Sorts the given list in place before any row is bound, so row position equals rank. sort
         * 0 is descending for rainfall, snow and highest temperature, and ascending for lowest
         * temperature.
         */
        public MyAdapter(List<SurfAnyTimeData> resultList, String elem, int sort) {
            this.list = resultList;
            this.elem = elem;
            Collections.sort(resultList, new Comparator<SurfAnyTimeData>() {
                @Override
                public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                    // liveHb is read from the activity when each comparison runs.
                    if ("pre".equals(elem)) {
                        if (0 == sort) {
                            // Values are compared as floats, so even gaps under 0.1 keep their
                            // order.
                            return Float.compare(o2.getPre(), o1.getPre());//倒序从大到小
                        } else {
                            return Float.compare(o1.getPre(), o2.getPre());//正序
                        }

                    } else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
                        if (0 == sort) {
                            return Float.compare(o2.getTempMax(), o1.getTempMax());
                        } else {
                            return Float.compare(o1.getTempMax(), o2.getTempMax());
                        }
//                        mintemp24 最低气温
                    } else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
                        // Inverted test: for lowest temperature 0 yields ascending, so the coldest
                        // station ranks first by default, e.g. -3.1 before 0.4 before 2.0.
                        if (0 != sort) {
                            return Float.compare(o2.getTempMin(), o1.getTempMin());
                        } else {
                            return Float.compare(o1.getTempMin(), o2.getTempMin());
                        }
                    } else if ("snow".equals(elem)) {
                        if (0 == sort) {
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
            // Rows use their own item layout, inflated without attaching so the RecyclerView
            // places them.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            SurfAnyTimeData info = list.get(position);
            // Even positions get gray2 and odd ones white, giving striped rows.
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            //temp(气温)   snow(积雪) pre(降水)
            Float aFloat = 0f;
            // Picks the same value column the comparator sorted on.
            if ("pre".equals(elem)) {
                aFloat = info.getPre(); //降水
            } else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {
                aFloat = info.getTempMax(); //最高气温
            } else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {
                aFloat = info.getTempMin(); //最低气温
            } else if ("snow".equals(elem)) {
                aFloat = info.getSnowDepth(); //积雪
            }
            String name = info.getName();
            String city = info.getCity();
            // A city name is cut at its first full-width opening parenthesis, so "X（Y）" shows as
            // "X".
            if (city.contains("（")) {
                int i = city.indexOf("（");
                city = city.substring(0, i);
            }
            holder.tvTableCity.setText(city);
            // Rank starts at 1: position 0 shows "1".
            holder.tvTableNum.setText((position + 1) + "");
            holder.tvTableStation.setText(name);
            // One decimal place, e.g. 23.46 becomes "23.5"; a value that rounds to "0.0" is shown
            // as "0".
            String format = String.format("%.1f", aFloat);
            if ("0.0".equals(format)) {
                format = "0";
            }
            holder.tvTableVal.setText(format);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return null == list ? 0 : list.size();
        }
    }
}
