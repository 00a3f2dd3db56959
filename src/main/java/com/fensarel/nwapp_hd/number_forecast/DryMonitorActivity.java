/*
 * Shows drought monitoring pictures one day at a time in a zoomable photo view, with each picture
 * of that day's time treated as a frame. On start, requestData asks the gallery service for the
 * latest list and passes the first entry's time to searchData. searchData loads every picture with
 * exactly that time into the shared bitmaps array and builds a non-looping player once all slots
 * are filled. The previous and next buttons and the date picker dialog go through searchImg, which
 * replaces contentList with one day's entries and runs searchData again. The date field, previous
 * and next do nothing until a player has been built at least once.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 干旱监测实况
 */
public class DryMonitorActivity extends AppCompatActivity implements View.OnClickListener, NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "DryMonitorActivity";
    private boolean mVisible = true;
    private DrawerLayout drawerMenu;
    private PhotoView photoView;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    /**
     * Entries of the last successful request. searchData matches times against this list, so it
     * must be set before searchData runs.
     */
    private List<LivePictureResponse> contentList;
    /**
     * Null until a day's pictures have all loaded. onClick uses the null to ignore navigation
     * before then, and each completed load replaces it.
     */
    private PlayerAssistor playerAssistor;
    /**
     * One slot per picture of the current time, filled by index. It is set to null when a gallery
     * request starts, when the spinner is cancelled or when an image fails, so loads still running
     * for that array drop their results.
     */
    private Bitmap[] bitmaps;
    /**
     * Glide targets of the latest search, in the same order as the slots.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Spinner of the latest search. searchData replaces it each time it finds matching pictures.
     */
    private ProgressDialog dialog;
    /**
     * type and element are sent with both the gallery request and the day request.
     */
    private String type = "drought";
    private String element = "monitor";

    /**
     * Only the gallery call from requestData is stored here, so onDestroy and the spinner's cancel
     * can cancel that call alone.
     */
    private Call<PageResult<LivePictureResponse>> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag, flag);
        // The layout is set after the window feature and flags, because requestWindowFeature must
        // be called before content is added.
        setContentView(R.layout.activity_dry_monitor);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views are looked up first because initListener and the response of the first request use
        // these fields, so the request starts last.
        initView();
        initData();
        initListener();
        requestData(type, element);
    }


    /**
     * Context.getColor(int) exists from API 23, so the status bar is tinted only from then on.
     * Older devices keep the default colour.
     */
    private void initData() {
        //6.0以上修改状态栏颜色
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

    }

    private void requestData(String type, String element) {
        // Clearing the array makes any image loads still running from an earlier search drop their
        // results.
        bitmaps = null;
        Call<PageResult<LivePictureResponse>> callback = RetrofitUtil.getService(TileService.class)
                .galleryImage(type, element);
        this.callback = callback;
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<LivePictureResponse> result = response.body();
                    // A successful response with an empty page shows the same "no data" toast as
                    // an HTTP error, while a network failure shows a different one.
                    int size = result.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = result.getContent();
                        // Only the part before the first space is shown in the field. searchData
                        // receives the whole string so that it matches entries exactly.
                        String str[] = result.getContent().get(0).getDtStr().split(" ");
                        timeValue.setText(str[0]);
                        //加载图片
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
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("服务器无数据");

            }
        });
    }

    public void initView() {
        // The casts hold only if the layout declares these ids with these view types.
        drawerMenu = (DrawerLayout) findViewById(R.id.drawer_menu);
        photoView = (PhotoView) findViewById(R.id.pv_photo_view);
        timeValue = (EditText) findViewById(R.id.time_value);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);

    }

    private void initListener() {
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen without any other cleanup; onDestroy then
                // cancels the stored call.
                DryMonitorActivity.this.finish();
            }
        });
        //菜单按钮
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is anchored at the right edge, and the menu button toggles it.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        // Hides the menu button while the drawer is fully open and shows it again once it is fully
        // closed. Slide and state events are not used.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // Each navigation branch returns early while playerAssistor is null, that is, before any
        // day has fully loaded.
        switch (v.getId()) {
            case R.id.iv_next:
                if (playerAssistor == null) {
                    return;
                } else {
                    // Reads the field as yyyy-MM-dd and adds 24 hours. If the field shows
                    // yesterday, the result is today at 00:00, which is before now, so it is
                    // requested. If the field shows today, the result is tomorrow at 00:00, so the
                    // toast appears instead.
                    Date nextDay = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString(), "yyyy-MM-dd"), 24);
                    if (nextDay.getTime() < System.currentTimeMillis()) {
                        searchImg(DateUtil.format("yyyy-MM-dd", nextDay));
                    } else {
                        ToastUtil.showToast("已经是最新数据了!");
                    }
                }
                break;

            case R.id.iv_prev:
                if (playerAssistor == null) {
                    return;
                } else {
                    Date previousDay = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString(), "yyyy-MM-dd"), -24);
                    // There is no lower bound, so each click steps back 24 hours.
                    searchImg(DateUtil.format("yyyy-MM-dd", previousDay));
                }
                break;
            case R.id.time_value:
                if (playerAssistor == null) {
                    return;
                } else {
                    // The dialog opens preset with the field's current text.
                    showTimeDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 搜索历史图片
     */
    private void searchImg(String equotime) {
        // The date string comes from onClick or from the dialog. Its format is yyyy-MM-dd in the
        // onClick branches.
        RetrofitUtil.getService(TileService.class).getDayImgs(type, element, equotime)
                .enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                    @Override
                    protected void onSuccess(PageResult<LivePictureResponse> data) {
                        // This call is not kept, so onDestroy cannot cancel it: a day answered
                        // after the screen closed loads nothing.
                        if (isDestroyed()) {
                            return;
                        }
                        contentList = data.getContent();
                        if (contentList != null && contentList.size() > 0) {
                            // The day's list replaces the stored one, so searchData finds this
                            // time and its pictures there.
                            String forecastTime = contentList.get(0).getDtStr();
                            searchData(forecastTime);
                        } else {
                            ToastUtil.showToast("暂无数据!");
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    protected void onFail(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                        // The base handling runs first, then the toast.
                        super.onFail(call, t);
                        ToastUtil.showToast("服务器无数据!");
                    }
                });

    }

    //依据时间查询数据
    private void searchData(String forecastTime) {
        // Matching entries are counted first so that the bitmap array can be sized before any load
        // starts.
        Log.d(TAG, "dateTime: " + forecastTime);
        //记录有该时刻的图片的数量
        int number = 0;
        // For example, if five entries are listed and three carry forecastTime, number is 3. The
        // array then gets three slots, and those pictures go to slots 0, 1 and 2 in list order.
        for (int i = 0; i < contentList.size(); i++) {
            if (forecastTime.equals(contentList.get(i).getDtStr())) {
                number++;
            }
        }
        // When no entry has this time, only a toast appears. No spinner is shown and no load
        // starts.
        if (number != 0) {
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling the spinner cancels the stored gallery call and clears bitmaps. Pictures
            // still arriving for this array then fail the identity check and are dropped.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> tBitmapSimpleTarget : targets) {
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
            bitmaps = new Bitmap[number];
            // frames and size are captured for each search, so every callback writes only into the
            // array it was created for.
            final Bitmap[] frames = bitmaps;
            final int size = number;
            int count = 0;

            for (int i = 0; i < contentList.size(); i++) {
                if (forecastTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    // num counts the matching entries before this one. Slot order therefore
                    // follows list order, not the order in which the pictures arrive.
                    final int num = count;
                    SimpleTarget<Bitmap> target = Glide.with(this).asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // loading was cancelled, or a later search replaced the array
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    bitmaps[num] = resource;
                                    // The player is built only once every slot is filled. If one
                                    // image fails, onLoadFailed closes the spinner and no player is
                                    // built for this day.
                                    if (loadAll()) {
                                        //播放动图
                                        dialog.dismiss();
                                        try {
                                            // The player gets the frame count, with autostart and
                                            // looping both switched off.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(size);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frame) {
                                                    // A frame at or past size stops the player. Other
                                                    // indices show the bitmap only if the field still
                                                    // holds one, since a cancel or failure may have
                                                    // cleared it.
                                                    if (frame >= size) {
                                                        playerAssistor.stop();
                                                    } else {
                                                        if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                            photoView.setImageBitmap(bitmaps[frame]);
                                                        }

                                                    }
                                                }
                                            };
                                            // first() is called right after building, so the
                                            // player is positioned at the start without playing on
                                            // its own.
                                            playerAssistor.first();
                                        } catch (Exception e) {
                                            // Any exception while building is only logged, and
                                            // playerAssistor keeps its earlier value.
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    // 与取消加载相同，丢弃本次其余图片
                                    bitmaps = null;
                                    // Later loads for this array return early, because the field
                                    // no longer equals frames.
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                // Reads the field, which equals frames at this point because
                                // onResourceReady has just checked it. Returns true only when no
                                // slot is null.
                                private boolean loadAll() {
                                    for (int i = 0; i < size; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    targets.add(target);
                    count++;
                }

            }
            //最后时刻
            String str[] = forecastTime.split(" ");
            // The field changes to the day at once, before any picture arrives.
            timeValue.setText(str[0]);
        } else {
            // The list has no entry with this exact time.
            ToastUtil.showToast("没有该时刻数据");
        }

    }

    public void showTimeDialog() {
        // The current field text is passed under the "dateTime" key, and the fragment is shown
        // with the tag "editTimeDialog".
        FragmentManager fragmentManager = getSupportFragmentManager();
        NumberForecastTimeDialog editTimeDialogFragment = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        editTimeDialogFragment.setArguments(bundle);
        editTimeDialogFragment.show(fragmentManager, "editTimeDialog");
    }


    @Override
    public void getTimeData(String data) {
        Log.d(TAG, "getTimeData: " + data);
        // The field is set before the request. If that day has no data, the field still shows it,
        // and previous and next then count from the chosen day.
        timeValue.setText(data);
        //加载图片
        searchImg(data);

    }

    @Override
    protected void onDestroy() {
        // Only the stored gallery call is cancelled. Day requests are handled through the
        // isDestroyed check in searchImg.
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Every callback is a no-op. Frames are drawn by the playFrame override given when the player
     * is built.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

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
        public void onLast() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onSlide(int position) {

        }

        @Override
        public void onFrame(int frame) {

        }
    }
}
