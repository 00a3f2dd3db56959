/*
 * Shows a sequence of forecast images for one issue time and lets the user step through forecast
 * hours and issue times. onCreate binds the views and listeners, then requests one page of
 * records; a successful response is stored in contentList and passed to searchData. searchData
 * keeps only the records whose time string equals a given issue time, loads each image with Glide
 * into a fixed-size bitmap array, and builds a PlayerAssistor once every slot holds a bitmap. The
 * time controls rebuild an issue-time string and call searchData again, while the forecast-hour
 * controls move index, fhour and the subtitle and slide the player to the matching frame. Each
 * control handler returns early until the first complete load has created playerAssistor.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

// 日本预报
public class NumberForecastJAPANHRActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastJAPAN";

    private DrawerLayout drawerMenu;
    private PhotoView photoView;    // 图片展示
    private TextView tvTime1, tvTimeDivider;     // 选择发布时间，预报时效
    private RadioGroup rgTab;
    private EditText timeValue; // 显示当前选择的时间（年月日）
    private ImageView ivPrev, ivNext, ivForecastPrev, ivForecastNext;

    private FloatingActionButton ivBack, btnMenu;      // 左上角的返回
    private TextView tvSubTitle;

    /**
     * One slot per matching record of the current issue time. Setting it to null, or replacing it,
     * abandons the load in progress, because each image callback compares it with the array it
     * captured.
     */
    private Bitmap[] bitmaps; // 图片数组
    /**
     * The only list request in flight. It is cancelled before being replaced and again in
     * onDestroy.
     */
    private Call<PageResult<NumForecastResponse>> callback;  // 请求回调
    /**
     * Full record list from the last successful response. searchData filters it by time string,
     * and it stays null until the first response arrives.
     */
    private List<NumForecastResponse> contentList;  // 所有叠图内容
    private String[] dateTimes; // 所有叠图时间
    private ProgressDialog dialog;  // 加载图片进度框
    /**
     * Glide targets of the latest searchData call, rebuilt on each call.
     */
    private List<SimpleTarget<Bitmap>> targets; // 请求加载图片数组
    /**
     * Forecast hours of the matching records, in contentList order. Position i matches bitmaps[i]
     * and player frame i, which is why index can be used for all three.
     */
    private List<String> fhourList;

    private TileService tileService;
    /**
     * onCreate passes only the last entry, as the url argument of requestData.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    /**
     * Product code passed as the second argument of the list request.
     */
    private String[] JAPAN_HRProduct = {"RAIN24_0"};

    private PlayerAssistor playerAssistor;  //播放器

    // spinner1
    private String[] time1 = {"02", "08", "14", "20"};
    /**
     * Two-digit hour of the issue time. It starts as the first fixed hour, and searchData
     * overwrites it with the hour of the time it loads, so it can hold any hour found in the data.
     */
    private String timePosition = time1[0];
    /**
     * Rebuilt from fhourList every time the forecast-hour popup opens.
     */
    private ArrayAdapter<String> dividerAdapter;
    /**
     * The popup shown most recently. Its item handler dismisses it after a choice.
     */
    private PopupWindow popupWindow;

    private boolean mVisible = true;
    /**
     * Current frame, which is also the position in fhourList. Each successful searchData resets it
     * to 0, and the arrow handlers keep it within 0 and fhourList.size() - 1.
     */
    private int index = 0;  //播放指针
    /**
     * Forecast-hour string at index. Handlers save the old value before overwriting it, because
     * showSubTitle shifts the subtitle by the difference between the old and new hours.
     */
    private String fhour;   // 预报时效
    /**
     * Label of the checked tab, read once in onCreate. It is used only inside the subtitle text.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initView, since every findViewById call depends on it.
        setContentView(R.layout.activity_number_forecast_layout_rain);
        // initView must run before initListener and getTypeStr, which both use the fields it
        // fills.
        initView();
        initListener();


        type = getTypeStr();
        //日本 降水
        requestData(typeArray[4], JAPAN_HRProduct[0], 0, 100);

    }

    /**
     * Clearing bitmaps first makes any image load still pending from an earlier search drop its
     * results. The parameter named type is the product code and hides the field of the same name
     * here. On a successful, non-empty response, the time string of the first record becomes the
     * default issue time passed to searchData.
     */
    private void requestData(String url, String type, int pageNum, int pageSize) {
        bitmaps = null;
        if (callback != null) {
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).numberForecast(url, type, pageNum, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                // A non-successful HTTP status gives the same message as an empty page.
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = result.getContent();
                        // The record the server lists first decides the issue time shown after the
                        // first load.
                        String dtStr = result.getContent().get(0).getDtStr();
                        searchData(dtStr);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }

                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Calls cancelled by a newer requestData or by onDestroy end here without a
                // message. Only real failures show the toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });

    }

    /**
     * Binds every view field. It is public, but onCreate calls it before anything reads the
     * fields.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        rgTab = findViewById(R.id.rg_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvSubTitle = findViewById(R.id.tv_subtitle);


    }

    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        // 左上角返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberForecastJAPANHRActivity.this.finish();
            }
        });
        // 打开抽屉菜单
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer on the right edge, so the same button both opens and closes
                // it.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // 抽屉打开观察者
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open, the next-forecast arrow and the menu button are
                // hidden. onDrawerClosed shows them again.
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Every case returns early while playerAssistor is null, that is, until one full image set
        // has loaded. Until then, fhourList and the player that these cases use do not exist.
        switch (v.getId()) {
            case R.id.tv_time1: {    //时间1 默认发布时间1
                if (playerAssistor == null) {
                    return;
                }
                // The popup lists the four fixed issue hours. A choice rebuilds "date HH:00:00"
                // from the date field and that hour, then reloads through searchData. timePosition
                // and the label change before the lookup takes place.
                View contentView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = contentView.findViewById(R.id.list_view);
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, time1);
                listView.setAdapter(arrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timePosition = time1[position];
                        tvTime1.setText(timePosition);
                        // 重新获取数据
                        String dateTime = getTimeValue();
                        searchData(dateTime);
                        //收起
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(contentView, WRAP_CONTENT, WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The popup is placed at the bottom edge of the window, shifted right to the
                // label's x position.
                popupWindow.showAtLocation(tvTime1, Gravity.BOTTOM | Gravity.LEFT, (int) tvTime1.getX(), 0);
                break;
            }
            case R.id.tv_time_divider: {   //时间2 默认预报时效1
                if (playerAssistor == null) {
                    return;
                }
                View contentView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = contentView.findViewById(R.id.list_view);
                // The list is built from the current fhourList, so a tapped position is also the
                // frame number.
                dividerAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, fhourList);
                listView.setAdapter(dividerAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The old hour is kept for showSubTitle. For example, moving from 24 to 48
                        // moves both ends of the subtitle range 24 hours later.
                        String fhourOld = fhour;
                        fhour = fhourList.get(position);
                        showSubTitle(fhourOld);
                        tvTimeDivider.setText(fhour);
                        // 滑动播放位置
                        index = position;
                        playerAssistor.slide(index);
                        //收起
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(contentView, WRAP_CONTENT, WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTimeDivider, Gravity.BOTTOM | Gravity.LEFT, (int) tvTimeDivider.getX(), 0);
                break;
            }
            case R.id.iv_forecast_prev: {  //切换到上一个预报时效
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_prev: " + index);
                // At the first frame, index stays 0 and the toast names the shortest forecast
                // hour.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                } else {
                    String fhourOld = fhour;
                    // Pre-decrement moves index before the lookup, so fhour and the frame passed
                    // to slide are the same position.
                    fhour = fhourList.get(--index);
                    showSubTitle(fhourOld);
                    tvTimeDivider.setText(fhour);
                    // 滑动播放位置
                    playerAssistor.slide(index);
                }

                break;
            }
            case R.id.iv_forecast_next: { //切换到下一个预报时效
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_forecast_next: " + index);
                // Upper bound is the last position. With five hours, index 4 only shows the toast
                // naming the longest hour.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                } else {
                    String fhourOld = fhour;
                    fhour = fhourList.get(++index);
                    showSubTitle(fhourOld);
                    tvTimeDivider.setText(fhour);
                    // 滑动播放位置
                    playerAssistor.slide(index);
                }
                break;
            }
            // 时间向前6小时
            case R.id.iv_prev: {
                if (playerAssistor == null) {
                    return;
                }
                // The issue time is rebuilt from the date field and hour, moved back six hours,
                // and formatted like the record time strings that searchData compares. For
                // example, hour 02 gives hour 20 of the previous day, and searchData then writes
                // the new date back to the field.
                String dateTime = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtils.parseDate(dateTime, "yyyy-MM-dd HH");
                Date date1 = DateUtil.calculateByHour(date, -6);    //小时 減 6
                String timeValueStr = DateUtil.format("yyyy-MM-dd HH:00:00", date1);
                searchData(timeValueStr);
                break;
            }
            // 时间向后6小时
            case R.id.iv_next: {
                if (playerAssistor == null) {
                    return;
                }
                //时间+6
                String dateTime = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtils.parseDate(dateTime, "yyyy-MM-dd HH");
                Date date1 = DateUtil.calculateByHour(date, 6);
                //判断时间是否小于当前时间
                long s = date1.getTime();
                long nowTime = System.currentTimeMillis();
                if (s < nowTime) {
                    String timeValueStr = DateUtil.format("yyyy-MM-dd HH:00:00", date1);
                    searchData(timeValueStr);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            }
            // 点击时间选择器
            case R.id.time_value: {
                if (playerAssistor == null) {
                    return;
                }
                // The chosen date comes back through getTimeData.
                showTimeDialog();
                break;
            }
        }
    }

    // 根据时间查询并加载叠图
    private void searchData(String dateTime) {
        // Matches are found by exact string equality with each record's time string. A first pass
        // counts them so the arrays can be sized, and a second pass fills slots 0..size-1 in list
        // order.
        Log.d(TAG, "dateTime: " + dateTime);
        int size = 0;
        // 获取指定时间有多少张图
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                size++;
            }
        }
        // When nothing matches, the frames, labels and player from the previous load stay as they
        // were, and only the toast appears.
        if (size != 0) {
            index = 0;
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling the progress dialog cancels the list request and clears bitmaps, so every
            // pending image callback of this load returns without storing anything.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    if (bitmaps != null) {
                        bitmaps = null;
                    }
                }
            });
            dialog.show();
            final int totalSize = size;
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            // frames keeps this load's array. A later requestData, searchData, dialog cancel or
            // failed image load replaces or clears bitmaps, and the callbacks below detect this by
            // identity.
            final Bitmap[] frames = bitmaps;
            dateTimes = new String[size];
            fhourList = new ArrayList<>();
            // 记录预报时效并加载图片
            int k = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    // t holds the slot for this record. It is taken from k before k is
                    // incremented, so the slot order matches the fhourList order.
                    final int t = k;
                    // DiskCacheStrategy.ALL stores both the downloaded data and the decoded image
                    // in Glide's disk cache, so returning to an issue time reuses them.
                    SimpleTarget<Bitmap> target = Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // 加载已被取消
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    // Images can finish in any order, and each one fills only its
                                    // own slot.
                                    bitmaps[t] = resource;
                                    // Only the callback that fills the last empty slot creates the
                                    // player, whatever order the images finished in.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        //设置播放器,完成图片渐进切换
                                        try {
                                            // The player covers totalSize frames and starts
                                            // paused, without looping. Drawing happens in
                                            // playFrame.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(totalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frame) {
                                                    // A frame number at or past the count stops the
                                                    // player instead of drawing.
                                                    if (frame >= totalSize) { //播放完毕后停止
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                        // The current zoom and pan matrix is copied before
                                                        // the bitmap is swapped and reapplied afterwards, so
                                                        // changing frames keeps the user's view.
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[frame]);
                                                        photoView.setDisplayMatrix(matrix);
                                                    }
                                                }
                                            };
                                            //加载后默认预报时效一
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            // An exception while building the player is only
                                            // printed, so playerAssistor keeps its earlier value.
                                            e.printStackTrace();
                                        }

                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    // 与取消加载相同，丢弃本次其余图片
                                    bitmaps = null;
                                    // The first failure clears bitmaps. Any later successes for
                                    // this load then return early, and a player from an earlier
                                    // load finds no bitmaps to draw.
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                // 判断所有图片是否加载完毕
                                private boolean loadAll() {
                                    // One null slot is enough to keep waiting. Slots are filled
                                    // only by successful loads.
                                    for (int j = 0; j < totalSize; j++) {
                                        // A single empty slot is enough to keep waiting.
                                        if (bitmaps[j] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    // Targets are collected only for this load's bookkeeping.
                    targets.add(target);
                    k++;
                }
            }

            //默认发布时间1，第一个预报时辰
            String[] split = dateTime.split(" ");
            // The time string is split at the space. The date goes to the field, and the first two
            // characters of the time become the hour, so "... 14:00:00" gives "14".
            timeValue.setText(split[0]);
            Log.d(TAG, "timeValue: " + split[0]);
            timePosition = split[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The labels switch to the first forecast hour right away, but the image changes only
            // after every frame has loaded and first() runs.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);

            // The end of the range is the issue time plus fhour hours, and the start is 24 hours
            // earlier. For example, issue hour 20 with fhour 48 gives 20 o'clock two days later as
            // the end and 20 o'clock the day before that as the start.
            long currentTimeMillis = DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
            String format1 = DateUtils.format(currentTimeMillis, "yyyy年MM月dd日HH时");
            String format2 = DateUtils.format(currentTimeMillis - 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
            // In portrait orientation, the range goes on a second line.
            if (DisplayUtil.isPort(this)) {
                tvSubTitle.setText("日本预报(" + type + ")\n" + format2 + " - " + format1);
            } else {
                tvSubTitle.setText("日本预报(" + type + ")" + format2 + " - " + format1);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    // 更改时间
    public void showTimeDialog() {
        // The dialog receives the current date text as its starting value.
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    // 处理点击确定之后的时间
    @Override
    public void getTimeData(String dateLine) {
        // Only the date changes here. The current hour is appended, so picking a new day while on
        // hour 08 searches that day at "08:00:00".
        Log.d(TAG, "getTimeData: " + dateLine);
        timeValue.setText(dateLine);
        String timeValueStr = dateLine + " " + timePosition + ":00:00";
        searchData(timeValueStr);
    }

    // 获取时间日期整个显示
    private String getTimeValue() {
        // Produces the same "date HH:00:00" form as the record time strings.
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }
    // 设置顶部副标题时间
    private void showSubTitle(String fhourOld) {
        // Reads the end time after " - " from the current subtitle, shifts it by the change in
        // forecast hour, and recomputes the start as 24 hours earlier. It depends on searchData
        // having written the subtitle in this exact format first. For example, going from 24 to 72
        // moves the end 48 hours later.
        String curTime = tvSubTitle.getText().toString();
        String[] split1 = curTime.split(" - ");
        int spanHours = Integer.parseInt(fhour) - Integer.parseInt(fhourOld);
        long currentTimeMillis = DateUtils.addHours(DateUtils.parseLongDate(split1[1], "yyyy年MM月dd日HH时"), spanHours);
        String format1 = DateUtils.format(currentTimeMillis, "yyyy年MM月dd日HH时");
        String format2 = DateUtils.format(currentTimeMillis - 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(this)) {
            tvSubTitle.setText("日本预报(" + type + ")\n" + format2 + " - " + format1);
        } else {
            tvSubTitle.setText("日本预报(" + type + ")" + format2 + " - " + format1);
        }

    }

    //播放监听
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        /**
         * Every callback in this listener is empty. Frame drawing happens only in the playFrame
         * override that searchData creates.
         */
        @Override
        public void onPlay() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onSlide(int frame) {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here ends the pending list request quietly, because onFailure returns for
        // cancelled calls.
        if (callback != null) {
            callback.cancel();
        }
        // A progress dialog still showing when the activity is destroyed is dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public String getTypeStr() {
        // Returns the label of the tab checked when it is called, so rgTab must already be bound.
        RadioButton radioButton = findViewById(rgTab.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }
}
