/*
 * Loads a page of model forecast records for one fixed model and the product chosen by the radio
 * tabs, then shows the images that share one issue time as frames in a zoomable PhotoView.
 * requestData fills contentList and hands the first record's issue time to searchData, which
 * downloads every matching image with Glide into a bitmap array and, once all slots are filled,
 * builds a PlayerAssistor that draws one frame at a time. The arrows, popups and date dialog all
 * change the issue time or the frame index and go back through searchData or playerAssistor.slide.
 * Until the first full set of images has loaded, playerAssistor is null and those controls do
 * nothing. The subtitle shows a time window that ends at issue time plus the current forecast hour
 * and starts timeOffset hours earlier.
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

//数值预报界面
public class NumberForecastEastActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    private static final String TAG = "NumberForecastEast";
    private RadioGroup rbTab;
    private PhotoView photoView;
    private TextView tvTime1;
    private TextView tvTimeDivider;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private FloatingActionButton ivBack;
    private ImageView ivForecastPrev;
    private ImageView ivForecastNext;
    private DrawerLayout drawerMenu;
    private FloatingActionButton btnMenu;
    private ProgressDialog dialog;
    private PopupWindow popupWindow;
    private TextView tvSubTitle;

    /**
     * requestData is always called with the entry at index 6 as its type argument.
     */
    private String[] typeArray = {"high", "surface", "ecmwf", "ECMWF_HR", "JAPAN_HR", "NCEP", "SHANGHAI"};
    /**
     * Product codes that requestData maps to a timeOffset of 24, 12 and 1 hours; onCreate loads
     * the first one.
     */
    private String[] SHANGHAIProduct ={"RAIN24_0", "RAIN12_0", "RAIN01_0"};
    /**
     * Issue hours offered by the tv_time1 popup.
     */
    private String[] time1 = {"08", "20"};
    /**
     * Always two characters, because searchData takes the first two characters of the time part of
     * the issue string.
     */
    private String timePosition = "08";//起报时次
    /**
     * Label text of the checked tab, used only in the subtitle; the request's type argument comes
     * from typeArray.
     */
    private String type;//要素名称
    /**
     * Forecast hour of the frame on screen, kept as text and parsed with Integer.parseInt for the
     * subtitle arithmetic.
     */
    private String fhour;
    /**
     * Position of the current frame in both fhourList and bitmaps; searchData resets it to 0.
     */
    private int index = 0;
    /**
     * Length in hours of the subtitle window, set by requestData from the product.
     */
    private int timeOffset = 24;
    /**
     * Stays null until every image of the first searchData batch has loaded; the click handlers
     * test this before acting.
     */
    private PlayerAssistor playerAssistor;
    /**
     * One slot per matching record, replaced on each searchData and nulled by requestData and by
     * cancelling the dialog, so Glide callbacks can tell by identity whether their batch is still
     * current.
     */
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * The latest list request; it is cancelled before a new one starts and in onDestroy.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    /**
     * Records of the last successful response; searchData filters them by issue time string.
     */
    private List<NumForecastResponse> contentList;
    /**
     * Forecast hours of the current batch, in the same order as the bitmaps slots.
     */
    private List<String> fhourList;
    private ArrayAdapter<String> dividerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_number_forecast_layout_east);

        initView();
        initListener();

        // Reads the label of the tab the layout marks as checked, so the layout must check one tab
        // before this call.
        type = getTypeStr();
        // Initial load: first product, page 0, up to 100 records.
        requestData(typeArray[6],SHANGHAIProduct[0],0,100);
    }



    /**
     * Sets timeOffset from the product before the request; an unknown product keeps the previous
     * offset.
     */
    private void requestData(String type,String product, int page, int pageSize) {

        if(SHANGHAIProduct[0].equals(product)){
            timeOffset = 24;
        } else if(SHANGHAIProduct[1].equals(product)){
            timeOffset = 12;
        } else if(SHANGHAIProduct[2].equals(product)){
            timeOffset =1;
        }

        // Nulling the array makes any image callbacks still pending from the last batch see a
        // different array and return early.
        bitmaps = null;
        TileService tileService = RetrofitUtil.getService(TileService.class);

        // Cancelling the earlier call makes its onFailure see isCanceled and stay silent, so only
        // the newest response is handled.
        if (callback != null) {
            callback.cancel();
        }
        callback = tileService.numberForecast(type, product, page, pageSize);

        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {

                if (response.isSuccessful()) {
                    PageResult<NumForecastResponse> result = response.body();

                    int size = result.getContent().size();

                    if (size > 0) {
                        Log.d(TAG, "onResponse: "+size);
                        contentList = result.getContent();
                        // The first record's issue time is shown first, so searchData displays
                        // every record carrying that same dtStr.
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
                // Calls cancelled by a newer request or by onDestroy end here and must not show an
                // error toast.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Must run before initListener and getTypeStr, which use these fields.
     */
    public void initView() {
        rbTab = findViewById(R.id.rg_tab);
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
                NumberForecastEastActivity.this.finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer opens from the right edge; the menu button toggles it.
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
                // While the drawer covers the right side, the next-forecast arrow and menu button
                // are hidden, and onDrawerClosed shows them again.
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

        //选项卡
        rbTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab's text becomes the subtitle label and its tag is the product code sent
                // to the server.
                RadioButton rb = NumberForecastEastActivity.this.findViewById(checkedId);
                type = rb.getText().toString();
                String product = (String) rb.getTag();
                requestData(typeArray[6],product,0,100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //下一时次
            case R.id.iv_next: {
                // Time navigation is ignored until a first batch of images has loaded.
                if (playerAssistor == null) {
                    return;
                }
                //下一时次的日期
                Date nextDate = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 12);
                //只能查询已过去的时次
                if (nextDate.getTime() < System.currentTimeMillis()) {
                    //下一时次的时间
                    String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", nextDate);
                    // The new time is only shown if contentList holds records with exactly this
                    // string; otherwise searchData shows a toast and keeps the current frames.
                    searchData(dateTime);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            }
            //上一时次
            case R.id.iv_prev: {
                if (playerAssistor == null) {
                    return;
                }
                //上一时次的日期
                Date preDate = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -12);
                //上一时次的时间
                String dateTime = DateUtil.format("yyyy-MM-dd HH:00:00", preDate);
                searchData(dateTime);
                break;
            }

            //选择日期时间
            case R.id.time_value: {
                if (playerAssistor == null) {
                    return;
                }
                // The chosen date returns through getTimeData.
                showTimeDialog();
                break;
            }

            case R.id.tv_time1: {
                if (playerAssistor == null) {
                    return;
                }

                View upView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = upView.findViewById(R.id.list_view);
                listView.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list_item, time1));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Keeps the date in timeValue, swaps only the hour, and reloads the frames
                        // for the resulting issue time.
                        timePosition = time1[position];
                        tvTime1.setText(timePosition);
                        String dateTime = getTimeValue();
                        searchData(dateTime);
                        popupWindow.dismiss();
                    }
                });

                // Focusable popup with a background drawable, so a touch outside dismisses it.
                popupWindow = new PopupWindow(upView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTime1, Gravity.BOTTOM | Gravity.LEFT, (int) tvTime1.getX(), 0);

                break;
            }

            case R.id.tv_time_divider: {
                if (playerAssistor == null) {
                    return;
                }

                View upView = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView = upView.findViewById(R.id.list_view);
                // Built from the current batch's hours, so position maps straight to a frame
                // index.
                dividerAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item, fhourList);
                listView.setAdapter(dividerAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The old hour is kept because showSubTitle shifts the subtitle by the
                        // difference between the new fhour and this value.
                        String fhourValue = fhour;
                        fhour = fhourList.get(position);
                        tvTimeDivider.setText(fhour);
                        showSubTitle(fhourValue);
                        index = position;
                        // Jumps the player to the chosen frame without replaying the ones before
                        // it.
                        playerAssistor.slide(index);
                        popupWindow.dismiss();
                    }
                });

                popupWindow = new PopupWindow(upView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAtLocation(tvTimeDivider, Gravity.BOTTOM | Gravity.LEFT, (int) tvTimeDivider.getX(), 0);

                break;
            }
            //播放逐小时预报结果：上一张 最小24小时预报
            case R.id.iv_forecast_prev: {

                if (playerAssistor != null) {
                    // Stops at the first frame and clamps index so it never goes negative.
                    if (index <= 0) {
                        index = 0;
                        ToastUtil.showToast("最短预报24小时资料");
                        return;
                    }
                    String fhourValue = fhour;
                    // Pre-decrement moves index first, so fhour and the frame passed to slide
                    // refer to the same slot.
                    fhour = fhourList.get(--index);
                    showSubTitle(fhourValue);
                    tvTimeDivider.setText(fhour);
                    playerAssistor.slide(index);
                }
                break;
            }
            //播放逐小时预报结果：下一张 最多72小时预报
            case R.id.iv_forecast_next: {

                if (playerAssistor != null) {
                    // Stops at the last frame of the batch.
                    if (index >= fhourList.size() - 1) {
                        index = fhourList.size() - 1;
                        ToastUtil.showToast("最长预报72小时资料");
                        return;
                    }
                    String fhourValue = fhour;
                    fhour = fhourList.get(++index);
                    showSubTitle(fhourValue);
                    tvTimeDivider.setText(fhour);
                    playerAssistor.slide(index);
                }

            }
        }

    }


    /**
     * Counts the matches first so bitmaps and fhourList can be sized before any image is
     * requested.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);
        int length = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                length++;
            }
        }
        if (length == 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        index = 0;

        // One dialog is reused across searches; only its listener and message are set again each
        // time.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("数据加载中...");
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog cancels the list request and nulls bitmaps, so callbacks
                // from this batch are dropped.
                if (targets != null) {
                    for (SimpleTarget t : targets) {
                    }
                }
                if (callback != null) {
                    callback.cancel();
                }
                bitmaps = null;

            }
        });
        dialog.show();
        int size = length;

        targets = new ArrayList<>();
        bitmaps = new Bitmap[size];
        // Captures this batch's array; the callbacks compare it with the field to detect a newer
        // search or a cancel.
        final Bitmap[] frameBitmaps = bitmaps;

        fhourList = new ArrayList<String>(size);

        // curIdx counts only matching records, so the n-th match fills bitmaps[n] and
        // fhourList[n].
        int curIdx = 0;
        for (int i = 0; i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {

                Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                fhourList.add(contentList.get(i).getFhour());

                final int finalBitmapIndex = curIdx;
                final int finalCount = size;
                // Images are cached on disk so revisiting an issue time can reuse them.
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(contentList.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A result that arrives after bitmaps was replaced or nulled belongs to an
                        // older batch and is discarded.
                        if (bitmaps != frameBitmaps) {
                            return;
                        }
                        bitmaps[finalBitmapIndex] = resource;

                        // Images can finish in any order; only the callback that fills the last
                        // empty slot builds the player.
                        if (loadAll()) {

                            dialog.dismiss();

                            try {
                                // Frame count equals the number of matches; the player neither
                                // starts by itself nor loops.
                                PlayerAssistor.Option option = new PlayerAssistor.Option(finalCount);
                                option.setAutoStart(false);
                                option.setLoop(false);

                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                    @Override
                                    public void playFrame(int frame) {

                                        // A frame index past the last image stops playback instead
                                        // of indexing out of bounds.
                                        if (frame >= finalCount) {
                                            playerAssistor.stop();
                                        } else if (frame >= 0) {
                                            if (bitmaps != null && bitmaps[frame] != null) {

                                                Matrix matrix = new Matrix();
                                                // The user's zoom and pan are read before the bitmap
                                                // is swapped and applied again afterwards, so moving
                                                // between frames keeps the same view.
                                                photoView.getSuppMatrix(matrix);
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(matrix);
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
                    public void onLoadFailed(Drawable errorDrawable) {
                        // One failed image closes the dialog; its slot stays null, so loadAll
                        // never returns true and no player is built for this batch.
                        if (bitmaps != frameBitmaps) {
                            return;
                        }
                        dialog.dismiss();
                        ToastUtil.showToast("数据加载失败");
                    }

                    // True only when every slot of the captured batch size holds a bitmap.
                    private boolean loadAll() {
                        for (int i = 0; i < finalCount; i++) {
                            if (bitmaps[i] == null) {
                                return false;
                            }
                        }
                        return true;
                    }
                });

                targets.add(target);

                curIdx++;
            }

        }

        // dateTime has the form yyyy-MM-dd HH:mm:ss, so the part before the space is the date and
        // the first two characters after it are the hour.
        String[] timeValues = dateTime.split(" ");

        timeValue.setText(timeValues[0]);
        Log.d(TAG, "timeValue: " + timeValues[0]);
        timePosition = timeValues[1].substring(0, 2);
        // Set right away, before any image has loaded, so the labels and subtitle show the first
        // forecast hour.
        fhour = fhourList.get(0);

        tvTime1.setText(timePosition);
        tvTimeDivider.setText(fhour);

        // End of the window is issue time plus the forecast hour; with an issue at 08, fhour 24
        // and timeOffset 24, the window runs from that issue time to 08 of the next day.
        long dateTimeUtc = DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), Integer.parseInt(fhour));
        String subTitleTime = DateUtils.format(dateTimeUtc, "yyyy年MM月dd日HH时");
        String beforeSubTitleTime = DateUtils.format(dateTimeUtc - timeOffset * 60 * 60 * 1000, "yyyy年MM月dd日HH时");

        // Portrait screens put the time window on a second line.
        if (DisplayUtil.isPort(this)) {
            tvSubTitle.setText("华东模式("+type+")\n" + beforeSubTitleTime + " - " + subTitleTime);

        } else {
            tvSubTitle.setText("华东模式("+type+")" + beforeSubTitleTime + " - " + subTitleTime);
        }

    }

    /**
     * Passes the current date text so the dialog can start from it.
     */
    public void showTimeDialog() {

        NumberForecastTimeDialog dialogFragment = new NumberForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", timeValue.getText().toString());
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Keeps the current issue hour and combines it with the chosen date into the format searchData
     * matches against.
     */
    @Override
    public void getTimeData(String date) {

        Log.d(TAG, "getTimeData: "+date);
        timeValue.setText(date);
        String dateTime = date + " " + timePosition + ":00:00";
        searchData(dateTime);

    }

    /**
     * Builds the same yyyy-MM-dd HH:00:00 form that records carry in dtStr.
     */
    private String getTimeValue() {
        return timeValue.getText().toString() + " " + timePosition + ":00:00";
    }

    /**
     * Reads the window end back from the subtitle text after " - " and moves it by the new fhour
     * minus the old one; going from 24 to 48 moves it 24 hours later. fhour must already hold the
     * new value.
     */
    private void showSubTitle(String fhourValue) {
        String subTitleTime = tvSubTitle.getText().toString();
        String time = subTitleTime.split(" - ")[1];
        long dateTimeUtc = DateUtils.addHours(DateUtils.parseLongDate(time, "yyyy年MM月dd日HH时"), Integer.parseInt(fhour) - Integer.parseInt(fhourValue));
        String newSubTitleTime = DateUtils.format(dateTimeUtc, "yyyy年MM月dd日HH时");
        // The start of the window is recomputed as timeOffset hours before the new end.
        String beforeSubTitleTime = DateUtils.format(dateTimeUtc - timeOffset * 60 * 60 * 1000, "yyyy年MM月dd日HH时");
        if (DisplayUtil.isPort(this)) {
            tvSubTitle.setText("华东模式("+type+")\n" + beforeSubTitleTime + " - " + newSubTitleTime);

        } else {
            tvSubTitle.setText("华东模式("+type+")" + beforeSubTitleTime + " - " + newSubTitleTime);
        }
    }

    /**
     * Cancelling the request and dismissing the dialog avoids callbacks and a leaked window after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if(callback!=null){
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }


    /**
     * Every callback is empty; frames are drawn by the playFrame override in searchData.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {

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
        public void onSlide(int position) {

        }

        @Override
        public void onFrame(int frame) {

        }
    }

    /**
     * Returns the label of the checked tab; it relies on one tab being checked.
     */
    public String getTypeStr() {
        int id = rbTab.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton)findViewById(id);
        String content = radioButton.getText().toString();
        return content;
    }
}
