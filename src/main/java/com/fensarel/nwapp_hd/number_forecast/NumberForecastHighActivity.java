/*
 * Shows a time series of upper-air weather chart images for one product in a zoomable view that
 * the user steps through by time. requestData fetches a list of forecast items with Retrofit and
 * loads each image with Glide into the bitmaps array in reverse response order. Once every slot is
 * filled, it builds a PlayerAssistor that draws frames into the PhotoView. The next and previous
 * buttons, the hour popup and the date dialog each build a target timestamp string and search
 * dateTimes for an exact match, sliding the player to the reversed position on a hit. These
 * controls return early until playerAssistor exists. The date and hour labels, timePosition,
 * timeDividerPosition and index are shared by all of them.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks and receives the chosen date from NumberForecastTimeDialog through
 * getTimeData.
 */
public class NumberForecastHighActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private PhotoView photoView;
    private ImageView ivNext, ivPrev;
    /**
     * Holds one Glide target per image of the current request and is replaced with a new list on
     * each successful response.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Holds the in-flight list request so that a new request, cancelling the spinner, or onDestroy
     * can cancel it.
     */
    private Call<PageResult<NumForecastResponse>> callback;

    private TileService tileService;
    private PopupWindow popupWindow;
    /**
     * Only typeArray[0] is passed to requestData in this class.
     */
    private String[] typeArray = new String[]{"high","surface","ecmwf","ECMWF_HR","JAPAN_HR"};
    /**
     * Product keys and the titles below are parallel by position, and highProduct[0] is the
     * product first requested.
     */
    private String[] highProduct = new String[]{"height_500","height_700","height_850","height_200","uv_500","uv_700","uv_850","uv_200" };
    private String[] titles = new String[]{"500hPa高度场","700hPa高度场","850hPa高度场","200hPa高度场","500hPa风场","700hPa风场","850hPa风场","200hPa风场"};
    /**
     * Hours offered by the hour popup; the chosen entry becomes timePosition as two-digit text.
     */
    private String[] time1 = new String[]{"02", "08", "14", "20"};
    /**
     * Step sizes in hours for the next and previous buttons; the chosen one is parsed with
     * Integer.parseInt when stepping.
     */
    private String[] timeDivider = new String[]{"6", "12", "24"};

    /**
     * Slot i holds the image of response item length-1-i. Each request also uses the array
     * reference as a generation marker: the reference is replaced, and image callbacks compare it
     * with the copy they captured.
     */
    private Bitmap[] bitmaps;   //瓦片缓存
    private String highTag = "height_500";
    /**
     * Two-digit hour of the shown time; it is overwritten from the first response item and
     * combined with the date text to build timestamps.
     */
    private String timePosition = "08";
    /**
     * Current step in hours; it starts at 12 and changes only through the step popup.
     */
    private String timeDividerPosition = "12";
    private static final String TAG = "NumberForecastHigh";
    //进度条
    private ProgressDialog dialog;
    private DrawerLayout drawerMenu;
    private MultiLineRadioGroup hightTab;
    /**
     * Frame position of the shown chart, where dateTimes.length-1 is the frame of response item 0;
     * it is set to that value after each load.
     */
    private int index;
    private TextView tvTime1;
    private TextView tvTimeDivider;
    private EditText timeValue;
    private FloatingActionButton btnMenu;
    private FloatingActionButton ivBack;
    private TextView tvType;
    /**
     * dateTimes[i] is the dtStr of response item i, compared verbatim against strings built in
     * "yyyy-MM-dd HH:mm:ss" form.
     */
    private String[] dateTimes;

    /**
     * Stays null until every image of a request has loaded; the navigation controls check it
     * before doing anything.
     */
    PlayerAssistor playerAssistor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        // requestWindowFeature has to run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏

        setContentView(R.layout.activity_number_forecast_high);
        //更改屏幕的方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);        initView();
        initListener();

        // The first load uses the first type and first product with skip 0 and top 20 as paging
        // arguments.
        requestData(typeArray[0], highProduct[0],0, 20);

    }

    /**
     * Replaces any earlier load. It cancels the previous call, fetches the item list, starts one
     * Glide load per item and, on the last arriving image, builds the player and fills the labels
     * from item 0.
     */
    private void requestData(String type, String product, int skip, int top) {
        // Clearing the array first makes image callbacks from an earlier request see bitmaps !=
        // frames and drop their result.
        bitmaps = null;
        if (callback != null) {
            // A cancelled call reaches onFailure, which returns without a toast because
            // call.isCanceled() is true.
            callback.cancel();
        }
        callback = RetrofitUtil.getService(TileService.class).numberForecast(type, product, skip, top);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(@NonNull Call<PageResult<NumForecastResponse>> call, @NonNull Response<PageResult<NumForecastResponse>> response) {
                // Both a non-success status and an empty content list end in the same "暂无数据"
                // toast, and no images load.
                if (response.isSuccessful()){
                    PageResult<NumForecastResponse> result = response.body();
                    int length = result.getContent().size();
                    if (length != 0) {
                        Log.d(TAG, "onResponse: " + length);
                        // The dialog is created once and reused; its message and cancel listener
                        // are set again on every request.
                        if (dialog == null) {//创建进度条
                            dialog = new ProgressDialog(NumberForecastHighActivity.this);
                        }
                        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        dialog.setMessage("数据加载中...");
                        // If the user cancels the spinner while images load, the list call is
                        // cancelled, the frames are dropped and the activity closes.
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
                                bitmaps = null;
                                NumberForecastHighActivity.this.finish();
                            }
                        });

                        dialog.show();
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        // Captured so each image callback can detect that a newer request has
                        // replaced bitmaps.
                        final Bitmap[] frames = bitmaps;
                        dateTimes = new String[length];
                        for (int i = 0; i < length; i++) {
                            // Times keep response order while images are loaded reversed, so the
                            // time of frame f is dateTimes[length-1-f].
                            dateTimes[i] = result.getContent().get(i).getDtStr();
                            Log.d(TAG, "dateTimes: " + dateTimes[i]);

                            Log.d(TAG, "ImageUrl: " + result.getContent().get(length-1-i).getImageUrl());
                            // Fixes the slot this target writes to, because i keeps changing after
                            // the asynchronous load starts.
                            final int finalI = i;
                            SimpleTarget<Bitmap> target = Glide.with(NumberForecastHighActivity.this)
                                    .asBitmap()
                                    .load(result.getContent().get(length-1-i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // A result from a request that has since been replaced
                                            // or cancelled is ignored.
                                            if (bitmaps != frames) {
                                                return;
                                            }
                                            bitmaps[finalI] = resource;
                                            //全部加载完成后再创建播放器
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // The player covers length frames, does not start on
                                                    // its own and does not wrap around at the end.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(false);
                                                    option.setLoop(false);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                                        @Override
                                                        public void playFrame(int frameIndex) {

                                                            if (frameIndex >= length) {
                                                                //停止播放
                                                                playerAssistor.stop();
                                                            } else if ((frameIndex < 0) || (bitmaps == null) || (bitmaps[frameIndex] == null)) {

                                                            } else {
                                                                Matrix mSuppMatrix = new Matrix();
                                                                // Copies the user's current zoom and pan before the
                                                                // bitmap swap and reapplies it afterwards, so
                                                                // stepping frames keeps the view where the user left
                                                                // it.
                                                                photoView.getSuppMatrix(mSuppMatrix);
                                                                photoView.setImageBitmap(bitmaps[frameIndex]);
                                                                photoView.setDisplayMatrix(mSuppMatrix);
                                                            }

                                                        }

                                                        ;
                                                    };
                                                    // Frame length-1 holds response item 0, the same
                                                    // item whose time fills the labels below, and index
                                                    // is set to length-1 to match.
                                                    playerAssistor.last();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            // Any single failed image dismisses the spinner; its
                                            // slot stays null, so loadAll never returns true and
                                            // no player is built for this request.
                                            dialog.dismiss();
                                            ToastUtil.showToast("数据加载失败");
                                        }

                                        // Returns true only when no slot of bitmaps is null; it is
                                        // read through the field, which the stale check above has
                                        // just confirmed is still frames.
                                        private boolean loadAll() {
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(target);
                        }
                        // Runs right after the Glide loads are started, before any image arrives,
                        // so the labels show item 0's time while the spinner is up.
                        index = dateTimes.length-1;
                        // Splitting dtStr on the space gives the date and the time. For example, a
                        // time part "08:00:00" yields the hour "08" through substring(0, 2).
                        String[] dateTime0 = dateTimes[0].split(" ");
                        timeValue.setText(dateTime0[0]);
                        Log.d(TAG, "timeValue: "+dateTime0[0]);
                        String s = dateTime0[1].substring(0, 2);
                        timePosition = s;
                        tvTime1.setText(s);
                        Log.d(TAG, "time: "+s);
                        // The step label is reset to the stored step, 12 unless the user picked
                        // another.
                        tvTimeDivider.setText(timeDividerPosition);
                        // Reformats item 0's time into the year-month-day-hour heading shown with
                        // the product name.
                        String s1 = DateUtils.reformat(dateTimes[0], "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                        // In portrait the time goes on its own line under the title; in landscape
                        // it follows on the same line.
                        if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                            tvType.setText("高空天气图(" + getTypeValue() + ")\n" + s1);
                        } else {
                            tvType.setText("高空天气图(" + getTypeValue() + ")" + s1);
                        }
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                }else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PageResult<NumForecastResponse>> call, @NonNull Throwable t) {
                // Cancelling from a newer request, from the spinner or from onDestroy stays
                // silent.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
    }
        });
    }

    /**
     * Looks up every view the listeners and labels use; it must run after setContentView.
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

    private void initListener() {
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        // The back button closes the activity even while a load is still running.
        ivBack.setOnClickListener(new View.OnClickListener() {
    @Override
            public void onClick(View v) {
                NumberForecastHighActivity.this.finish();
    }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
    @Override
            public void onClick(View v) {
                // The menu button opens or closes the right-hand drawer depending on whether it is
                // visible.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        hightTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // The checked button's tag is the product key sent to the server, so each radio
                // button in the layout needs a String tag.
                RadioButton radioButton = findViewById(checkedId);
                highTag = (String) radioButton.getTag();
                // Picking a product reloads with the first type, skip 0 and top 20, replacing
                // bitmaps and dateTimes.
                requestData(typeArray[0], highTag, 0, 20);
    }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
    @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                //抽屉打开时，隐藏右边的按钮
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
        // Every branch except default returns at once when no player has been built yet.
        switch (v.getId()) {
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                }
                //播放下个
                Log.d(TAG, "iv_next: " + index);
                // At or past the frame of response item 0, next refuses to move, clamps index and
                // only shows a toast.
                if (index >= dateTimes.length-1) {
                    index = dateTimes.length -1;
                    ToastUtil.showToast("已经是最新数据了");
                    return;
                } else {
                    String timeNext = timeValue.getText().toString();
                    Log.d(TAG, "timeNext: "+timeNext);
                            // Adds the step to the shown date and hour. For example, hour "20"
                            // with step 12 becomes "08" on the following day, so both the hour
                            // label and the date text change.
                            Date date = DateUtils.parseDate(timeNext + " " + timePosition, "yyyy-MM-dd HH");
                            Date date1 = DateUtil.calculateByHour(date, Integer.parseInt(timeDividerPosition));
                            String format = DateUtil.format("yyyy-MM-dd HH:mm:ss", date1);
                    // The formatted text is "yyyy-MM-dd HH:mm:ss", so characters 11 to 13 are the
                    // hour and 0 to 10 the date.
                    String newTime = format.substring(11, 13);
                    timePosition = newTime;
                    tvTime1.setText(newTime);
                                timeValue.setText(format.substring(0, 10));
                    // The labels move to the computed time even when no frame exists for it.
                    String s1 = DateUtils.reformat(format, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                    if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                        tvType.setText("高空天气图(" + getTypeValue() + ")\n" + s1);
                    } else {
                        tvType.setText("高空天气图(" + getTypeValue() + ")" + s1);

                            }
                    // The search needs an exact string match, so dtStr must use the same
                    // "yyyy-MM-dd HH:mm:ss" form to be found.
                    for (int i = 0; i < dateTimes.length; i++) {
                        if (format.equals(dateTimes[i])) {
                            //跳到该位置
                            // On a match, index becomes the frame of the matched position i,
                            // converted to the reversed frame order of bitmaps.
                            index = dateTimes.length - 1 - i;
                            playerAssistor.slide(index);
                            return;
                        }
                                }
                    // On a miss with a 12- or 24-hour step, index still advances without changing
                    // the frame, so repeated misses can reach the clamp above. With a 6-hour step
                    // it stays put.
                    if ("24".equals(tvTimeDivider.getText().toString()) || "12".equals(tvTimeDivider.getText().toString())) {
                        index++;
                    }
                    ToastUtil.showToast("没有该时刻数据");
                }
                break;
            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                }
                //播放上个
                Log.d(TAG, "iv_prev: " + index);
                // Unlike next, previous has no check on index, so it always moves the labels back
                // by one step.
                String timePrev = timeValue.getText().toString();
                // Subtracts the step. For example, hour "08" with step 12 gives "20" on the
                // previous day.
                Date date = DateUtils.parseDate(timePrev + " " + timePosition, "yyyy-MM-dd HH");
                Date date1 = DateUtil.calculateByHour(date, -Integer.parseInt(timeDividerPosition));
                String format = DateUtil.format("yyyy-MM-dd HH:mm:ss", date1);
                String newTime = format.substring(11, 13);
                timePosition = newTime;
                tvTime1.setText(newTime);
                timeValue.setText(format.substring(0, 10));
                String s1 = DateUtils.reformat(format, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                    tvType.setText("高空天气图(" + getTypeValue() + ")\n" + s1);
                } else {
                    tvType.setText("高空天气图(" + getTypeValue() + ")" + s1);
                }
                for (int i = 0; i < dateTimes.length; i++) {
                    if (format.equals(dateTimes[i])) {
                        //跳到该位置
                        // This mirrors the next step. There is no lower bound, so a miss can take
                        // index below zero, but a match always slides to the matched frame.
                        index = dateTimes.length - 1 - i;
                        playerAssistor.slide(index);
                        return;
        }
            }
                // On a miss, index moves back only for 12- and 24-hour steps, mirroring the next
                // button.
                if ("24".equals(tvTimeDivider.getText().toString()) || "12".equals(tvTimeDivider.getText().toString())) {
                    index--;
        }
                ToastUtil.showToast("没有该时刻数据");
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
    }
                // The date dialog opens only after a player exists, so getTimeData can rely on
                // playerAssistor.
                showTimeDialog();
                break;
            case R.id.tv_time1: {
                if (playerAssistor == null) {
                    return;
                }
                // Shows the hour choices as a dropdown anchored at the hour label's x position.
                View view = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = view.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<>(NumberForecastHighActivity.this, R.layout.simple_list_item, time1));

                //3、处理列表点击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override

                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getTimeValue combines the unchanged date text with the newly picked
                        // hour.
                        timePosition = time1[position];
                        String timeValue = getTimeValue();
                        tvTime1.setText(timePosition);
                        String s = DateUtils.reformat(timeValue, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
                        if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
                            tvType.setText("高空天气图(" + getTypeValue() + ")\n" + s);
                        } else {
                            tvType.setText("高空天气图(" + getTypeValue() + ")" + s);
                        }
                        // Picking an hour without a matching frame still changes both labels to
                        // that hour.
                        if (Arrays.asList(dateTimes).contains(timeValue)) {
                            for (int i = 0; i < dateTimes.length; i++) {
                                if (timeValue.equals(dateTimes[i])) {
                                    //跳到该位置
                                    index = dateTimes.length - 1 - i;
                                    playerAssistor.slide(index);
                                    popupWindow.dismiss();
                                    return;
            }
                            }
                        } else {
                            ToastUtil.showToast("没有该时刻数据");
                        }
                        // Reached only on a miss, because a hit dismisses the popup before
                        // returning.
                        popupWindow.dismiss();
            }
        });

                // A focusable popup takes input, and with the background set above, a touch
                // outside closes it.
                popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                //4、设置下拉框背景
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //5、显示下拉列表
                popupWindow.showAtLocation(tvTime1, Gravity.BOTTOM | Gravity.LEFT, (int) tvTime1.getX(), 0);

                break;
            }
            case R.id.tv_time_divider:
                if (playerAssistor == null) {
                    return;
                }
                // The step dropdown only changes the step used by later next and previous presses;
                // it does not jump to a frame.
                View view1 = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = view1.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<>(NumberForecastHighActivity.this, R.layout.simple_list_item, timeDivider));

                //3、处理列表点击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Stored as text because the step buttons parse it and compare it with
                        // "12" and "24".
                        timeDividerPosition = timeDivider[position];
                        tvTimeDivider.setText(timeDivider[position]);
                        popupWindow.dismiss();
                    }
                });

                popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                //4、设置下拉框背景
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //5、显示下拉列表
                popupWindow.showAtLocation(tvTimeDivider, Gravity.BOTTOM | Gravity.LEFT, (int) tvTimeDivider.getX(), 0);

                break;
            default:
                break;
    }
}

    /**
     * Passes the current date text to the dialog under the "dateTime" key; the result comes back
     * through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog timeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        timeDialog.setArguments(bundle);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String dateTime) {
        Log.d(TAG, "getTimeData: " + dateTime);
        timeValue.setText(dateTime);
        // For example, hour "08" appends " 08:00:00", giving the same form used by dateTimes.
        String dateTime1 = dateTime + " " + timePosition + ":00:00";
        String s = DateUtils.reformat(dateTime1, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(NumberForecastHighActivity.this)) {
            tvType.setText("高空天气图(" + getTypeValue() + ")\n" + s);
        } else {
            tvType.setText("高空天气图(" + getTypeValue() + ")" + s);
        }
        // Without an exact match only the labels change, and index and the frame stay as they
        // were.
        if (Arrays.asList(dateTimes).contains(dateTime1)) {
            for (int i = 0; i < dateTimes.length; i++) {
                if (dateTime1.equals(dateTimes[i])) {
                    //跳到该位置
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
     * Returns "date HH:00:00" from the date text and timePosition, the form matched against
     * dateTimes.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * Every callback is empty, so the player's events have no effect here and frames are drawn
     * only in playFrame.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onSlide(int frameIndex) {
        }

        @Override
        public void onFrame(int frameIndex) {
        }

        @Override
        public void onLoadSuceess() {


        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the call keeps its callback from touching views or dialogs after the activity
        // is gone.
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        // Dismissing a showing dialog avoids leaking its window when the activity is destroyed
        // during a load.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Expects a checked button in hightTab, since its text is read directly; it labels every
     * heading with the product name.
     */
    public String getTypeValue() {
        RadioButton radioButton = findViewById(hightTab.getCheckedRadioButtonId());
        return radioButton.getText().toString();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //当屏幕方向改变时的操作
        Log.d(TAG, "onConfigurationChanged: " );
    }

}
