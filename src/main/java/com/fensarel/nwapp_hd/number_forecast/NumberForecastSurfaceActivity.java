/*
 * Shows a run of surface weather-chart images as a frame player, with controls to step forward or
 * back by an hour offset or to jump to a chosen date and hour. onCreate builds the views and
 * listeners, then requestData fetches one page of records through Retrofit and downloads every
 * image as a Bitmap with Glide into a shared array. A PlayerAssistor is created over the array
 * only once every slot is filled, and until then each control handler returns early. The date
 * field, the hour label and the step label together hold the displayed time. Handlers build a time
 * string from them, match it against dateTimes and turn the match into a frame index, keeping in
 * mind that frames are stored in reverse of the response order.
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

import androidx.annotation.NonNull;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also receives the date picked in NumberForecastTimeDialog through getTimeData, once
 * showTimeDialog has opened that dialog.
 */
public class NumberForecastSurfaceActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    /**
     * Log tag used for every debug line in this activity.
     */
    private static final String TAG = "NumberForecastSurface";
    // 天气类型
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR"};
    /**
     * Only typeArray[1] and surfaceProduct[0] are passed to the request in onCreate; the other
     * entries are not read here.
     */
    private String[] surfaceProduct = {"p0"};
    // 时刻
    private String[] time1 = {"02", "05", "08", "11", "14", "17", "20"};
    /**
     * Step sizes in hours. The navigation code turns each one into a frame offset by dividing by
     * three: 3→1, 6→2, 12→4, 24→8.
     */
    private String[] timeDivider = {"3", "6", "12", "24"};

    /**
     * Two-digit hour shown in tvTime1. The value set here is replaced by the hour of the first
     * record once data arrives, and after that by every step or pick.
     */
    private String timePosition = "11";
    /**
     * Current step in hours as a string. It is parsed with Integer.parseInt when stepping, so it
     * must stay one of the timeDivider values.
     */
    private String timeDividerPosition = "3";
    /**
     * Glide targets for the current batch, one per record, kept so that a cancelled load can still
     * reach them.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * One decoded frame per record, filled asynchronously. The array is replaced (or set to null)
     * for each request, and that identity tells stale callbacks apart.
     */
    private Bitmap[] bitmaps;

    private RadioButton surfaceTab;
    private DrawerLayout drawerMenu;

    private PhotoView photoView;
    private PlayerAssistor playerAssistor;
    private ProgressDialog dialog;

    private EditText timeValue;

    private TextView tvType;
    private TextView tvTime1;
    private TextView tvTimeDivider;
    private ImageView ivPrev;
    private ImageView ivNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private PopupWindow popupWindow;

    /**
     * Current frame index into bitmaps and the player, where length-1 is the frame of
     * dateTimes[0].
     */
    private int index;
    /**
     * Record times as returned, in "yyyy-MM-dd HH:mm:ss" form, used for exact string matching in
     * every navigation path.
     */
    private String[] dateTimes;
    /**
     * Last enqueued Retrofit call, kept so onDestroy can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature and before setContentView so the window opens full
        // screen with no title bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_number_forecast_surface);
        initView();
        initListener();

        // Loads page 0 with up to 30 records. The controls stay inert until this load finishes and
        // every image has been decoded.
        requestData(typeArray[1], surfaceProduct[0], 0, 30);
    }

    /**
     * Fetches a page of chart records, then fires one Glide bitmap load per record. The loads fill
     * the shared bitmaps array, and the one that fills the last empty slot builds the player. The
     * header labels are set at once from the first record, without waiting for any image.
     */
    private void requestData(String type, String product, int page, int size) {
        // Clearing the array first means callbacks still running from an earlier batch see a
        // different array than the one they captured and drop their bitmaps.
        bitmaps = null;
        Call<PageResult<NumForecastResponse>> request = RetrofitUtil.getService(TileService.class).numberForecast(type, product, page, size);
        // Stored in a field so onDestroy can cancel it; the local copy is what the cancel listener
        // below uses.
        callback = request;
        request.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();
                    // The body is read without a null check, so a successful response is expected
                    // to carry a page with a content list.
                    int length = result.getContent().size();
                    if (length != 0) {
                        Log.d(TAG, "onResponse: " + length);
                        // The same ProgressDialog is reused across requests and dismissed in
                        // onDestroy if still showing.
                        if (dialog == null) {
                            dialog = new ProgressDialog(NumberForecastSurfaceActivity.this);
                        }
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setMessage("数据加载中...");
                        // Cancelling the spinner abandons the whole screen: it cancels the HTTP
                        // call, drops the frame array so late bitmaps are ignored, and finishes
                        // the activity.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> t : targets) {
                                    }
                                }
                                if (request != null) {
                                    request.cancel();
                                }
                                bitmaps = null;
                                NumberForecastSurfaceActivity.this.finish();
                            }
                        });
                        dialog.show();
                        targets = new ArrayList();
                        // Every slot starts as null, and loadAll treats any null slot as still
                        // loading.
                        bitmaps = new Bitmap[length];
                        // Captures this batch's array so each callback can check it still belongs
                        // to the current request.
                        final Bitmap[] frames = bitmaps;
                        dateTimes = new String[length];
                        for (int i = 0; i < length; i++) {
                            final int position = i;
                            // Times keep response order, but each image below is taken from the
                            // mirrored position length-1-i. Frame k therefore pairs with
                            // dateTimes[length-1-k]; with 3 records, frame 2 shows record 0.
                            dateTimes[position] = result.getContent().get(position).getDtStr();
                            Log.d(TAG, "dateTimes: " + dateTimes[position]);
                            Log.d(TAG, "ImageUrl: " + result.getContent().get(length - 1 - position).getImageUrl());
                            // Disk caching of every stage lets a repeated request for the same
                            // URLs be served from the cache.
                            SimpleTarget<Bitmap> bitmapTarget = Glide.with(NumberForecastSurfaceActivity.this).asBitmap().load(result.getContent().get(length - 1 - position).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Drops a bitmap from an older or cancelled batch, whose
                                    // captured array is no longer the current one.
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    bitmaps[position] = resource;
                                    // Only the callback that fills the last empty slot builds the
                                    // player. Earlier callbacks just store their frame.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                            // The player neither starts nor loops by itself;
                                            // frames change only through slide calls made by the
                                            // navigation handlers.
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            // playFrame is the only place where frames reach the
                                            // screen; the listener passed here has empty
                                            // callbacks.
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // 加载图片，图片数据由上面返回赋值给bitmaps
                                                    if (index >= length) {
                                                        // An index past the end stops the player. A negative
                                                        // index or a missing bitmap is silently ignored.
                                                        playerAssistor.stop();
                                                    } else if (index >= 0 && bitmaps != null && bitmaps[index] != null) {
                                                        // The PhotoView zoom and pan are read before the
                                                        // bitmap is swapped and restored after, so the
                                                        // user's view carries over between frames.
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);
                                                        photoView.setImageBitmap(bitmaps[index]);
                                                        photoView.setDisplayMatrix(matrix);
                                                    }
                                                }
                                            };
                                            // Jumps to the last frame, which is record 0 and
                                            // matches index = length-1 and the header labels set
                                            // from dateTimes[0].
                                            playerAssistor.last();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // A single failed image dismisses the spinner, and since that
                                    // slot stays null, the player is never built for this batch.
                                    dialog.dismiss();
                                    ToastUtil.showToast("数据加载失败");
                                }

                                /**
                                 * 加载是否已全部完成
                                 */
                                private boolean loadAll() {
                                    // Linear scan over all slots, run on each arrival, so with 30
                                    // records the full check happens only once the last one lands.
                                    for (int i = 0; i < length; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                            targets.add(bitmapTarget);
                        }

                        // Points at the frame paired with dateTimes[0], the same frame
                        // playerAssistor.last() will show.
                        index = dateTimes.length - 1;
                        // Splits "yyyy-MM-dd HH:mm:ss" into its date and time parts. The date goes
                        // into the editable date field, and the first two characters of the time,
                        // such as "08" from "08:00:00", become the hour label.
                        String[] times = dateTimes[0].split(" ");
                        timeValue.setText(times[0]);
                        Log.d(TAG, "timeValue: " + times[0]);
                        String time = times[1].substring(0, 2);
                        tvTime1.setText(time);
                        timePosition = time;
                        Log.d(TAG, "time: " + time);
                        // Shows the current step, which is "3" unless a different step was chosen
                        // before this response arrived.
                        tvTimeDivider.setText(timeDividerPosition);
                        String dateTimes0 = DateUtils.reformat(dateTimes[0], "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                        // In portrait the type and time go on two lines; in landscape they share
                        // one.
                        if (DisplayUtil.isPort(NumberForecastSurfaceActivity.this)) {
                            tvType.setText("地面天气图(" + getTypeValue() + ")\n" + dateTimes0);
                        } else {
                            tvType.setText("地面天气图(" + getTypeValue() + ")" + dateTimes0);
                        }
                    } else {
                        // An empty page leaves bitmaps null and the player unset, so every control
                        // handler keeps returning early.
                        ToastUtil.showToast("暂无数据");
                    }

                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // Network or parse errors land here and also leave the screen with no player.
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    public void initView() {
        drawerMenu = findViewById(R.id.drawer_menu);
        photoView = findViewById(R.id.pv_photo_view);
        tvTimeDivider = findViewById(R.id.tv_time_divider);
        surfaceTab = findViewById(R.id.surface_tab);
        timeValue = findViewById(R.id.time_value);
        ivPrev = findViewById(R.id.iv_prev);
        ivNext = findViewById(R.id.iv_next);
        tvTime1 = findViewById(R.id.tv_time1);
        tvType = findViewById(R.id.tv_type);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
    }

    /**
     * Most controls share this activity's onClick; the back and menu buttons get their own
     * listeners.
     */
    private void initListener() {
        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NumberForecastSurfaceActivity.this.finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer toggles on the right edge, opening if closed and closing if visible.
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
                // While the drawer is open, the next arrow and the menu button are hidden, and
                // closing the drawer shows them again.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch returns early while playerAssistor is null, so nothing responds until every
        // frame of the current batch has loaded.
        switch (v.getId()) {
            // 点击播放下一个
            case R.id.iv_next: {
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_next: " + index);
                // Stepping forward stops at index length-1 (the frame of dateTimes[0]) and clamps
                // index there.
                if (index >= dateTimes.length - 1) {
                    index = dateTimes.length - 1;
                    ToastUtil.showToast("已经是最新数据了");
                } else {
                    String timeNext = timeValue.getText().toString();
                    Log.d(TAG, "timeNext: " + timeNext);
                    // Adds the step in hours to the displayed date and hour. For example, hour
                    // "11" with step "6" gives 17, and a day is rolled over when the sum passes
                    // midnight.
                    Date date = DateUtil.calculateByHour(DateUtils.parseDate(timeNext + " " + timePosition, "yyyy-MM-dd HH"), Integer.parseInt(timeDividerPosition));
                    String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", date);
                    String dateTime1 = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                    if (DisplayUtil.isPort(this)) {
                        tvType.setText("地面天气图(" + getTypeValue() + ")\n" + dateTime1);
                    } else {
                        tvType.setText("地面天气图(" + getTypeValue() + ")" + dateTime1);
                    }
                    // Characters 11–13 of "yyyy-MM-dd HH:00:00" are the hour, and 0–10 are the
                    // date; both labels now show the new time.
                    timePosition = dateTime.substring(11, 13);
                    tvTime1.setText(timePosition);
                    timeValue.setText(dateTime.substring(0, 10));
                    // A record with exactly that time must exist. If it does, the index moves by
                    // step/3 frames and the player slides there.
                    for (int i = 0; i < dateTimes.length; i++) {
                        if (dateTime.equals(dateTimes[i])) {
                            if ("24".equals(tvTimeDivider.getText().toString())) {
                                index = index + 8;
                            } else if ("12".equals(tvTimeDivider.getText().toString())) {
                                index = index + 4;
                            } else if ("6".equals(tvTimeDivider.getText().toString())) {
                                index = index + 2;
                            } else if ("3".equals(tvTimeDivider.getText().toString())) {
                                index = index + 1;
                            }
                            playerAssistor.slide(index);
                            return;
                        }
                    }
                    // When no record matches, the index still moves by the same offset so it keeps
                    // pace with the displayed time, but the image stays as it was.
                    if ("24".equals(tvTimeDivider.getText().toString())) {
                        index = index + 8;
                    } else if ("12".equals(tvTimeDivider.getText().toString())) {
                        index = index + 4;
                    } else if ("6".equals(tvTimeDivider.getText().toString())) {
                        index = index + 2;
                    } else if ("3".equals(tvTimeDivider.getText().toString())) {
                        index = index + 1;
                    }
                    ToastUtil.showToast("没有该时刻数据");
                }
            }
            break;
            // 点击播放上一个
            case R.id.iv_prev: {
                // Mirrors the iv_next branch, subtracting the step instead of adding it. There is
                // no check here against the start of the list.
                if (playerAssistor == null) {
                    return;
                }
                Log.d(TAG, "iv_prev: " + index);
                String timePrev = timeValue.getText().toString();
                // The negated step moves the time backward. For example, hour "02" with step "3"
                // gives 23 on the previous day.
                Date date = DateUtil.calculateByHour(DateUtils.parseDate(timePrev + " " + timePosition, "yyyy-MM-dd HH"), -Integer.parseInt(timeDividerPosition));
                String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", date);
                Log.d(TAG, "dateTime: " + dateTime);
                timePosition = dateTime.substring(11, 13);
                tvTime1.setText(timePosition);
                timeValue.setText(dateTime.substring(0, 10));
                String dateTime1 = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(this)) {
                    tvType.setText("地面天气图(" + getTypeValue() + ")\n" + dateTime1);
                } else {
                    tvType.setText("地面天气图(" + getTypeValue() + ")" + dateTime1);
                }
                for (int i = 0; i < dateTimes.length; i++) {
                    if (dateTime.equals(dateTimes[i])) {
                        if ("24".equals(tvTimeDivider.getText().toString())) {
                            index = index - 8;
                        } else if ("12".equals(tvTimeDivider.getText().toString())) {
                            index = index - 4;
                        } else if ("6".equals(tvTimeDivider.getText().toString())) {
                            index = index - 2;
                        } else if ("3".equals(tvTimeDivider.getText().toString())) {
                            index = index - 1;
                        }
                        Log.d(TAG, "playerAssistor.slide: " + index);
                        playerAssistor.slide(index);
                        return;
                    }
                }
                // As with forward steps, the index moves back even when no record matches, and
                // only a toast is shown.
                if ("24".equals(tvTimeDivider.getText().toString())) {
                    index = index - 8;
                } else if ("12".equals(tvTimeDivider.getText().toString())) {
                    index = index - 4;
                } else if ("6".equals(tvTimeDivider.getText().toString())) {
                    index = index - 2;
                } else if ("3".equals(tvTimeDivider.getText().toString())) {
                    index = index - 1;
                }
                ToastUtil.showToast("没有该时刻数据");
            }
            break;
            // 点击时间
            case R.id.time_value: {
                if (playerAssistor == null) {
                    return;
                }
                // The chosen date comes back through getTimeData.
                showTimeDialog();
            }

            break;
            // 点击时刻
            case R.id.tv_time1: {
                if (playerAssistor == null) {
                    return;
                }
                // Shows a popup list of fixed hours next to the hour label. A pick jumps directly
                // to the record with that date and hour, if one exists.
                View contentView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView1 = contentView.findViewById(R.id.list_view);
                listView1.setAdapter(new ArrayAdapter<>(this, R.layout.simple_list_item,
                        time1));
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        timePosition = time1[position];
                        // Built from the date field and the newly picked hour, in the same
                        // "yyyy-MM-dd HH:mm:ss" form as dateTimes.
                        String dateTime = getTimeValue();
                        tvTime1.setText(timePosition);
                        String dateTime1 = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                        if (DisplayUtil.isPort(NumberForecastSurfaceActivity.this)) {
                            tvType.setText("地面天气图(" + getTypeValue() + ")\n" + dateTime1);
                        } else {
                            tvType.setText("地面天气图(" + getTypeValue() + ")" + dateTime1);
                        }
                        if (Arrays.asList(dateTimes).contains(dateTime)) {
                            for (int i = 0; i < dateTimes.length; i++) {
                                if (dateTime.equals(dateTimes[i])) {
                                    // Mirrors the record position, since frames are stored in
                                    // reverse: with 30 records, record 0 is frame 29.
                                    index = dateTimes.length - 1 - i;
                                    playerAssistor.slide(index);
                                    popupWindow.dismiss();
                                    return;
                                }
                            }
                        } else {
                            ToastUtil.showToast("没有该时刻数据");
                        }
                        // On a miss, the labels still show the picked hour while the index and
                        // image stay unchanged.
                        popupWindow.dismiss();
                    }
                });
                // A focusable popup with a transparent background, so a tap outside can dismiss
                // it.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTime1, Gravity.BOTTOM | Gravity.LEFT, (int) tvTime1.getX(), 0);
            }
            break;
            // 点击时长
            case R.id.tv_time_divider: {
                if (playerAssistor == null) {
                    return;
                }
                // Changes only the step used by later iv_next and iv_prev presses; the current
                // frame does not move.
                View contentView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView1 = contentView.findViewById(R.id.list_view);
                listView1.setAdapter(new ArrayAdapter<>(this, R.layout.simple_list_item,
                        timeDivider));
                listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // timeDividerPosition is the value parsed for date arithmetic, and the
                        // label text is what the index offset compares against, so both are set
                        // together.
                        timeDividerPosition = timeDivider[position];
                        tvTimeDivider.setText(timeDivider[position]);
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTimeDivider, Gravity.BOTTOM | Gravity.LEFT, (int) tvTimeDivider.getX(), 0);
            }
            default:
                break;
        }
    }

    /**
     * Opens the date picker dialog, seeded with the current date text under the "dateTime"
     * argument.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String dateTime) {
        // Combines the picked date with the current hour and jumps to the matching record, just as
        // an hour pick does. On a miss, only the labels change.
        Log.d(TAG, "getTimeData: " + dateTime);
        timeValue.setText(dateTime);
        // 用弹出的日期对timeValue进行赋值
        // 时间 = 弹出的日期 + 时刻的时间
        dateTime = dateTime + " " + timePosition + ":00:00";
        String dateTime1 = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(this)) {
            tvType.setText("地面天气图(" + getTypeValue() + ")\n" + dateTime1);
        } else {
            tvType.setText("地面天气图(" + getTypeValue() + ")" + dateTime1);
        }
        // The contains check and the loop below both compare the full "yyyy-MM-dd HH:00:00"
        // string, so a date string in any other format never matches.
        if (Arrays.asList(dateTimes).contains(dateTime)) {
            for (int i = 0; i < dateTimes.length; i++) {
                if (dateTime.equals(dateTimes[i])) {
                    // Same mirroring as the hour picker: record i maps to frame length-1-i.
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
     * Builds the full record time from the date field and the current hour, for example date plus
     * "14" giving "… 14:00:00".
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request in flight so its callbacks do not touch this activity's views after
        // it is destroyed.
        if (callback != null) {
            callback.cancel();
        }
        // Dismisses a spinner still on screen when the activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Every callback is empty; frame drawing is done instead by the playFrame override on the
     * PlayerAssistor.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onSlide(int index) {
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
        public void onFrame(int index) {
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
    }

    /**
     * @return 获取天气类型的中文
     */
    public String getTypeValue() {
        // The chart type label shown in the title comes from the text of the surface radio button.
        return surfaceTab.getText().toString();
    }
}
