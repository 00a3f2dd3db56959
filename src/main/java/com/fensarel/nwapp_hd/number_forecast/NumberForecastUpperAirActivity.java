/*
 * Shows an upper-air weather chart product as a sequence of frames and lets the user step through
 * them by time. requestData fetches a page of chart records, downloads every image with Glide into
 * the bitmaps array, and builds a PlayerAssistor once the last bitmap arrives. The fields
 * dateTimes, index, timePosition and timeDividerPosition are shared by the network callback, the
 * click handlers and the date dialog callback. They keep the header text, the date and hour fields
 * and the shown frame in step. Every time control is ignored until playerAssistor exists, so the
 * first complete load must finish before navigation works.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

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
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the time controls. It also receives the date chosen in
 * NumberForecastTimeDialog through getTimeData.
 */
public class NumberForecastUpperAirActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "NumberForecastUpperAir";

    private MultiLineRadioGroup hightTab;
    private TextView tvType, tvTimeDivider, tvTime1;
    private ImageView ivPrev, ivNext;
    private PhotoView photoView;
    private EditText timeValue;
    private DrawerLayout drawerMenu;
    private FloatingActionButton ivBack, btnMenu;
    private ProgressDialog dialog;

    /**
     * Glide targets from the current load, rebuilt on each successful response.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frames in playback order. Slot i holds the image of content item count-1-i, so frames run
     * opposite to dateTimes. The array is replaced on every request, and image callbacks compare
     * against it to drop results from an older request.
     */
    private Bitmap[] bitmaps;
    private TileService tileService;
    /**
     * The most recent network call, kept so a newer request or onDestroy can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    private PopupWindow popupWindow;

    /**
     * Time strings of the loaded records in response order, compared as whole strings in the
     * "yyyy-MM-dd HH:00:00" form built by the navigation code.
     */
    private String[] dateTimes;
    /**
     * Only entry 0 is passed to requestData, both at start-up and on a level change.
     */
    private String[] typeArray = {"UPPER_AIR", "high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    private String[] highProduct = {"height_500", "height_700", "height_850", "TMP_500", "TMP_700", "TMP_850"};
    private String[] titles = {"500hPa高度场", "700hPa高度场", "850hPa高度场", "200hPa高度场",
            "500hPa风场", "700hPa风场", "850hPa风场", "200hPa风场"};
    /**
     * Choices offered in the hour popup opened from tvTime1.
     */
    private String[] time1 = {"08", "20"};
    /**
     * Choices offered in the step popup. The chosen value is the number of hours the prev and next
     * buttons move.
     */
    private String[] timeDivider = {"12", "24"};
    /**
     * Product code taken from the checked level button's tag and sent as the request product.
     */
    private String highTag = "height_500";
    /**
     * Two-digit hour of the shown time. It is combined with the date in timeValue to build or
     * parse full time strings.
     */
    private String timePosition = "08";
    /**
     * Current step size in hours, as text. It is parsed with Integer.parseInt when stepping.
     */
    private String timeDividerPosition = "12";

    /**
     * Stays null until every bitmap of a load has arrived. The click handlers test it to decide
     * whether navigation is possible.
     */
    PlayerAssistor playerAssistor = null;
    /**
     * Frame position in bitmaps, from 0 to count-1. Frame f shows the chart whose time is
     * dateTimes[count-1-f].
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call and
        // the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 以“不显示标题栏”方式显示窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_number_forecast_upper_air);

        // initListener attaches listeners to the views that initView looks up, so the order
        // matters.
        initView();
        initListener();

        // Loads the first page of up to 20 records for the default product.
        requestData(typeArray[0], highProduct[0], 0, 20);
    }

    /**
     * Cancels any earlier call, fetches one page of records, then loads every image before
     * enabling playback. Example: a level change while images are still loading sets bitmaps to
     * null and then to a new array. Any late image from the old request then fails the bitmaps !=
     * frames check and is dropped.
     */
    private void requestData(String type, String product, int page, int limit) {
        // Clearing the array at once makes callbacks still pending from the previous request see a
        // different array and discard their bitmap.
        bitmaps = null;

        Call<PageResult<NumForecastResponse>> request = RetrofitUtil.getService(TileService.class).numberForecast(type, product, page, limit);
        // Only one record request is in flight at a time. A cancelled call reaches onFailure,
        // which returns silently.
        if (callback != null) {
            callback.cancel();
        }
        callback = request;

        // enqueue runs the request off the main thread and delivers onResponse or onFailure back
        // on the main thread, where the views are updated.
        request.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    // An empty page shows a toast and leaves the previous player and frames in
                    // place.
                    int count = result.getContent().size();
                    if (count == 0) {
                        ToastUtil.showToast("暂无数据");
                        return;
                    }
                    Log.d(TAG, "onResponse: " + count);

                    // The dialog is created once and reused for later loads. It stays up until all
                    // images are loaded or one fails.
                    if (dialog == null) dialog = new ProgressDialog(NumberForecastUpperAirActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage("数据加载中...");
                    // Cancelling the spinner cancels this request, drops the frames and closes the
                    // screen.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                }
                            }
                            if (request != null) request.cancel();
                            bitmaps = null;
                            finish();
                        }
                    });
                    dialog.show();

                    // Fresh lists are sized to this response's record count.
                    targets = new ArrayList<>();
                    bitmaps = new Bitmap[count];
                    // A local copy of the new array that the image callbacks use to tell whether
                    // their load is still current.
                    final Bitmap[] frames = bitmaps;
                    dateTimes = new String[count];

                    for (int i = 0; i < count; i++) {
                        // dateTimes keeps response order while the image loaded into slot i comes
                        // from item count-1-i. Example: with 3 records, slot 0 gets item 2's image
                        // and slot 2 gets item 0's.
                        dateTimes[i] = result.getContent().get(i).getDtStr();
                        Log.d(TAG, "dateTimes: " + dateTimes[i]);
                        Log.d(TAG, "ImageUrl: " + result.getContent().get(count - 1 - i).getImageUrl());
                        final int slot = i;
                        // Each image is cached on disk with DiskCacheStrategy.ALL and delivered as
                        // a Bitmap into its own slot.
                        SimpleTarget<Bitmap> target = Glide.with(NumberForecastUpperAirActivity.this)
                                .asBitmap()
                                .load(result.getContent().get(count - 1 - i).getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Drops a bitmap that belongs to a request already
                                        // replaced by a newer one.
                                        if (bitmaps != frames) {
                                            return;
                                        }
                                        bitmaps[slot] = resource;
                                        // The player is built only once every slot is filled,
                                        // which happens on the last bitmap to arrive, whatever the
                                        // arrival order.
                                        if (loadAll()) {
                                            dialog.dismiss();
                                            try {
                                                // The option is built for count frames and neither
                                                // starts playing nor loops.
                                                PlayerAssistor.Option option = new PlayerAssistor.Option(count);
                                                option.setAutoStart(false);
                                                option.setLoop(false);
                                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                    @Override
                                                    public void playFrame(int frame) {
                                                        // A frame at or past count stops the player. Any
                                                        // other non-negative frame is drawn only if its
                                                        // bitmap is present.
                                                        if (frame >= count) {
                                                            playerAssistor.stop();
                                                        } else if (frame >= 0) {
                                                            if (bitmaps == null || bitmaps[frame] == null) {
                                                                return;
                                                            }
                                                            // PhotoView's zoom and pan are read before the
                                                            // bitmap swap and reapplied after it, so the user's
                                                            // view carries over from frame to frame.
                                                            Matrix matrix = new Matrix();
                                                            photoView.getSuppMatrix(matrix);
                                                            photoView.setImageBitmap(bitmaps[frame]);
                                                            photoView.setDisplayMatrix(matrix);
                                                        }
                                                    }
                                                };
                                                // last() is called on the new player.
                                                playerAssistor.last();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // A single failed image hides the spinner. playerAssistor
                                        // is then never built for this load, because loadAll stays
                                        // false.
                                        dialog.dismiss();
                                        ToastUtil.showToast("数据加载失败");
                                    }

                                    // Returns true only when no slot from 0 to count-1 is null.
                                    private boolean loadAll() {
                                        for (int i = 0; i < count; i++) {
                                            if (bitmaps[i] == null) return false;
                                        }
                                        return true;
                                    }
                                });
                        targets.add(target);
                    }

                    // Starts at frame count-1, which shows content item 0. That is the record
                    // whose time fills the header and the date and hour fields below.
                    index = dateTimes.length - 1;
                    // dtStr is split at the space into a date and a time. The date goes to
                    // timeValue and the first two characters of the time become the hour.
                    String[] split = dateTimes[0].split(" ");
                    timeValue.setText(split[0]);
                    Log.d(TAG, "timeValue: " + split[0]);

                    String hour = split[1].substring(0, 2);
                    timePosition = hour;
                    tvTime1.setText(hour);
                    Log.d(TAG, "time: " + hour);

                    // Shows the current step size, which persists across reloads.
                    tvTimeDivider.setText(timeDividerPosition);

                    // Example: a dtStr with hour 08 in "yyyy-MM-dd HH:mm:ss" form becomes the same
                    // moment written with 年, 月, 日 and 时 units.
                    String dateTime = DateUtils.reformat(dateTimes[0], "yyyy-MM-dd HH:mm:ss",
                            "yyyy年MM月dd日HH时");

                    // Portrait puts the time on its own line under the product name, while
                    // landscape keeps one line.
                    if (DisplayUtil.isPort(NumberForecastUpperAirActivity.this)) {
                        tvType.setText("主观分析天气图(" + getTypeValue() + ")\n" + dateTime);
                    } else {
                        tvType.setText("主观分析天气图(" + getTypeValue() + ")" + dateTime);
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Cancellation happens when a newer request replaces this one or the screen is
                // destroyed, so no message is shown.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Looks up every view the listeners and network callback use. It must run before initListener
     * and before any response arrives.
     */
    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);

        tvTimeDivider = findViewById(R.id.tv_time_divider);
        hightTab = findViewById(R.id.high_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        tvType = findViewById(R.id.tv_type);
        tvTime1 = findViewById(R.id.tv_time1);

        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
    }

    /**
     * Attaches the same click handler to the time and navigation views. The back button, menu
     * toggle, level tabs and drawer state each get their own listener.
     */
    private void initListener() {
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer slides in from the right edge, and the button toggles it.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // A level change reloads the data with the product code stored as the button's tag. The
        // button's text is what getTypeValue shows in the header.
        hightTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton selectedButton = findViewById(checkedId);
                highTag = (String) selectedButton.getTag();
                requestData(typeArray[0], highTag, 0, 20);
            }
        });

        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The next button and menu button are hidden while the drawer is open.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Every branch except the popups does nothing until a full load has built playerAssistor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_next:
                if (playerAssistor == null) return;
                Log.d(TAG, "iv_next: " + index);
                // Next stops at frame count-1, the frame that shows dateTimes[0].
                if (index >= dateTimes.length - 1) {
                    index = dateTimes.length - 1;
                    ToastUtil.showToast("已经是最新数据了");
                    return;
                }
                String timeNext = timeValue.getText().toString();
                Log.d(TAG, "timeNext: " + timeNext);

                // Adds the step to the shown date and hour. Example: hour 20 with step 12 gives 08
                // of the following day, and the result is written as "yyyy-MM-dd HH:00:00" so it
                // can be compared with dateTimes.
                String newTime = DateUtil.format("yyyy-MM-dd HH:00:00",
                        DateUtil.calculateByHour(DateUtils.parseDate(timeNext + " " + timePosition, "yyyy-MM-dd HH"),
                                Integer.parseInt(timeDividerPosition)));

                // Characters 11 to 12 are the hour and characters 0 to 9 are the date of the
                // formatted string.
                timePosition = newTime.substring(11, 13);
                tvTime1.setText(timePosition);
                timeValue.setText(newTime.substring(0, 10));

                String dateTime = DateUtils.reformat(newTime, "yyyy-MM-dd HH:mm:ss",
                        "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(NumberForecastUpperAirActivity.this)) {
                    tvType.setText("主观分析天气图(" + getTypeValue() + ")\n" + dateTime);
                } else {
                    tvType.setText("主观分析天气图(" + getTypeValue() + ")" + dateTime);
                }

                // When the new time exists among the records, the frame moves forward two
                // positions for a 24-hour step and one position otherwise. Example: index 2 with
                // step 24 slides to 4.
                for (int i = 0; i < dateTimes.length; i++) {
                    if (newTime.equals(dateTimes[i])) {
                        if ("24".equals(tvTimeDivider.getText().toString())) {
                            index++;
                        }
                        index++;
                        playerAssistor.slide(index);
                        return;
                    }
                }
                // With no matching record the header still shows the new time and index still
                // advances one frame.
                if ("24".equals(tvTimeDivider.getText().toString()) || "12".equals(tvTimeDivider.getText().toString()))
                    index++;
                ToastUtil.showToast("没有该时刻数据");
                break;

            case R.id.iv_prev:
                // Prev has no lower-bound check like next. It subtracts the step, so hour 08 with
                // step 12 gives 20 of the previous day.
                if (playerAssistor == null) return;
                Log.d(TAG, "iv_prev: " + index);
                String timePrev = timeValue.getText().toString();

                String newTimePrev = DateUtil.format("yyyy-MM-dd HH:00:00",
                        DateUtil.calculateByHour(DateUtils.parseDate(timePrev + " " + timePosition, "yyyy-MM-dd HH"),
                                -Integer.parseInt(timeDividerPosition)));

                timePosition = newTimePrev.substring(11, 13);
                tvTime1.setText(timePosition);
                timeValue.setText(newTimePrev.substring(0, 10));

                String dateTimePrev = DateUtils.reformat(newTimePrev, "yyyy-MM-dd HH:mm:ss",
                        "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(NumberForecastUpperAirActivity.this)) {
                    tvType.setText("主观分析天气图(" + getTypeValue() + ")\n" + dateTimePrev);
                } else {
                    tvType.setText("主观分析天气图(" + getTypeValue() + ")" + dateTimePrev);
                }

                // A matching time moves back two frames for a 24-hour step and one frame
                // otherwise.
                for (int i = 0; i < dateTimes.length; i++) {
                    if (newTimePrev.equals(dateTimes[i])) {
                        if ("24".equals(tvTimeDivider.getText().toString())) {
                            index--;
                        }
                        index--;
                        playerAssistor.slide(index);
                        return;
                    }
                }
                // With no match, index still moves back one frame.
                if ("24".equals(tvTimeDivider.getText().toString()) || "12".equals(tvTimeDivider.getText().toString()))
                    index--;

                ToastUtil.showToast("没有该时刻数据");
                break;

            // Opens the date picker. The chosen date comes back through getTimeData.
            case R.id.time_value:
                if (playerAssistor == null) return;
                showTimeDialog();
                break;

            // Shows a popup with the hour choices anchored to tvTime1. Picking an hour keeps the
            // current date.
            case R.id.tv_time1:
                if (playerAssistor == null) return;
                View contentView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = (ListView) contentView.findViewById(R.id.list_view);

                listView.setAdapter(new ArrayAdapter<>(this, R.layout.simple_list_item, time1));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen hour updates the header even when no record exists for it.
                        timePosition = time1[position];
                        String value = getTimeValue();

                        tvTime1.setText(timePosition);

                        String dateTime = DateUtils.reformat(value, "yyyy-MM-dd HH:mm:ss",
                                "yyyy年MM月dd日HH时");
                        if (DisplayUtil.isPort(NumberForecastUpperAirActivity.this)) {
                            tvType.setText("主观分析天气图(" + getTypeValue() + ")\n" + dateTime);
                        } else {
                            tvType.setText("主观分析天气图(" + getTypeValue() + ")" + dateTime);
                        }

                        // A record at dateTimes[i] is shown by frame count-1-i. Example: with 5
                        // records and a match at i=1, index becomes 3.
                        if (Arrays.asList(dateTimes).contains(value)) {
                            for (int i = 0; i < dateTimes.length; i++) {
                                if (value.equals(dateTimes[i])) {
                                    index = dateTimes.length - 1 - i;
                                    playerAssistor.slide(index);
                                    popupWindow.dismiss();
                                    return;
                                }
                            }
                        } else {
                            ToastUtil.showToast("没有该时刻数据");
                        }
                        popupWindow.dismiss();
                    }
                });

                // Each popup is stored in popupWindow so its item handler can dismiss it. It is
                // focusable, and the transparent background lets a touch outside close it.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTime1,
                        Gravity.BOTTOM | Gravity.LEFT,
                        (int) tvTime1.getX(),
                        0);
                break;

            // Changes only the step size used by prev and next. The shown frame stays the same.
            case R.id.tv_time_divider:
                if (playerAssistor == null) return;
                View contentView1 = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView1 = (ListView) contentView1.findViewById(R.id.list_view);

                listView1.setAdapter(new ArrayAdapter<>(this, R.layout.simple_list_item, timeDivider));
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timeDividerPosition = timeDivider[position];
                        tvTimeDivider.setText(timeDivider[position]);
                        popupWindow.dismiss();
                    }
                });

                popupWindow = new PopupWindow(contentView1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTimeDivider,
                        Gravity.BOTTOM | Gravity.LEFT,
                        (int) tvTimeDivider.getX(),
                        0);
                break;
        }
    }

    /**
     * Opens the date dialog seeded with the date currently in timeValue, passed under the
     * "dateTime" argument key.
     */
    public void showTimeDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();// 获取到Fragment管理器
        NumberForecastTimeDialog timeDialog = new NumberForecastTimeDialog();
        Bundle b = new Bundle();
        b.putString("dateTime", timeValue.getText().toString());
        timeDialog.setArguments(b);
        timeDialog.show(fragmentManager, "editTimeDialog");
    }

    /**
     * Called by the date dialog with a "yyyy-MM-dd" date. It keeps the current hour and jumps to
     * the matching frame if one exists.
     */
    @Override
    public void getTimeData(String dateTime) {
        Log.d(TAG, "getTimeData: " + dateTime);
        timeValue.setText(dateTime);
        // Builds the same "yyyy-MM-dd HH:00:00" form used in dateTimes, so a plain string match
        // finds the record.
        String newTime = dateTime + " " + timePosition + ":00:00";

        String dateTime1 = DateUtils.reformat(newTime, "yyyy-MM-dd HH:mm:ss",
                "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(NumberForecastUpperAirActivity.this)) {
            tvType.setText("主观分析天气图(" + getTypeValue() + ")\n" + dateTime1);
        } else {
            tvType.setText("主观分析天气图(" + getTypeValue() + ")" + dateTime1);
        }

        // With no matching record the header shows the chosen time, but the player stays on its
        // current frame.
        if (Arrays.asList(dateTimes).contains(newTime)) {
            for (int i = 0; i < dateTimes.length; i++) {
                if (newTime.equals(dateTimes[i])) {
                    index = dateTimes.length - 1 - i;
                    playerAssistor.slide(index);
                    return;
                }
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * The shown date and hour as a full "yyyy-MM-dd HH:00:00" string.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * Every player callback is left empty. Frame drawing is done in the playFrame override built
     * in requestData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onSlide(int position) {

        }

        @Override
        public void onFrame(int index) {
        }
    }

    // 销毁请求
    @Override
    protected void onDestroy() {
        // Cancelling the pending call makes its onFailure return quietly, so no toast or view
        // update happens after the screen is gone.
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Header label taken from the text of the checked level button. It needs one button in
     * hightTab to be checked.
     */
    public String getTypeValue() {
        RadioButton rb = findViewById(hightTab.getCheckedRadioButtonId());
        return rb.getText().toString();
    }
}
