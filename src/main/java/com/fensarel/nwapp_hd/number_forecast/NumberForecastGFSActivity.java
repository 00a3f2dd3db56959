/*
 * Shows the forecast images of one model run as frames in a zoomable PhotoView and lets the user
 * step through forecast hours, issue times and elements. requestData fetches a page of
 * NumForecastResponse entries for the chosen element, then searchData keeps the entries whose
 * dtStr equals a chosen issue time and loads each image into a slot of bitmaps. Once every slot is
 * filled, searchData builds a PlayerAssistor that draws frames. The click handlers only work while
 * playerAssistor is non-null, and each new search sets it back to null. The subtitle text is also
 * state: showSubTitle and showSubTitle2 parse it back and shift its times by the change in
 * forecast hour.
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
 * GRAPES_GFS模型数据
 */
public class NumberForecastGFSActivity extends AppCompatActivity implements View.OnClickListener,NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastGFS";
    /**
     * Null from the start of each search until every image of that search has loaded; onClick
     * treats null as "not ready" and ignores navigation.
     */
    private PlayerAssistor playerAssistor;
    /**
     * Forecast hours of the current search in contentList order, so position j here matches slot j
     * of bitmaps and frame j of the player.
     */
    private List<String> fhourList;

    //上、下午时间
    private String[] time1 = new String[]{"02", "08", "14", "20"};
    /**
     * Two-digit hour of the shown issue time; joined with the date in timeValue to rebuild the
     * "yyyy-MM-dd HH:00:00" key that searchData matches against dtStr.
     */
    private String timePosition = "08";

    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One slot per matching entry; the array's identity marks the current search, so image
     * callbacks compare it with the array they captured and drop their result once it was replaced
     * or nulled.
     */
    private Bitmap[] bitmaps;
    /**
     * Created once and reused by every later search.
     */
    private ProgressDialog dialog;
    private boolean mVisible = true;
    /**
     * Forecast hour string of the frame on screen; parsed with Integer.parseInt when subtitle
     * times are shifted.
     */
    private String fhour;
    private String[] dateTimes;

    private PhotoView photoView;
    private TextView tvTime1;
    private TextView tvTimeDivider;
    private TextView tvSubTitle;
    private FloatingActionButton btnMenu;
    private EditText timeValue;
    private PopupWindow popupWindow;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivForecastPrev;
    private ImageView ivForecastNext;
    private FloatingActionButton ivBack;
    private DrawerLayout drawerMenu;
    private RadioGroup rgGfsTab; // 要素选择

    private String type;
    private String title;
    /**
     * Position of the shown frame in fhourList and bitmaps; searchData resets it to 0.
     */
    private int index = 0;
    /**
     * Holds the tag of the checked radio button; the values RAIN24_0 and RAIN12_0 make the
     * subtitle show a start–end range instead of a single time.
     */
    private String element = "RAIN24_0";  //默认降水量24小时
    /**
     * The list request in flight; it is cancelled before a new one starts and in onDestroy, so an
     * older response cannot overwrite contentList.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    /**
     * Length in hours of the range that showSubTitle2 shows, subtracted from the end time; set to
     * 24 or 12 just before each showSubTitle2 call.
     */
    private int timeOffset = 24;
    /**
     * Entries from the last successful response; searchData only filters this list and sends no
     * request of its own.
     */
    private List<NumForecastResponse> contentList;
    private ArrayAdapter<String> dividerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_layout_gfs);
        // initView must come before initListener and getTypeStr, which use the views it looks up.
        initView();
        initListener();
        type = getTypeStr();
        // First load is page 0 with up to 100 entries for the default element.
        requestData("GRAPES_GFS",element,0,100);
    }

    private void requestData(String modelType,String element,int pageNum,int pageSize) {
        // Makes image callbacks still pending from the previous search discard their bitmaps,
        // because their captured array no longer matches.
        bitmaps = null;
        if (callback != null) {
            // A cancelled call ends in onFailure, which returns without a toast.
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).numberForecast(
                modelType,element,pageNum,pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = result.getContent();
                        // The first entry's issue time is the one displayed; searchData then
                        // collects every entry in contentList that has the same dtStr.
                        String datetime = result.getContent().get(0).getDtStr();
                        searchData(datetime);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }

            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Cancellation by requestData, the progress dialog or onDestroy is expected and
                // stays silent.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }


    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        rgGfsTab = findViewById(R.id.rg_gfs_tab);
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
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer on the right edge.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The next-frame arrow and menu button are hidden while the drawer is open and
                // shown again when it closes.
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

        // 切换要素
        rgGfsTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio button's tag holds the element code sent to the server, and its text
                // is the display name put into the subtitle.
                RadioButton rb = findViewById(checkedId);
                element = (String) rb.getTag();
                type = rb.getText().toString();
                // Restarts the whole flow for the new element, first from page 0.
                requestData("GRAPES_GFS",element,0,100);
            }
        });



    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every case returns early while playerAssistor is null, so no navigation happens before
        // the current search's images have loaded.
        switch (v.getId()){
            //选择时刻
            case R.id.time_value:
                if(playerAssistor == null){
                    return;
                }
                showTimeDialog();
                break;
            //上、下午时间
            case R.id.tv_time1:
                if(playerAssistor == null){
                    return;
                }
                // Pops up the four issue hours; choosing one rebuilds the key with the current
                // date and reruns searchData.
                View view = getLayoutInflater().inflate(R.layout.listview_spinner, null, false);
                ListView lvItem = view.findViewById(R.id.list_view);
                ArrayAdapter mAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, time1);
                lvItem.setAdapter(mAdapter);
                lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timePosition = time1[position];
                        tvTime1.setText(timePosition);
                        String datetime = getTimeValue();
                        searchData(datetime);
                        popupWindow.dismiss();
                    }
                });
                // A focusable popup with a background drawable is dismissed by a tap outside it;
                // the shared popupWindow field lets the item listener dismiss the popup opened
                // last.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTime1, Gravity.LEFT | Gravity.BOTTOM, (int) tvTime1.getX(), 0);
                break;
            //预报时次
            case R.id.tv_time_divider:
                if(playerAssistor == null){
                    return;
                }
                View timeDivider = getLayoutInflater().inflate(R.layout.listview_spinner, null, false);
                ListView lvTime = timeDivider.findViewById(R.id.list_view);
                // Lists the forecast hours of the current search, so a chosen position is also the
                // frame position.
                dividerAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item, fhourList);
                lvTime.setAdapter(dividerAdapter);
                lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The old hour is kept so the subtitle can move by the difference between
                        // new and old hour, e.g. from 24 to 48 the shown time moves forward 24
                        // hours.
                        String tempFhour = fhour;
                        fhour = fhourList.get(position);
                        if ("RAIN24_0".equals(element)) {
                            timeOffset = 24;
                            showSubTitle2(tempFhour);
                        } else if ("RAIN12_0".equals(element)) {
                            timeOffset = 12;
                            showSubTitle2(tempFhour);
                        } else {
                            showSubTitle(tempFhour);
                        }
                        tvTimeDivider.setText(fhour);
                        index = position;
                        // Jumps the player straight to the chosen frame, which redraws the
                        // PhotoView through playFrame.
                        playerAssistor.slide(index);
                        popupWindow.dismiss();
                    }

                });
                popupWindow = new PopupWindow(timeDivider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTimeDivider, Gravity.LEFT | Gravity.BOTTOM, (int) tvTimeDivider.getX(), 0);
                break;
            //下一个起报时次（往后6小时）
            case R.id.iv_next:
                if(playerAssistor == null){
                    return;
                }
                // Adds 6 hours to the shown issue time, so 08 becomes 14 and 20 becomes 02 of the
                // next day; it searches only if that time is already in the past.
                String dateTime = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(dateTime, "yyyy-MM-dd HH"), 6);
                if (date.getTime() < System.currentTimeMillis()) {
                    // Formats into the dtStr key form; searchData shows a toast if contentList
                    // holds no entries for that time.
                    searchData(DateUtil.format("yyyy-MM-dd HH:00:00", date));
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            //上一个起报时次（往前6小时）
            case R.id.iv_prev:
                if(playerAssistor == null){
                    return;
                }
                String dateTime1 = timeValue.getText().toString() + " " + timePosition;
                // Steps back 6 hours the same way; a time not present in contentList is handled by
                // searchData's toast.
                Date date1 = DateUtil.calculateByHour(DateUtils.parseDate(dateTime1, "yyyy-MM-dd HH"), -6);
                searchData(DateUtil.format("yyyy-MM-dd HH:00:00", date1));
                break;
            //播放器下一帧
            case R.id.iv_forecast_next:
                if(playerAssistor == null){
                    return;
                }
                //可能存在数据并不多
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                // Saves the old hour, updates the subtitle by the hour difference, then advances
                // index and slides the player; the subtitle methods read the new fhour and the
                // saved old one.
                String tempFhour = fhour;
                fhour = fhourList.get(index + 1);
                if ("RAIN24_0".equals(element)) {
                    timeOffset = 24;
                    showSubTitle2(tempFhour);
                } else if ("RAIN12_0".equals(element)) {
                    timeOffset = 12;
                    showSubTitle2(tempFhour);
                } else {
                    showSubTitle(tempFhour);
                }
                tvTimeDivider.setText(fhour);
                index++;
                playerAssistor.slide(index);
                break;
            //播放器上一帧
            case R.id.iv_forecast_prev:
                if(playerAssistor == null){
                    return;
                }
                // Stops at the first frame; index is clamped and a toast names the shortest
                // available hour.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                // Same steps as the next-frame case, but one frame back.
                String tempFhour2 = fhour;
                fhour = fhourList.get(index - 1);
                if ("RAIN24_0".equals(element)) {
                    timeOffset = 24;
                    showSubTitle2(tempFhour2);
                } else if ("RAIN12_0".equals(element)) {
                    timeOffset = 12;
                    showSubTitle2(tempFhour2);
                } else {
                    showSubTitle(tempFhour2);
                }
                tvTimeDivider.setText(fhour);
                index--;
                playerAssistor.slide(index);
                break;
        }
    }

    /**
     * 更新数据
     *
     * @param datetime yyyy-MM-dd HH:mm:ss
     */
    private void searchData(String datetime) {
        // Runs in two passes over contentList: the first counts matching entries to size the
        // arrays, the second fills them and starts the image loads.
        Log.d(TAG, "dateTime: " + datetime);
        int size = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (datetime.equals(contentList.get(i).getDtStr())) {
                size++;
            }
        }
        // With no match, the current player, frames and labels stay as they are.
        if (size == 0) {
            ToastUtil.showToast("没有该时刻数据");
        } else {
            // Disables navigation while the new frames load and starts again at frame 0.
            playerAssistor = null;
            index = 0;
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling the progress dialog cancels the list request and nulls bitmaps, so image
            // callbacks still pending stop at their identity check.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget simpleTarget : targets) {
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
            // A new array identity for this search; searchBitmaps captures it for the identity
            // check in the callbacks below.
            bitmaps = new Bitmap[size];
            final Bitmap[] searchBitmaps = bitmaps;
            dateTimes = new String[size];
            fhourList = new ArrayList<>();
            int j = 0;
            // j counts matches, so the entry found j-th fills bitmaps[j] and fhourList position j,
            // keeping frames and hours in the same order.
            for (int i = 0; i < contentList.size(); i++) {
                if (datetime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    final int finalJ = j;
                    final int finalSize = size;

                    // Each image is loaded as a Bitmap into its own target; DiskCacheStrategy.ALL
                    // keeps both source and decoded data on disk, so returning to a run can reuse
                    // them.
                    SimpleTarget<Bitmap> simpleTarget = Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Drops the bitmap if a newer search, a cancel or a failed
                                    // load has replaced or nulled the array.
                                    if (bitmaps != searchBitmaps) {
                                        return;
                                    }
                                    bitmaps[finalJ] = resource;

                                    //全部加载完毕
                                    if (loadAll()) {
                                        NumberForecastGFSActivity.this.dialog.dismiss();
                                        try {
                                            // One frame per image, no autoplay and no looping, so
                                            // frames change only through first and slide.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frame) {
                                                    // A frame past the end stops the player; a negative
                                                    // frame, nulled bitmaps or an empty slot leaves the
                                                    // current image on screen.
                                                    if (frame >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else {
                                                        if (frame < 0 || bitmaps == null) {
                                                            return;
                                                        }
                                                        Bitmap bitmap = bitmaps[frame];
                                                        if (bitmap == null) {
                                                            return;
                                                        }
                                                        // Copies the user's zoom and pan before the bitmap
                                                        // is replaced and then sets them again, so they
                                                        // carry over to the new frame.
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[frame]);
                                                        photoView.setDisplayMatrix(matrix);
                                                    }
                                                }
                                            };

                                            //读取成功
                                            //显示第一帧
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (bitmaps != searchBitmaps) {
                                        return;
                                    }
                                    // 与取消加载相同，丢弃本次其余图片
                                    bitmaps = null;
                                    // No player is built after a failure, so navigation stays
                                    // disabled until another search completes.
                                    NumberForecastGFSActivity.this.dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                // Reads the bitmaps field, which is still this search's array
                                // because each callback checks its identity first.
                                private boolean loadAll() {
                                    for (int k = 0; k < finalSize; k++) {
                                        if (bitmaps[k] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(simpleTarget);
                    j++;
                }
            }
            // The key has the form "yyyy-MM-dd HH:mm:ss"; splitting on the space gives the date
            // for timeValue and the time, whose first two characters (e.g. "08" from "08:00:00")
            // become timePosition.
            String[] split = datetime.split(" ");
            timeValue.setText(split[0]);
            Log.d(TAG, "timeValue: "+split[0]);
            timePosition = split[1].substring(0, 2);
            tvTime1.setText(timePosition);
            // The labels start on the first forecast hour, which matches frame 0.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);
            if ("RAIN24_0".equals(element)) {
                // The end time is the issue time plus fhour hours and the start is 24 hours before
                // the end; e.g. fhour 48 on an 08 run gives an end two days later at 08 and a
                // start one day later at 08.
                long parseLongDate = DateUtils.addHours(DateUtils.parseLongDate(datetime,"yyyy-MM-dd HH:mm:ss"),Integer.parseInt(fhour));
                String endTime = DateUtils.format(parseLongDate, "yyyy年MM月dd日HH时");
                String startTime = DateUtils.format(parseLongDate - (24 * 60 * 60 * 1000), "yyyy年MM月dd日HH时");
                // Portrait puts the range on a second line; showSubTitle2 splits on " - " and
                // rebuilds the text on one line.
                if(DisplayUtil.isPort(this)){
                    tvSubTitle.setText( "GRAPES_GFS(" + type + ")" + "\n" + startTime + " - " + endTime);
                }else {
                    tvSubTitle.setText( "GRAPES_GFS(" + type + ")" + startTime + " - " + endTime);
                }
            } else if ("RAIN12_0".equals(element)) {
                // Same as the 24-hour case with a 12-hour range.
                long parseLongDate = DateUtils.addHours(DateUtils.parseLongDate(datetime,"yyyy-MM-dd HH:mm:ss"),Integer.parseInt(fhour));
                String endTime = DateUtils.format(parseLongDate, "yyyy年MM月dd日HH时");
                String startTime = DateUtils.format(parseLongDate - (12 * 60 * 60 * 1000), "yyyy年MM月dd日HH时");
                if(DisplayUtil.isPort(this)){
                    tvSubTitle.setText( "GRAPES_GFS(" + type + ")" + "\n" + startTime + " - " + endTime);
                }else {
                    tvSubTitle.setText( "GRAPES_GFS(" + type + ")" + startTime + " - " + endTime);
                }
            } else {
                // Other elements show one valid time, the issue time plus fhour hours.
                String time = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(datetime,"yyyy-MM-dd HH:mm:ss"),Integer.parseInt(fhour)) , "yyyy年MM月dd日HH时");
                if(DisplayUtil.isPort(this)){
                    tvSubTitle.setText( "GRAPES_GFS(" + type + ")" +"\n" +time);
                }else {
                    tvSubTitle.setText( "GRAPES_GFS(" + type + ")" + time);
                }
            }
        }

    }

    /**
     * 时间选择dialog
     */
    public void showTimeDialog() {
        // Passes the shown date to the dialog; the chosen date comes back through getTimeData.
        NumberForecastTimeDialog editTimeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        editTimeDialog.setArguments(bundle);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String timeValue) {
        // Keeps the current issue hour and searches the new date in the already loaded
        // contentList.
        Log.d(TAG, "getTimeData: "+timeValue);
        this.timeValue.setText(timeValue);
        searchData(timeValue + " " + timePosition + ":00:00");
    }


    private String getTimeValue() {
        // Rebuilds the dtStr key from the shown date and hour, e.g. date plus "08" gives "...
        // 08:00:00".
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * 显示当前预报对应时间
     *
     * @param tempFhour
     */
    private void showSubTitle(String tempFhour) {
        // Parses the time after the last ')' and shifts it by new minus old hour; e.g. a shown
        // "...08时" with old 24 and new 30 becomes "...14时"; trim drops the line break of the
        // portrait form.
        String str = tvSubTitle.getText().toString();
        // 日期位于标题括号之后
        int startindex = str.lastIndexOf(")") + 1;
        String date = str.substring(startindex, str.length()).trim();
        long parseLongDate = DateUtils.addHours(DateUtils.parseLongDate(date, "yyyy年MM月dd日HH时"), Integer.parseInt(fhour) - Integer.parseInt(tempFhour));
        String newDate = DateUtils.format(parseLongDate, "yyyy年MM月dd日HH时");
        tvSubTitle.setText("GRAPES_GFS(" + type + ")" + newDate);
    }

    private void showSubTitle2(String tempFhour) {
        String graph = tvSubTitle.getText().toString();
        String[] str = graph.split(" - ");
        // Takes the end time after " - ", shifts it by the hour difference and derives the start
        // from timeOffset, so the range length stays 24 or 12 hours.
        long parseLongDate = DateUtils.addHours(DateUtils.parseLongDate(str[1], "yyyy年MM月dd日HH时"), Integer.parseInt(fhour) - Integer.parseInt(tempFhour));
        String endTime = DateUtils.format(parseLongDate, "yyyy年MM月dd日HH时");
        String startTime = DateUtils.format(parseLongDate - (timeOffset * 60 * 60 * 1000), "yyyy年MM月dd日HH时");
        tvSubTitle.setText( "GRAPES_GFS(" + type + ")" + startTime + " - " + endTime);
    }

    //imageView播放监听器
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        /**
         * Every listener callback is empty; the drawing is done by the playFrame override in
         * searchData.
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
        public void onLoadSuceess() {

        }

        @Override
        public void onSlide(int frame) {

        }

        @Override
        public void onFrame(int frame) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list request and dismisses a dialog still showing, so no window stays
        // attached to the finished activity.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public String getTypeStr() {
        // Needs a checked radio button in the layout; its label becomes the type shown in the
        // subtitle.
        RadioButton radioButton = findViewById(rgGfsTab.getCheckedRadioButtonId());
        String text = radioButton.getText().toString();
        return text;
    }



}
