/*
 * Shows a numeric forecast product as a sequence of map images that the user steps through by
 * forecast hour. A Retrofit request fetches up to 100 records for the selected product into
 * contentList. searchData then keeps the records whose issue time matches a key. It loads their
 * images with Glide into a bitmap array and, once every slot is filled, builds a PlayerAssistor
 * that draws one frame at a time. The click handlers, the drawer radio group and the time dialog
 * callback all change shared fields: timePosition, fhour, index, fhourList and the subtitle text.
 * The click handlers do nothing until the first complete load has created playerAssistor.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.annotation.SuppressLint;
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
 * 数值预报-欧洲细网格
 */
public class NumberForecastECMWFHRActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastECMWFHR";
    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private EditText timeValue;
    private TextView tvTime1;//时间
    private TextView tvTimeDivider;//预测时长

    private TextView tvSubTitle;
    private ImageView ivPrev;//左切换

    private TileService tileService;

    private ImageView ivForecastPrev;//预前切换
    private ImageView ivNext;
    private ImageView ivForecastNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private RadioGroup ecmwfTab;
    /**
     * Only index 3 is read in this class; it is sent as the type name of every request.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    /**
     * Holds the text of the checked radio button and is shown inside the subtitle's parentheses.
     */
    private String type;//展示数据类型

    /**
     * Index 0 is the product for the first request and matches the default of element.
     */
    private String[] ECMWF_HRProduct = {"RAIN24_999" };
    /**
     * Issue hours offered in the tv_time1 popup.
     */
    private String[] time1 = {"08", "20"};
    /**
     * Two-digit issue hour; appended to the date field's text to build the lookup key.
     */
    private String timePosition = "08";
    private String ECMWF_HRProductValue = "height_500";

    private ProgressDialog dialog;

    /**
     * One slot per frame of the current load. Load callbacks compare this reference with their own
     * captured array, so replacing or nulling it makes every pending callback of an older load do
     * nothing.
     */
    private Bitmap[] bitmaps;
    /**
     * Glide targets of the current load, kept so cancelling the progress dialog can clear them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private String[] dateTimes;//日期加时间

    /**
     * Stays null until every image of the first matching set has loaded; all handlers in onClick
     * return early while it is null.
     */
    private PlayerAssistor playerAssistor;
    private PopupWindow popupWindow;
    private boolean mVisible = true;
    /**
     * Forecast hours of the current frames, in the same order as bitmaps, so a position here is
     * also a frame index.
     */
    private List<String> fhourList; //预测时间

    /**
     * Zero-padded forecast hour string such as "024"; Integer.parseInt turns it into 24 for the
     * time arithmetic.
     */
    private String fhour = "024";
    /**
     * Position of the displayed frame in fhourList and bitmaps; searchData resets it to 0.
     */
    private int index = 0;
    /**
     * Records from the last successful response. searchData reads it, so no search may run before
     * the first response arrives.
     */
    private List<NumForecastResponse> contentList;
    /**
     * The in-flight list request, cancelled before a new one starts and in onDestroy.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    /**
     * Product code of the selected radio button; it chooses which subtitle format searchData and
     * showSubTitle produce.
     */
    private String element = "RAIN24_999";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_number_forecast_layout_ecmwfhr);

        initView();

        initListener();

        // Must follow initView because it reads ecmwfTab. It expects the layout to check one radio
        // button initially, since the checked id is looked up directly.
        type = getTypeStr();

        // Initial load: the first 100 records of product RAIN24_999.
        requestData(typeArray[3], ECMWF_HRProduct[0], 0, 100);

    }

    //请求数值预报产品列表
    private void requestData(String typeName, String product, int start, int count) {
        // Drops the current frame array so that Glide callbacks still pending from an earlier
        // searchData ignore their results.
        bitmaps = null;
        if (callback != null) {
            // A cancelled call reaches onFailure, which checks isCanceled and stays silent.
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).numberForecast(typeName, product, start, count);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call,
                                   Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> pageResponses = response.body();
                    int size = pageResponses.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = pageResponses.getContent();
                        // The first record's dtStr becomes the initial issue time; searchData then
                        // shows only the records that share it.
                        String dtStr = contentList.get(0).getDtStr();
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
                // Cancellation comes from a newer request, the progress dialog or onDestroy, so no
                // error toast is shown for it.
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

    /**
     * 设置点击事件监听，处理相应操作
     */
    private void initListener() {
        // These views are handled by the switch in onClick; the back and menu buttons get their
        // own listeners below.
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
                // The menu drawer is attached on the right edge, so the same gravity is used to
                // test, open and close it.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The next-hour arrow and the menu button are hidden while the drawer is open and
                // shown again when it closes.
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
        ecmwfTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button's text is its display name and its tag holds the product code
                // sent to the server.
                RadioButton radioButton = findViewById(checkedId);
                type = radioButton.getText().toString();
                //要素切换
                element = (String) radioButton.getTag();

                // A product change refetches the whole list; the new response picks its own first
                // issue time.
                requestData(typeArray[3], element, 0, 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //左切换
            case R.id.iv_prev:
                if (playerAssistor == null) return;
                // Shifting the issue time rebuilds the frame list, and searchData overwrites this
                // text with the first hour of the new set.
                tvTimeDivider.setText(fhour);
                String value = timeValue.getText().toString();
                // Parses the date field plus the issue hour as "yyyy-MM-dd HH". Going back 12
                // hours turns 20 into 08 of the same day and 08 into 20 of the previous day. The
                // result is formatted exactly like dtStr so searchData can match it with equals.
                String startTime = value + " " + timePosition;
                Date startDate = DateUtils.parseDate(startTime, "yyyy-MM-dd HH");
                Date date = DateUtil.calculateByHour(startDate, -12);
                String dateStr = DateUtil.format("yyyy-MM-dd HH:00:00", date);
                searchData(dateStr);
                break;
            //右切换
            case R.id.iv_next:
                if (playerAssistor == null) return;
                tvTimeDivider.setText(fhour);
                String text = timeValue.getText().toString();
                String date1 = text + " " + timePosition;
                Date startDate1 = DateUtils.parseDate(date1, "yyyy-MM-dd HH");
                Date date2 = DateUtil.calculateByHour(startDate1, 12);
                // True when the issue time 12 hours later is still earlier than the current clock;
                // only then is it searched.
                boolean after = date2.getTime() < System.currentTimeMillis();
                if (after) {
                    String dateStr1 = DateUtil.format("yyyy-MM-dd HH:00:00", date2);
                    searchData(dateStr1);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.tv_time1:
                if (playerAssistor == null) return;
                // Lists the two issue hours. Choosing one builds a new key from the date field and
                // that hour and searches it.
                View contentView1 = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView1 = contentView1.findViewById(R.id.list_view);
                ArrayAdapter adapter1 = new ArrayAdapter(this, R.layout.simple_list_item, time1);
                listView1.setAdapter(adapter1);
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timePosition = time1[position];
                        tvTime1.setText(timePosition);
                        String timeValue = getTimeValue();
                        searchData(timeValue);
                        popupWindow.dismiss();
                    }
                });
                // The fourth argument makes the popup focusable; it is placed at the bottom edge,
                // horizontally at the view's x position.
                popupWindow = new PopupWindow(contentView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTime1, Gravity.BOTTOM | Gravity.LEFT, (int) tvTime1.getX(), 0);
                break;
            //预报前一时次
            case R.id.iv_forecast_prev:
                if (playerAssistor == null) return;
                int minSlide = 0;
                // Already at the first frame: index is clamped and the toast names the shortest
                // forecast hour available.
                if (index <= minSlide) {
                    index = minSlide;
                    ToastUtil.showToast("最短预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                // The old hour is kept because showSubTitle shifts the subtitle by the difference
                // between the new and the old hour.
                String tempForecastTimePrev = fhour;
                fhour = fhourList.get(index - 1);
                tvTimeDivider.setText(fhour);
                showSubTitle(tempForecastTimePrev);
                index--;
                // Moves the player to the new frame index after fhour, the hour label and the
                // subtitle have been updated.
                playerAssistor.slide(index);
                break;
            case R.id.iv_forecast_next:
                if (playerAssistor == null) return;
                // The last valid frame index; at or beyond it the toast names the longest forecast
                // hour.
                int maxSlide = fhourList.size() - 1;
                if (index >= maxSlide) {
                    index = maxSlide;
                    ToastUtil.showToast("最长预报" + fhourList.get(index) + "小时资料");
                    return;
                }
                String tempForecastTimeNext = fhour;
                fhour = fhourList.get(index + 1);
                tvTimeDivider.setText(fhour);
                showSubTitle(tempForecastTimeNext);
                index++;
                playerAssistor.slide(index);

                break;
            case R.id.tv_time_divider:
                if (playerAssistor == null) return;
                View contentView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = contentView.findViewById(R.id.list_view);
                // Lists every forecast hour of the current set. Picking position p sets index to p
                // directly, and the subtitle moves by the difference from the previous hour.
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.simple_list_item, fhourList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String tempForecastTime = fhour;
                        fhour = fhourList.get(position);
                        tvTimeDivider.setText(fhour);
                        showSubTitle(tempForecastTime);
                        index = position;
                        playerAssistor.slide(index);
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTimeDivider, Gravity.BOTTOM | Gravity.LEFT, (int) tvTimeDivider.getX(), 0);
                break;
            case R.id.time_value:
                if (playerAssistor == null) return;
                showTimeDialog();
                break;

        }
    }

    //时效更新标题
    private void showSubTitle(String tempForecastTimePrev) {
        // Works from the subtitle text itself, so it needs the format that searchData last wrote
        // for the same element.
        if ("RAIN24_999".equals(element)) {
            String tvSubTitle1 = tvSubTitle.getText().toString();
            // In the rain formats the end time follows " - ". Only that part is parsed; the start
            // time is derived again from the end.
            String[] times = tvSubTitle1.split(" - ");
            String time2 = times[1];
            long tempDate2 = DateUtils.parseLongDate(time2, "yyyy年MM月dd日HH时");
            // The end time moves by the change in forecast hours; for example, going from "024" to
            // "048" adds 24 hours.
            long date2 = DateUtils.addHours(tempDate2, Integer.parseInt(fhour) - Integer.parseInt(tempForecastTimePrev));
            String strDate2 = DateUtils.format(date2, "yyyy年MM月dd日HH时");

            //时间往前推24小时
            long time = date2 - (24 * 60 * 60 * 1000);

            String time1 = DateUtils.format(time, "yyyy年MM月dd日HH时");

            if (DisplayUtil.isPort(this)) {
                tvSubTitle.setText("欧洲细网格(" + type + ")" + "\n" + time1 + " - " + strDate2);
            } else {
                tvSubTitle.setText("欧洲细网格(" + type + ")" + time1 + " - " + strDate2);
            }
        } else if ("RAIN12_999".equals(element)) {
            String tvSubTitle1 = tvSubTitle.getText().toString();
            String[] time1 = tvSubTitle1.split(" - ");
            String time2 = time1[1];
            long tempDate2 = DateUtils.parseLongDate(time2, "yyyy年MM月dd日HH时");
            long date2 = DateUtils.addHours(tempDate2, Integer.parseInt(fhour) - Integer.parseInt(tempForecastTimePrev));
            String strDate2 = DateUtils.format(date2, "yyyy年MM月dd日HH时");

            //时间往前推12小时
            long time = date2 - (12 * 60 * 60 * 1000);

            String time4 = DateUtils.format(time, "yyyy年MM月dd日HH时");


            if (DisplayUtil.isPort(this)) {
                tvSubTitle.setText("欧洲细网格(" + type + ")" + "\n" + time4 + " - " + strDate2);
            } else {
                tvSubTitle.setText("欧洲细网格(" + type + ")" + time4 + " - " + strDate2);
            }
        } else {
            String tvSubTitle1 = tvSubTitle.getText().toString();
            //标题末尾为固定长度的日期
            String datePattern = "yyyy年MM月dd日HH时";
            // The pattern is 14 characters long, and its formatted output has the same length
            // because each letter becomes one digit. The last 14 characters of the subtitle are
            // therefore the valid time.
            tvSubTitle1 = tvSubTitle1.substring(tvSubTitle1.length() - datePattern.length());
            long tempDateValue = DateUtils.parseLongDate(tvSubTitle1, "yyyy年MM月dd日HH时");
            // Adds the change in forecast hours to the valid time shown; for example, going from
            // "024" to "036" adds 12 hours.
            long forecastDate = DateUtils.addHours(tempDateValue, Integer.parseInt(fhour) - Integer.parseInt(tempForecastTimePrev));
            if (DisplayUtil.isPort(this)) {
                tvSubTitle.setText("欧洲细网格(" + type + ")" + "\n" + DateUtils.format(forecastDate, "yyyy年MM月dd日HH时"));
            } else {
                tvSubTitle.setText("欧洲细网格(" + type + ")" + DateUtils.format(forecastDate, "yyyy年MM月dd日HH时"));
            }
        }
    }


    public void showTimeDialog() {
        // The current date text is passed to the dialog as "dateTime". The date it returns comes
        // back through getTimeData.
        NumberForecastTimeDialog fragment = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        // 设置Arguments
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String time) {
        Log.d(TAG, "getTimeData: " + time);
        // The chosen date replaces the date field. The current issue hour is kept, and the
        // matching set is searched.
        timeValue.setText(time);
        String timeValue = getTimeValue();
        searchData(timeValue);
    }


    private String getTimeValue() {
        // Builds the key in dtStr's "yyyy-MM-dd HH:00:00" form, for example "<date> 08:00:00".
        String prefix = timeValue.getText().toString() + " " + timePosition + ":00:00";
        return prefix;
    }

    private void searchData(String timeValue) {
        Log.d(TAG, "dateTime: " + timeValue);
        // First pass only counts matches so the frame arrays can be sized. With no match, nothing
        // changes except a toast, and the previous frames stay on screen.
        int size = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (timeValue.equals(contentList.get(i).getDtStr())) {
                size++;
            }
        }
        if (size != 0) {
            index = 0;
            // The dialog is created once and reused for every load; its cancel listener is
            // replaced each time.
            if (dialog == null) {
                dialog = new ProgressDialog(NumberForecastECMWFHRActivity.this);
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog stops the pending image loads and the list request. It
                    // also nulls bitmaps, so images that still arrive are ignored.
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(NumberForecastECMWFHRActivity.this).clear(target);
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

            // A fresh array per load. frames keeps this exact reference so callbacks can tell
            // whether their load is still the current one.
            bitmaps = new Bitmap[size];
            final Bitmap[] frames = bitmaps;

            dateTimes = new String[size];

            fhourList = new ArrayList<>();
            int count = 0;
            // Second pass: count gives each matching record its own slot, in contentList order.
            // Slot k, fhourList position k and frame k therefore all refer to the same record.
            for (int i = 0; i < contentList.size(); i++) {
                if (timeValue.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    fhourList.add(contentList.get(i).getFhour());
                    // Copied into effectively final locals because the anonymous target below
                    // captures them.
                    int finalCount = count;
                    int finalSize = size;
                    SimpleTarget<Bitmap> target = Glide.with(this)
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // A newer search, a cancel or a failed image has replaced or
                                    // nulled bitmaps, so this result is stale and dropped.
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    bitmaps[finalCount] = resource;
                                    // Images can arrive in any order. The player is built only
                                    // when the image that fills the last empty slot arrives.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // One player frame per image, with no auto start and
                                            // no looping. Each complete load replaces the previous
                                            // player.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // Indexes past the last frame stop the player, and
                                                    // negative indexes draw nothing.
                                                    if (index >= finalSize) {
                                                        playerAssistor.stop();
                                                    } else if (index < 0) {
                                                    } else {
                                                        if (bitmaps != null) {
                                                            if (bitmaps[index] != null) {
                                                                // Copies PhotoView's current zoom and pan before
                                                                // swapping the bitmap and applies them again after,
                                                                // so stepping frames keeps the user's view.
                                                                Matrix matrix = new Matrix();
                                                                photoView.getSuppMatrix(matrix);
                                                                photoView.setImageBitmap(bitmaps[index]);
                                                                photoView.setDisplayMatrix(matrix);
                                                            }
                                                        }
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
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    // 与取消加载相同，丢弃本次其余图片
                                    bitmaps = null;
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                // True only when every slot of this load holds a bitmap.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    count += 1;
                }
            }

            //更新UI
            String[] split = timeValue.split(" ");
            this.timeValue.setText(split[0]);
            Log.d(TAG, "timeValue: " + split[0]);

            timePosition = (split[1]).substring(0, 2);
            tvTime1.setText(timePosition);

            // The view starts at the first matching record's forecast hour, consistent with index
            // 0 set above.
            fhour = fhourList.get(0);
            tvTimeDivider.setText(fhour);


            long tempDate = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH:mm:ss");
            // Valid time is the issue time plus the forecast hour; for example, issue 08 with
            // "024" gives 08 of the next day.
            long forecastDate = DateUtils.addHours(tempDate, Integer.parseInt(fhour));

            // Rain totals show the accumulation window ending at the valid time; other products
            // show only the valid time. Portrait puts the times on a second line.
            if ("RAIN24_999".equals(element)) {
                String subDate = DateUtils.format(forecastDate, "yyyy年MM月dd日HH时");

                //时间往前推24小时
                long time = forecastDate - (24 * 60 * 60 * 1000);
                String time1 = DateUtils.format(time, "yyyy年MM月dd日HH时");


                if (DisplayUtil.isPort(this)) {
                    tvSubTitle.setText("欧洲细网格(" + type + ")" + "\n" + time1 + " - " + subDate);
                } else {
                    tvSubTitle.setText("欧洲细网格(" + type + ")" + time1 + " - " + subDate);
                }
            } else if ("RAIN12_999".equals(element)) {
                String subDate = DateUtils.format(forecastDate, "yyyy年MM月dd日HH时");

                //时间往前推12小时
                long time = forecastDate - (12 * 60 * 60 * 1000);
                String time1 = DateUtils.format(time, "yyyy年MM月dd日HH时");

                if (DisplayUtil.isPort(this)) {
                    tvSubTitle.setText("欧洲细网格(" + type + ")" + "\n" + time1 + " - " + subDate);
                } else {
                    tvSubTitle.setText("欧洲细网格(" + type + ")" + time1 + " - " + subDate);
                }
            } else {
                if (DisplayUtil.isPort(this)) {
                    tvSubTitle.setText("欧洲细网格(" + type + ")" + "\n" + DateUtils.format(forecastDate, "yyyy年MM月dd日HH时"));
                } else {
                    tvSubTitle.setText("欧洲细网格(" + type + ")" + DateUtils.format(forecastDate, "yyyy年MM月dd日HH时"));
                }
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the list request so its callback does not run against a destroyed activity. The
        // dialog is dismissed so its window is not left attached.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Every callback here is empty; frames are drawn by the playFrame override created in
     * searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onFirst() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }


        @Override
        public void onFrame(int index) {

        }

        @Override
        public void onSlide(int from) {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    /**
     * Returns the text of the checked radio button in ecmwfTab, used as the display name in the
     * subtitle.
     */
    public String getTypeStr() {
        int radioButtonId = ecmwfTab.getCheckedRadioButtonId();
        RadioButton radioButton = findViewById(radioButtonId);
        String type = radioButton.getText().toString();
        return type;
    }
}
