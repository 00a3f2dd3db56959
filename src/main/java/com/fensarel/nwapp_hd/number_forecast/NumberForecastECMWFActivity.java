/*
 * Shows the forecast chart images for one issue time as frames in a zoomable view, and lets the
 * user step through issue times and forecast hours. requestData fetches a page of records for the
 * selected product. On success it passes the first record's time string to searchData. searchData
 * keeps only the records with exactly that time, loads each image with Glide into a slot of
 * bitmaps, and builds a PlayerAssistor once every slot is filled; that player draws frames into
 * the PhotoView. Click handlers and the date dialog build a new time string and call searchData
 * again, while the forecast-hour controls move index and call playerAssistor.slide. playerAssistor
 * stays null until a complete frame set has loaded, and the controls that depend on the shared
 * lists return early until then.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Handles the shared time and forecast controls through one onClick switch, and receives the date
 * picked in NumberForecastTimeDialog through getTimeData.
 */
public class NumberForecastECMWFActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "NumberForecastECMWF";

    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private TextView tvTimeDivider;
    private RadioGroup ecmwfTab;
    private EditText timeValue;
    private TextView tvTime1;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivForecastPrev;
    private ImageView ivForecastNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private TextView tvSubTitle;

    /**
     * Text of the checked product radio button, shown inside the parentheses of the subtitle.
     */
    private String type;
    /**
     * In the code shown, only element 2 is sent as the classes argument of a request.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    /**
     * The first entry is the product requested in onCreate; after that, radio button tags supply
     * the product.
     */
    private String[] ecmwfProduct = {"height_500", "uv_500", "uv_700", "uv_850", "uv_200"};
    /**
     * Issue hours offered in the hour popup; timePosition holds the chosen one as a two-digit
     * string and is reused when building time strings.
     */
    private String[] time1 = {"08", "20"};
    private String ecmwfTag = ecmwfProduct[0];
    private String timePosition = "08";
    private String ecmwfProductValue = "height_500";
    /**
     * Forecast hour currently shown, taken from fhourList; it is parsed to int for subtitle
     * arithmetic, so "024" counts as 24.
     */
    private String fhour = "024";
    /**
     * Position of the current frame in fhourList and bitmaps; searchData resets it to 0 for each
     * new frame set.
     */
    private int index = 0;

    private PopupWindow popupWindow;
    private PlayerAssistor playerAssistor;
    private TileService tileService;
    /**
     * The request in flight. It is cancelled before a new request, on progress dialog cancel and
     * in onDestroy, so only the latest response updates the screen.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    /**
     * One slot per frame of the current load. It is replaced by a fresh array on every load and
     * set to null on cancel, failure or a new request; Glide callbacks compare it with the array
     * they captured and ignore their result if it changed.
     */
    private Bitmap[] bitmaps;
    /**
     * Records from the last successful response; searchData scans it for every time lookup.
     */
    private List<NumForecastResponse> contentList;
    /**
     * Forecast hours of the matching records in list order, parallel to bitmaps, so position i
     * names frame i.
     */
    private List<String> fhourList;
    private String[] dateTimes;

    /**
     * Glide targets started by the latest searchData.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * A single progress dialog reused across loads; its cancel listener is replaced on each
     * search.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to happen before setContentView, which is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_ecmwf);
        initView();
        initListener();
        // Reads the checked tab's label; this needs initView to have bound ecmwfTab first.
        type = getTypeStr();

        // 获取数据
        requestData(typeArray[2], ecmwfProduct[0], 0, 100);
    }

    /**
     * Loads up to pageSize records for one product. Clearing bitmaps first makes any pending image
     * callbacks from the previous load drop their results. Cancelling the previous call keeps a
     * slow older response from overwriting the newer product.
     */
    private void requestData(String classes, String product, int page, int pageSize) {
        bitmaps = null;

        if (callback != null) {
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).numberForecast(classes, product, page, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                // An unsuccessful HTTP status shows the same empty-data toast as an empty page.
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int count = result.getContent().size();
                    if (count>0){
                        Log.d(TAG, "onResponse: "+ count);
                        contentList = result.getContent();
                        // The first record's time becomes the starting issue time; only records
                        // sharing this exact string become frames.
                        String dateTime = result.getContent().get(0).getDtStr();
                        searchData(dateTime);
                    }else{
                        ToastUtil.showToast("暂无数据");
                    }

                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Calls cancelled on purpose (new request, dialog cancel, destroy) end silently,
                // without an error toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Binds every view field; it must run before initListener and getTypeStr, which use these
     * fields.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        ecmwfTab = findViewById(R.id.ecmwf_tab);
        timeValue = findViewById(R.id.time_value);
        tvTime1 = findViewById(R.id.tv_time1);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvSubTitle = findViewById(R.id.tv_subtitle);
    }

    /**
     * Routes the time and forecast controls and the photo to onClick; back, menu, tab and drawer
     * get their own listeners.
     */
    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer that slides in from the right edge.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // Switching product updates the label and the product tag, then refetches. The new request
        // clears bitmaps and cancels the old call.
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                type = rb.getText().toString();
                ecmwfTag = (String) rb.getTag();
                requestData(typeArray[2], ecmwfTag, 0, 100);
            }
        });

        // While the drawer is open, the forecast-next and menu buttons are hidden; closing the
        // drawer shows them again.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ivForecastNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivForecastNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Most cases return while playerAssistor is null. It is created only after a full frame set
     * has loaded, so contentList, fhourList and the time fields are filled by then.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time1:
                if (playerAssistor == null) {
                    return;
                }
                // Opens a popup listing the issue hours. Picking one rebuilds the time string from
                // the date field plus the hour and ":00:00", then searches again.
                LayoutInflater layoutInflater = getLayoutInflater();
                View contentView = layoutInflater.inflate(R.layout.listview_spinner, null);
                ListView listView = contentView.findViewById(R.id.list_view);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, time1);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timePosition = time1[position];
                        tvTime1.setText(timePosition);
                        String dateTime = getTimeValue();
                        searchData(dateTime);
                        popupWindow.dismiss();
                    }
                });
                // The true focusable argument together with the transparent background lets a
                // touch outside close the popup. The popup is placed at the bottom-left of
                // photoView, shifted right by the text view's x position.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAtLocation(photoView, Gravity.LEFT | Gravity.BOTTOM, (int) tvTime1.getX(), 0);
                break;
            case R.id.tv_time_divider:
                if (playerAssistor == null) {
                    return;
                }
                // Opens a popup listing the forecast hours of the current frame set. Picking one
                // jumps index straight to that frame and shifts the subtitle time by the
                // difference between the new and old hours.
                LayoutInflater divLayoutInflater = getLayoutInflater();
                View divContentView = divLayoutInflater.inflate(R.layout.listview_spinner, null);
                ListView divListView = divContentView.findViewById(R.id.list_view);
                ArrayAdapter<String> divAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, fhourList);
                divListView.setAdapter(divAdapter);
                divListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The old hour is kept because showSubTitle works out the time shift from
                        // the old and new hours.
                        String tmp = fhour;
                        fhour = fhourList.get(position);
                        tvTimeDivider.setText(fhour);
                        showSubTitle(tmp);
                        index = position;
                        playerAssistor.slide(index);
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(divContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAtLocation(photoView, Gravity.LEFT | Gravity.BOTTOM, (int) tvTimeDivider.getX(), 0);
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                }
                showTimeDialog();
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                // Steps back one issue time: the date field and hour are parsed, 12 hours are
                // subtracted, and the result is formatted as "yyyy-MM-dd HH:00:00". For example,
                // date D at hour "08" becomes the day before D at 20:00:00.
                String dateTimes = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtils.parseDate(dateTimes, "yyyy-MM-dd HH");
                date = DateUtil.calculateByHour(date, -12);
                String timeStr = DateUtil.format("yyyy-MM-dd HH:00:00", date);
                searchData(timeStr);
                break;

            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                String dateTimesNext = timeValue.getText().toString() + " " + timePosition;
                Date dateNext = DateUtils.parseDate(dateTimesNext, "yyyy-MM-dd HH");
                dateNext = DateUtil.calculateByHour(dateNext, 12);

                // Steps forward only when the time 12 hours later is already in the past;
                // otherwise it reports that the newest data is already shown.
                if (dateNext.getTime() < System.currentTimeMillis()) {
                    String timeStrNext = DateUtil.format("yyyy-MM-dd HH:00:00", dateNext);
                    searchData(timeStrNext);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }

                break;
            case R.id.iv_forecast_prev:
                if (playerAssistor != null){
                    // At the first frame, index is clamped to 0 and a toast names the shortest
                    // forecast hour; nothing else changes.
                    if (index<=0){
                        index = 0;
                        ToastUtil.showToast("最短预报"+fhourList.get(index)+"小时资料");
                        return;
                    }
                    String tmpPrev = fhour;
                    fhour = fhourList.get(index-1);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(tmpPrev);
                    index = index-1;
                    playerAssistor.slide(index);
                }
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor != null){
                    // At the last frame, index is clamped to the last position and a toast names
                    // the longest forecast hour.
                    if (index>=fhourList.size()-1){
                        index = fhourList.size()-1;
                        ToastUtil.showToast("最长预报"+fhourList.get(index)+"小时资料");
                        return;
                    }
                    String tmpNext = fhour;
                    fhour = fhourList.get(index+1);
                    tvTimeDivider.setText(fhour);
                    showSubTitle(tmpNext);
                    index = index+1;
                    playerAssistor.slide(index);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shifts the time in the subtitle instead of recomputing it. The text after the last ")" is
     * parsed as the time and moved by fhour minus lastFhour hours; going from "024" to "048" adds
     * 24 hours. Portrait mode puts the time on its own line, matching searchData, and the trim
     * removes that line break before parsing.
     */
    private void showSubTitle(String lastFhour){
        String time = tvSubTitle.getText().toString();
        // 副标题中括号之后的部分为时间
        String timeInfo = time.substring(time.lastIndexOf(")") + 1).trim();
        long date = DateUtils.addHours(DateUtils.parseLongDate(timeInfo,"yyyy年MM月dd日HH时"),Integer.parseInt(fhour)- Integer.parseInt(lastFhour));

        if (!DisplayUtil.isPort(NumberForecastECMWFActivity.this)) {
            tvSubTitle.setText("欧洲粗网格(" + type + ")" + DateUtils.format(date, "yyyy年MM月dd日HH时"));
        } else {
            tvSubTitle.setText("欧洲粗网格(" + type + ")\n" + DateUtils.format(date, "yyyy年MM月dd日HH时"));
        }
    }

    /**
     * Two passes over contentList. The first counts the records whose time string equals dateTime
     * exactly, so callers must pass the "yyyy-MM-dd HH:mm:ss" form. If the count is zero, only a
     * toast appears and the current frames stay. The second pass fills the frame arrays and starts
     * one image load per match.
     */
    private void searchData(String dateTime){
        Log.d(TAG, "dateTime: "+dateTime);
        int count = 0;
        for (int i = 0; i < contentList.size(); i++) {
            String datetime = contentList.get(i).getDtStr();
            if (dateTime.equals(datetime)){
                count++;
            }
        }
        if (count != 0){
            // A new frame set starts at its first forecast hour.
            this.index = 0;
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling the dialog cancels the request and clears bitmaps, so images still
            // arriving are ignored.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets!=null){
                        for (SimpleTarget target:targets){
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            bitmaps = new Bitmap[count];
            // Each image callback captures this array so it can tell whether its load is still the
            // current one.
            final Bitmap[] frames = bitmaps;
            dateTimes = new String[count];
            fhourList = new ArrayList<>();
            // This local counter is the slot number for each matching record; it is separate from
            // the index field.
            int index = 0;
            for (int i = 0; i < contentList.size(); i++) {
                String datetime = contentList.get(i).getDtStr();
                if (dateTime.equals(datetime)){
                    Log.d(TAG, "ImageUrl: "+contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    int finalIndex = index;
                    int finalCount = count;
                    // Every matching record gets its own slot number, and the total count is
                    // shared by all callbacks for the completeness check and the frame count.
                    SimpleTarget<Bitmap> target = Glide.with(NumberForecastECMWFActivity.this)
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
                                    // Images may arrive in any order. Each one fills its own slot,
                                    // and only the callback that fills the last empty slot
                                    // dismisses the dialog and builds the player.
                                    bitmaps[finalIndex] = resource;
                                    if (loadAll()){
                                        dialog.dismiss();
                                        try {
                                            // The player is built for exactly count frames,
                                            // without autostart or looping; frames are drawn by
                                            // the playFrame override below.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalCount);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()){
                                                @Override
                                                public void playFrame(int frameIndex) {
                                                    // An index past the last frame stops playback
                                                    // instead of drawing.
                                                    if (frameIndex >= finalCount) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    // Skips drawing when the index is negative or the
                                                    // frames were cleared by a cancel, failure or new
                                                    // request.
                                                    if (frameIndex < 0 || bitmaps == null || bitmaps[frameIndex] == null) {
                                                        return;
                                                    }
                                                    Matrix displayMatrix = new Matrix();
                                                    //保留当前图片的位置、缩放大小等
                                                    photoView.getSuppMatrix(displayMatrix);
                                                    photoView.setImageBitmap(bitmaps[frameIndex]);
                                                    photoView.setDisplayMatrix(displayMatrix);
                                                }
                                            };
                                            // Runs only after the field is assigned, because
                                            // playFrame calls stop through that same field.
                                            playerAssistor.first();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A single failed image abandons the whole set. Clearing
                                    // bitmaps makes the other pending callbacks of this load
                                    // return early; no new player is built.
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    // 与取消加载相同，丢弃本次其余图片
                                    bitmaps = null;
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }
                                // True only when every one of the finalCount slots holds a bitmap.
                                private boolean loadAll(){
                                    for (int j = 0; j < finalCount; j++) {
                                        if (bitmaps[j]==null){
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    index++;
                }
            }
            // The date part of dateTime goes into the date field, and the first two characters of
            // the time part become the issue hour; "… 20:00:00" gives "20".
            String[] dateTimes = dateTime.split(" ");
            timeValue.setText(dateTimes[0]);
            Log.d(TAG, "timeValue: "+dateTimes[0]);
            timePosition = dateTimes[1].substring(0,2);
            tvTime1.setText(timePosition);

            // The subtitle time is the issue time plus the first forecast hour; issue time 20:00
            // with "024" reads 20时 on the next day.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);
            long date = DateUtils.addHours(DateUtils.parseLongDate(dateTime,"yyyy-MM-dd HH:mm:ss"),Integer.parseInt(fhour));

            // Portrait puts the time on a second line; showSubTitle still finds it after the last
            // ")".
            if (DisplayUtil.isPort(NumberForecastECMWFActivity.this)){
                tvSubTitle.setText("欧洲粗网格(" + type + ")\n" + DateUtils.format(date, "yyyy年MM月dd日HH时"));
            }else {
                tvSubTitle.setText("欧洲粗网格(" + type + ")" + DateUtils.format(date, "yyyy年MM月dd日HH时"));
            }
        }else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Passes the current date text to the dialog; the picked date comes back through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog newFragment = new NumberForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", timeValue.getText().toString());
        newFragment.setArguments(args);
        newFragment.show(this.getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * All callbacks are empty; frames are drawn by the playFrame override in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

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
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int frameIndex) {

        }

        @Override
        public void onSlide(int index) {

        }
    }

    /**
     * Combines the picked date with the current issue hour and ":00:00" so it matches the record
     * time strings exactly.
     */
    @Override
    public void getTimeData(String dateTime) {
        Log.d(TAG, "getTimeData: "+dateTime);
        timeValue.setText("" + dateTime);
        String dateTimes = dateTime + " " + timePosition + ":00:00";
        searchData(dateTimes);
    }

    /**
     * Builds the exact-match time string from the date field and the current issue hour, for
     * example date plus " 08:00:00".
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * Cancels the pending request so its callback cannot update the destroyed activity, and
     * dismisses the dialog so its window is not left attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Requires a radio button that is already checked in the layout, because the label is read
     * straight from the checked id.
     */
    public String getTypeStr() {
        RadioButton radioButton = (RadioButton) findViewById(ecmwfTab.getCheckedRadioButtonId());
        String type = radioButton.getText().toString();
        return type;
    }
}
