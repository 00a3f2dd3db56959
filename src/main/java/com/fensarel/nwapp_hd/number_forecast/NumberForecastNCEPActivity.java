/*
 * Shows a sequence of forecast images for the model in typeArray[5] ("NCEP") and one issue time,
 * and lets the user step through them in a PhotoView. requestData fetches up to 100 records for
 * the current element and keeps them in contentList, taking the first record's issue time as the
 * one to show. searchData filters contentList by an exact issue-time string, loads each match's
 * image with Glide into the shared bitmaps array, and builds a PlayerAssistor once every slot is
 * filled. The issue-time controls (six-hour steps, the hour popup and the date dialog) all end in
 * searchData. The forecast-hour controls move index and fhour, slide the player and rewrite the
 * subtitle through showSubTitle, which reparses the subtitle's own text; all of these controls
 * return early until a player exists.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * NCEP模式预报
 */
public class NumberForecastNCEPActivity extends AppCompatActivity implements
        View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastNCEP";
    private DrawerLayout drawerMenu;

    private PhotoView photoView;
    private TextView tvTime1;
    private TextView tvTimeDivider;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivForecastPrev;
    private ImageView ivForecastNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private TextView tvSubTitle;
    private RadioGroup ecmwfTab;

    private PopupWindow popupWindow;
    private String type;//当前模式
    /**
     * Only element 5 is read in this class, as the model type passed to every request.
     */
    private String[] typeArray = new String[]{"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR", "NCEP", "SHANGHAI"};
    private String[] NCEPProduct = new String[]{"RAIN24_0"};
    /**
     * Issue hours offered in the hour popup; picking one sets timePosition and reruns searchData
     * for the shown date at that hour.
     */
    private String[] time1 = new String[]{"02", "08", "14", "20"};
    /**
     * Two-digit hour of the shown issue time, rewritten by searchData from the matched key and
     * joined with timeValue's date to build "yyyy-MM-dd HH:00:00" keys.
     */
    private String timePosition = "02";//当前时间位置
    /**
     * Position of the shown frame in both fhourList and bitmaps; reset to 0 by every successful
     * searchData and kept within 0..fhourList.size()-1 by the step buttons.
     */
    private int index = 0;//当前播放的资料索引
    /**
     * Forecast hour of the shown frame, parsed as an integer for subtitle times; showSubTitle also
     * needs its previous value to shift the end time by the difference.
     */
    private String fhour;//当前选中的时效
    private ArrayAdapter<String> dividerAdapter;//时效资料适配器
    /**
     * Forecast hours of the current group in the same order as bitmaps, so entry k labels frame k;
     * rebuilt by each successful searchData.
     */
    private List<String> fhourList;//时效列表

    /**
     * Pending list request; cancelled before a new one starts, when the loading dialog is
     * cancelled, and in onDestroy, and onFailure ignores cancelled calls.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    private TileService tileService;
    /**
     * Records from the last successful non-empty response; searchData only scans this list and
     * never re-fetches, so times absent from it just produce a toast.
     */
    private List<NumForecastResponse> contentList;//所有数据
    private List<SimpleTarget<Bitmap>> targets;
    private PlayerAssistor playerAssistor;
    /**
     * One slot per matching record in contentList order; the array's identity marks the current
     * group, so callbacks holding an older array are dropped. Set to null by requestData, dialog
     * cancel and a failed image load.
     */
    private Bitmap[] bitmaps;
    private String[] dateTimes;
    /**
     * Created once and reused by every searchData; only its cancel listener and message are set
     * again each time.
     */
    private ProgressDialog dialog;

    /**
     * Element code sent with every request, replaced by the checked tab's tag; it also picks the
     * subtitle form: a 24-hour window for RAIN24_0, a 12-hour window for RAIN12_0, otherwise a
     * single time.
     */
    private String element = "RAIN24_0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why the full-screen
        // setup comes first.
        super.onCreate(savedInstanceState);
        //去掉窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //获得窗口对象
        Window window = getWindow();
        //设置Flag标识
        window.setFlags(flag, flag);
        setContentView(R.layout.activity_number_forecast_layout_ncep);
        // initView must run before initListener and getTypeStr, which use the views it looks up;
        // getTypeStr needs a radio button already checked in the layout.
        initView();
        initListener();
        type = getTypeStr();
        // First load: page 0 with up to 100 records for the current element.
        requestData(typeArray[5], element, 0, 100);
    }

    private void requestData(String type, String elementType, int pageNum, int pageSize) {
        // Clearing bitmaps makes any Glide callbacks still pending from the previous group fail
        // their identity check, and makes the existing player's playFrame draw nothing until a new
        // group loads.
        bitmaps = null;

        // Only one list request is in flight at a time; the old one is cancelled so its response
        // cannot replace contentList after the new one.
        if (callback != null) {
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).numberForecast(
                type,
                elementType,
                pageNum,
                pageSize
        );
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = result.getContent();
                        //搜索当前时刻的数据
                        String dateTime = result.getContent().get(0).getDtStr();
                        searchData(dateTime);
                    } else {
                        ToastUtil.showToast("\u6682\u65e0\u6570\u636e");
                    }
                } else {
                    ToastUtil.showToast("\u6682\u65e0\u6570\u636e");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Cancellation is expected when a request is replaced or the screen closes, so it
                // shows no toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("\u670d\u52a1\u5668\u65e0\u6570\u636e");
            }
        });
    }

    /**
     * Caches every view used by the listeners and searchData; must run after setContentView and
     * before initListener.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTime1 = findViewById(R.id.tv_time1);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        ivForecastPrev = findViewById(R.id.iv_forecast_prev);
        ivForecastNext = findViewById(R.id.iv_forecast_next);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        tvSubTitle = findViewById(R.id.tv_subtitle);
        ecmwfTab = findViewById(R.id.ecmwf_tab);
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
                // Toggles the drawer attached to the right edge.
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
                // While the drawer is open, the forecast-next button and the menu button are
                // hidden, and both reappear when it closes.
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
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's text becomes type, shown in subtitles, and its tag, which
                // must be a String, becomes the element for the new request; the model type stays
                // typeArray[5].
                RadioButton radioButton = findViewById(checkedId);
                String title = radioButton.getText().toString();
                type = title;
                element = (String) radioButton.getTag();
                requestData(typeArray[5], element, 0, 100);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击时间
            case R.id.time_value: {
                // playerAssistor is only assigned after a complete group of images has loaded, so
                // before that these controls do nothing.
                if (playerAssistor == null) return;
                showTimeDialog();
                break;
            }
            case R.id.tv_time1: {
                if (playerAssistor == null) return;
                //同时间输入框显示时间本质区别
                LayoutInflater inflater = getLayoutInflater();
                // Builds a fresh list popup of the fixed issue hours on each click.
                View contentView = inflater.inflate(R.layout.listview_spinner, null);
                ListView list = contentView.findViewById(R.id.list_view);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        this,
                        R.layout.simple_list_item, time1);
                list.setAdapter(adapter);
                //为列表项添加事件监听器
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //选中哪一项，就获得哪一项的文本
                        timePosition = time1[position];
                        tvTime1.setText(timePosition);
                        // The new key combines the shown date with the picked hour; if no record
                        // matches, searchData only shows a toast, though the label has already
                        // changed.
                        String value = getTimeValue();
                        searchData(value);
                        popupWindow.dismiss();
                    }
                });
                // Passing true makes the popup focusable, and the transparent background drawable
                // lets a touch outside dismiss it.
                popupWindow = new PopupWindow(contentView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTime1, Gravity.BOTTOM | Gravity.LEFT, (int) tvTime1.getX(), 0);
                break;
            }
            case R.id.tv_time_divider: {
                if (playerAssistor == null) return;
                //同时间输入框显示时间本质区别
                LayoutInflater inflater = getLayoutInflater();
                View contentView = inflater.inflate(R.layout.listview_spinner, null);
                ListView list = contentView.findViewById(R.id.list_view);
                // Lists the forecast hours of the current group; the clicked position is also the
                // frame index because fhourList and bitmaps share order.
                dividerAdapter = new ArrayAdapter<>(
                        this,
                        R.layout.simple_list_item, fhourList);
                list.setAdapter(dividerAdapter);
                //为列表项添加事件监听器
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The previous hour is kept because showSubTitle shifts the subtitle's end
                        // time by new hour minus old hour.
                        String bHour = fhour;
                        //选中哪一项，就获得哪一项的文本
                        fhour = fhourList.get(position);
                        showSubTitle(bHour);
                        tvTimeDivider.setText(fhour);
                        //同时滑块滑动设置
                        index = position;
                        playerAssistor.slide(index);
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(contentView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTimeDivider, Gravity.BOTTOM | Gravity.LEFT, (int) tvTimeDivider.getX(), 0);
                break;
            }
            case R.id.iv_prev: {
                if (playerAssistor == null) return;
                // The shown date plus timePosition is stepped back six hours and formatted as a
                // record key; for example 08 goes to 02 the same day, and 02 goes to 20 of the
                // previous day.
                String timeValueStr = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtils.parseDate(timeValueStr, "yyyy-MM-dd HH");
                Date date1 = DateUtil.calculateByHour(date, -6);
                String dtStr = DateUtil.format("yyyy-MM-dd HH:00:00", date1);
                searchData(dtStr);
                break;
            }
            case R.id.iv_next: {
                if (playerAssistor == null) return;
                String timeValueStr = timeValue.getText().toString() + " " + timePosition;
                Date date = DateUtils.parseDate(timeValueStr, "yyyy-MM-dd HH");
                Date date1 = DateUtil.calculateByHour(date, 6);
                // Stepping forward is refused when the result would not be earlier than the
                // current time; otherwise the same key lookup runs.
                if (date1.getTime() < System.currentTimeMillis()) {
                    String dtStr = DateUtil.format("yyyy-MM-dd HH:00:00", date1);
                    searchData(dtStr);
                } else {
                    ToastUtil.showToast("\u5df2\u7ecf\u662f\u6700\u65b0\u6570\u636e\u4e86!");
                }

                break;
            }
            case R.id.iv_forecast_prev: {
                if (playerAssistor == null) return;
                Log.d(TAG, "iv_forecast_prev: " + index);
                // At the first frame it shows a toast naming the first forecast hour and leaves
                // everything unchanged.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("\u6700\u77ed\u9884\u62a5" + fhourList.get(index) + "\u5c0f\u65f6\u8d44\u6599");
                    return;
                }
                // fhour must already hold the new hour when showSubTitle runs, since it computes
                // new minus old; index is decremented only after that.
                String bHour = fhour;
                //选中哪一项，就获得哪一项的文本
                fhour = fhourList.get(index - 1);
                showSubTitle(bHour);
                tvTimeDivider.setText(fhour);
                //同时滑块滑动设置
                index--;
                playerAssistor.slide(index);
                break;
            }
            case R.id.iv_forecast_next: {
                if (playerAssistor == null) return;
                Log.d(TAG, "iv_forecast_next: " + index);
                // At the last frame it shows a toast naming the last forecast hour and stops.
                if (index >= fhourList.size() - 1) {
                    index = fhourList.size() - 1;
                    ToastUtil.showToast("\u6700\u957f\u9884\u62a5" + fhourList.get(index) + "\u5c0f\u65f6\u8d44\u6599");
                    return;
                }

                String bHour = fhour;
                //选中哪一项，就获得哪一项的文本
                fhour = fhourList.get(index + 1);
                showSubTitle(bHour);

                tvTimeDivider.setText(fhour);
                //同时滑块滑动设置
                index++;
                playerAssistor.slide(index);

                break;
            }
            default:
                break;
        }
    }

    /**
     * Two passes over contentList: the first counts records whose getDtStr equals dateTime
     * exactly, to size the arrays; with no match it only shows a toast and leaves the current
     * group, player and labels in place.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);

        int size = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                size++;
            }
        }
        if (size != 0) {
            // A new group always starts at its first frame.
            index = 0;
            if (dialog == null) {
                dialog = new ProgressDialog(this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d...");

            //给ProgressDialog添加监听器，实现按返回键取消任务功能
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //取消所有任务
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target :
                                targets) {
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                }
            });
            dialog.show();

            //初始化targets
            targets = new ArrayList<>();
            //初始化bitmaps
            bitmaps = new Bitmap[size];
            //初始化dateTimes
            dateTimes = new String[size];
            //预报时效列表
            fhourList = new ArrayList<>();
            // Slot counter for matches, so the k-th matching record fills bitmaps[k] and
            // fhourList[k].
            int bitmapIndex = 0;
            for (int i = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    final int finalBitmapIndex = bitmapIndex;
                    final int finalSize = size;
                    // Captures this group's array so each callback can tell whether it still
                    // belongs to the current group.
                    final Bitmap[] finalBitmaps = bitmaps;
                    // Each image is cached on disk by Glide with strategy ALL and delivered as a
                    // Bitmap to its own target.
                    SimpleTarget<Bitmap> target = (SimpleTarget<Bitmap>) Glide.with(NumberForecastNCEPActivity.this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Glide callbacks can arrive in any order, so each one writes
                                    // only its own slot, captured as finalBitmapIndex. The player
                                    // is built only by whichever callback fills the last empty
                                    // slot.
                                    // A load from an earlier or cancelled group is ignored.
                                    if (bitmaps != finalBitmaps) return;
                                    bitmaps[finalBitmapIndex] = resource;
                                    // Callbacks are single-threaded here, so only the one that
                                    // fills the last empty slot sees every slot set and goes on to
                                    // build the player.
                                    boolean result = loadAll();
                                    if (result) {
                                        //隐藏dialog
                                        dialog.dismiss();
                                        try {
                                            // The player runs over exactly finalSize frames, with
                                            // no autostart and no looping; frame changes arrive in
                                            // the overridden playFrame.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frame) {
                                                    // A frame past the end stops the player; frames that
                                                    // are negative, or whose bitmap slot is empty, are
                                                    // skipped.
                                                    if (frame >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else {
                                                        if (frame < 0) return;
                                                        // Reads the field rather than the captured array, so
                                                        // after a new search the player draws from the
                                                        // newest group, or nothing while it is null.
                                                        if (bitmaps == null) return;
                                                        if (bitmaps[frame] == null) return;
                                                        // Replacing the PhotoView image resets its zoom and
                                                        // pan, so the current supplementary matrix is copied
                                                        // before the swap and applied again after it.
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[frame]);
                                                        photoView.setDisplayMatrix(matrix);
                                                    }
                                                }
                                            };
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // One failed image drops the whole group: nulling bitmaps
                                    // makes the group's other callbacks return early, and no
                                    // player is built for it.
                                    if (bitmaps != finalBitmaps) return;
                                    // 与取消加载相同，丢弃本次其余图片
                                    bitmaps = null;
                                    dialog.dismiss();
                                    ToastUtil.showToast("\u56fe\u7247\u52a0\u8f7d\u5931\u8d25");
                                }

                                // True only when every slot from 0 to finalSize-1 is filled; the
                                // caller has already checked that the field still holds this
                                // group's array.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] != null) {
                                            continue;
                                        } else {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    bitmapIndex++;
                }

            }
            //赋值data
            String[] values = dateTime.split(" ");
            timeValue.setText(values[0]);
            Log.d(TAG, "timeValue: " + values[0]);
            timePosition = values[1].substring(0, 2);
            // The labels and subtitle are set straight away, before any image has loaded, from the
            // first matching record's forecast hour.
            fhour = fhourList.get(0);
            tvTime1.setText(timePosition);
            tvTimeDivider.setText(fhour);

            // The end time is the issue time plus fhour hours. For RAIN24_0 the start is 24 hours
            // earlier, and for RAIN12_0 12 hours earlier; for example, issue 08 with fhour 24
            // gives a window from 08 on the issue day to 08 the next day.
            long aBHour = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss");
            long aFHour = DateUtils.addHours(aBHour, Integer.parseInt(fhour));
            String endFhour = DateUtils.format(aFHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");

            if ("RAIN24_0".equals(element)) {
                long aFourHour = aFHour - 1000 * 60 * 60 * 24;
                String startFhour = DateUtils.format(aFourHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")" + startFhour + " - " + endFhour);
            } else if ("RAIN12_0".equals(element)) {
                long aFourHour = aFHour - 1000 * 60 * 60 * 12;
                String startFhour = DateUtils.format(aFourHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")" + startFhour + " - " + endFhour);
            } else {
                // Other elements show only the end time, which showSubTitle's last branch parses
                // as a single time.
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")" + endFhour);
            }
        } else {
            ToastUtil.showToast("\u6ca1\u6709\u8be5\u65f6\u523b\u6570\u636e");
        }
    }

    public void showTimeDialog() {
        // The dialog gets the shown date under "dateTime" and hands the chosen date back through
        // getTimeData.
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String data) {
        Log.d(TAG, "getTimeData: " + data);
        timeValue.setText(data);
        String dateTime = data + " " + timePosition + ":00:00";
        searchData(dateTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late response from touching views of a finished activity.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 获取当前类型字符串
     */
    public String getTypeStr() {
        RadioButton rb = findViewById(ecmwfTab.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    /**
     * Every callback is empty; frame display is handled entirely by the playFrame override in
     * searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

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
        public void onLast() {
        }

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onFrame(int position) {

        }
    }

    /**
     * Rebuilds the subtitle from its own current text: the part after the last ")" is trimmed,
     * which also strips the newline that portrait layout inserts after ")". For window elements
     * the part after " - " is the end time. That end time is shifted by fhour minus bHour1 hours,
     * and the start is recomputed from it, so the subtitle must still have the form written by
     * searchData or by this method.
     */
    private void showSubTitle(String bHour1) {
        //描述信息
        if ("RAIN24_0".equals(element)) {
            String dateTime = tvSubTitle.getText().toString();
            // 日期部分位于 "(模式类型)" 之后
            int index = dateTime.lastIndexOf(")") + 1;
            dateTime = dateTime.substring(index, dateTime.length()).trim();
            //格式化日期类型
            String dateStr = dateTime.split(" - ")[1];
            long baseHour = DateUtils.parseLongDate(dateStr, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
            // Example: end shown at 08 with old hour 24 and new hour 48 gives a shift of 24, so
            // the new end is 08 the next day and the 24-hour window starts at the old end.
            long aHour = Integer.parseInt(fhour) - Integer.parseInt(bHour1);
            long aBHour = DateUtils.addHours(baseHour, (int) aHour);
            String endFhour = DateUtils.format(aBHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
            long aFourHour = aBHour - 1000 * 60 * 60 * 24;
            String startFhour = DateUtils.format(aFourHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
            if (DisplayUtil.isPort(NumberForecastNCEPActivity.this)) {
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")\n" + startFhour + " - " + endFhour);
            } else {
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")" + startFhour + " - " + endFhour);
            }

        } else if ("RAIN12_0".equals(element)) {
            String dateTime = tvSubTitle.getText().toString();
            // 日期部分位于 "(模式类型)" 之后
            int index = dateTime.lastIndexOf(")") + 1;
            dateTime = dateTime.substring(index, dateTime.length()).trim();
            //格式化日期类型
            String dateStr = dateTime.split(" - ")[1];
            long baseHour = DateUtils.parseLongDate(dateStr, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
            long aHour = Integer.parseInt(fhour) - Integer.parseInt(bHour1);
            long aBHour = DateUtils.addHours(baseHour, (int) aHour);
            String endFhour = DateUtils.format(aBHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
            // Same shift as the 24-hour branch, with a 12-hour window.
            long aFourHour = aBHour - 1000 * 60 * 60 * 12;
            String startFhour = DateUtils.format(aFourHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
            if (DisplayUtil.isPort(NumberForecastNCEPActivity.this)) {
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")\n" + startFhour + " - " + endFhour);
            } else {
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")" + startFhour + " - " + endFhour);
            }
        } else {
            String dateTime = tvSubTitle.getText().toString();
            // 日期部分位于 "(模式类型)" 之后
            int index = dateTime.lastIndexOf(")") + 1;
            dateTime = dateTime.substring(index, dateTime.length()).trim();
            //格式化日期类型
            String dateStr = dateTime;
            long baseHour = DateUtils.parseLongDate(dateStr, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6");
            long aHour = Integer.parseInt(fhour) - Integer.parseInt(bHour1);
            long aBHour = DateUtils.addHours(baseHour, (int) aHour);
            if (DisplayUtil.isPort(NumberForecastNCEPActivity.this)) {
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")\n" + DateUtils.format(aBHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6"));
            } else {
                tvSubTitle.setText("NCEP\u6a21\u5f0f(" + type + ")" + DateUtils.format(aBHour, "yyyy\u5e74MM\u6708dd\u65e5HH\u65f6"));
            }
        }
    }

    /**
     * Builds a key in the same "yyyy-MM-dd HH:00:00" form that searchData compares against
     * getDtStr.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

}
