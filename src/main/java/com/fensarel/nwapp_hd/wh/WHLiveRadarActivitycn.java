/*
 * A fragment that fetches a page of radar image records through Retrofit, downloads each image as
 * a Bitmap with Glide, and plays them back as a frame animation in a ZoomImageView through a
 * PlayerAssistor. Showing the fragment while no bitmaps exist, or pressing refresh, calls
 * requestData. Its callback fills the url and time lists and passes them through requestDataNew to
 * extractedChina, which builds the frame slots and starts the downloads. Once every slot has
 * either loaded or failed, a PlayerAssistor is built over the bitmaps, and its playFrame moves the
 * indicator, image, seek bar and time labels. The buttons and both seek bars drive that one player
 * and read the shared progress field; hiding, stopping or destroying the fragment stops playback
 * and releases pending work.
 */
package com.fensarel.nwapp_hd.wh;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.live.traffic.dialog.VirusPreStationHourDialog;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.user.StaInfoBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.IndicatorSeekBar;
import com.fensarel.nwapp_hd.view.VerticalSeekBar;
import com.fensarel.nwapp_hd.view.ZoomImageView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Frames are indexed so that frame i shows url[chinalength - 1 - i], and the player, seek bars and
 * labels all follow that mapping.
 */
public class WHLiveRadarActivitycn extends BaseFragment {
    private static final String TAG = "LiveRadarActivity";
    /**
     * Full date-and-time pattern for the title; sdfnew gives the HH:mm labels of the single seek
     * bar and tv_time.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private static SimpleDateFormat sdfnew = new SimpleDateFormat("HH:mm");
    private PlayerAssistor playerAssistor = null;
    /**
     * delayTime, isLoop and sleepTime are copied into each new PlayerAssistor.Option in
     * extractedChina, so changing them only affects players built afterwards.
     */
    private long delayTime = 500;
    private boolean isLoop = false;
    private long sleepTime = 1000;
    private IndicatorSeekBar seekBar, seekBarSingle;
    /**
     * One slot per frame, in frame order; a slot stays null until its image loads and remains null
     * if the load fails. onDestroy sets it to null, which is also the "nothing loaded" state that
     * onHiddenChanged checks.
     */
    private List<Bitmap> bitmaps;
    private int length;
    /**
     * Number of records in the latest response; it sizes the bitmap slots and is the base of the
     * reversed index chinalength - 1 - i.
     */
    private int chinalength;
    /**
     * Index of the frame last applied by playFrame; the play, previous and next handlers compare
     * it with 0 and bitmaps.size() - 1.
     */
    private int progress;
    VerticalSeekBar seekBarzoom;
    /** 缩放控件（大的） */
    private ZoomImageView zoomImageView;
    private TextMarkerClusterOverlay overlay;
    Bundle arguments;
    List<RadarResponse> content;
    /** 底部手指数字指针 */
    private View radarIndicatorView;//底部指示器
    private View singleRadarIndicatorView;

    /**
     * Image URLs and timestamps in the response's order; once a list holds 20 entries, later
     * responses overwrite it in place instead of rebuilding it.
     */
    ArrayList<String> url;
    ArrayList<Long> time;
    private View v1_single;
    private TextView tvTitle, tv_play, tv_prev, tv_next,tv_time;
    private TextView tv_refresh;
    private ImageView play_radar, play_radar_single;
    private LinearLayout ll_wt_bg1;
    /**
     * Failed image loads in the current batch; reset when a reload starts and when a batch
     * completes, and compared with the null slot count in loadAll.
     */
    private int failCount;
    private ProgressDialog dialog;
    private FrameLayout ivColor;
    private String mUserCity = "";
    StaInfoBean staInfoBean = null;
    String userStaInfo = null;
    /**
     * The in-flight radar request; it is non-null only between requestData and either callback,
     * which lets the refresh button skip a second request.
     */
    private Call<PageResult<RadarResponse>> mcallback;
    boolean hidden = true;
    /**
     * Glide targets of the current batch, kept so the dialog's cancel handler can clear them and
     * onDestroy can destroy them.
     */
    private List<SimpleTarget<Bitmap>> targets;

    /**
     * Stores the arguments, reads the saved station, binds views and listeners and inflates the
     * colour card; no radar data is requested here.
     */
    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        this.arguments = arguments;
        Log.e(TAG, "onCreate: 雷达");
        // The saved station is JSON; when it is empty or parses to null, mUserCity stays empty.
        userStaInfo = SpUtil.getUserStaInfo(getContext());
        if (TextUtils.isEmpty(userStaInfo)) {
            mUserCity = "";
        } else {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                mUserCity = staInfoBean.getName();
            } else {
                mUserCity = "";
            }
        }
        tv_time = (TextView) $(R.id.tv_time);
        v1_single = $(R.id.v1_single);
        seekBar = (IndicatorSeekBar) $(R.id.seekBar_radar);
        seekBarSingle = (IndicatorSeekBar) $(R.id.seekBar_radar_single);
        play_radar = (ImageView) $(R.id.play_radar);
        play_radar_single = (ImageView) $(R.id.play_radar_single);
        tvTitle = (TextView) $(R.id.tv_title);
        seekBarzoom = (VerticalSeekBar) $(R.id.seekBar);
        radarIndicatorView = $(R.id.v);
        zoomImageView = (ZoomImageView) $(R.id.zoom);
        ll_wt_bg1 = (LinearLayout) $(R.id.ll_wt_bg1);
        ivColor = (FrameLayout) $(R.id.iv_color);
        tv_refresh = (TextView) $(R.id.tv_refresh);
        tv_play = (TextView) $(R.id.tv_play);
        tv_prev = (TextView) $(R.id.tv_prev);
        tv_next = (TextView) $(R.id.tv_next);
        // Toggles the player; when the last frame is showing, first() rewinds before play() so
        // playback runs through the frames again.
        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (progress == bitmaps.size() - 1) {//播放的时候到进度的最后一张图了 就重新设置进度为第一张
                            playerAssistor.first();
                        }
                        playerAssistor.play();//播放
                    }
                }
            }
        });
        // Stops playback and requests only when no call is in flight; the result replaces the
        // frames through the same response path as the first load.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.stop();
                    }
                }
                if (mcallback==null){
                    requestData("CR", "cn",0,10, false);
                }
            }
        });
        // Steps back by sliding to progress - 1; at frame 0 it only shows a toast.
        tv_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                        if (progress==0){
                            ToastUtil.showToast("第一张");
                        }else {
                            playerAssistor.slide(progress-1);
                        }
                    }
            }
        });

        // Advances with next() unless the last frame (bitmaps.size() - 1) is showing, in which
        // case it only shows a toast.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (progress==bitmaps.size()-1){
                        ToastUtil.showToast("最后一张");
                    }else {
                        playerAssistor.next();
                    }
                }
            }
        });
        // Same play/pause toggle as tv_play, repeated for play_radar_single below, so all three
        // controls act on one player state.
        play_radar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        if (progress == bitmaps.size() - 1) {//播放的时候到进度的最后一张图了 就重新设置进度为第一张
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {

                        playerAssistor.pause();
                    } else {
                        if (progress == bitmaps.size() - 1) {//播放的时候到进度的最后一张图了 就重新设置进度为第一张
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        //拖动进度
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("test", "seekBar" + progress);
                if (playerAssistor != null) {
                    if (fromUser) {
                        // Scales the bar position to a frame as round(progress * length / 20):
                        // with a player length of 20, position 7 gives frame 7; with 10 it gives
                        // round(3.5) = 4. Only user drags reach slide, so progress set from code
                        // does not feed back into the player.
                        int length = (int) Math.round((double) progress * playerAssistor.getSettings().getLength() / 20.0);
                        Log.d(TAG, "onProgressChanged: " + length);
                        playerAssistor.slide(length);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null) {
                    if (fromUser) {
                        Log.d(TAG, "onProgressChanged: " + progress);
                        // The single bar's position is the frame index itself; its max is 9 until
                        // a batch completes and bitmaps.size() - 1 afterwards.
                        playerAssistor.slide(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        filterRadarStationListByCityCode();

        // Reads both asset files whole into byte arrays sized by available(); an IOException is
        // only printed, and the finally block closes whichever streams were opened.
        InputStream styleStream = null;
        InputStream styleExtraStream = null;
        try {
            styleStream = getContext().getAssets().open("style.data");
            int len = styleStream.available();
            byte[] styleBytes = new byte[len];
            styleStream.read(styleBytes);

            styleExtraStream = getContext().getAssets().open("style_extra.data");
            int lenExtra = styleExtraStream.available();
            byte[] styleExtraByts = new byte[lenExtra];
            styleExtraStream.read(styleExtraByts);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (styleStream != null) {
                    styleStream.close();
                }
                if (styleExtraStream != null) {
                    styleExtraStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        //绑定后面的层级
        View view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_pre_dbz, ivColor, false);
        // Clearing ivColor before adding keeps a single colour card if initData runs again; the
        // view was inflated with attachToRoot false, so it is attached only here.
        ivColor.removeAllViews();
        ivColor.addView(view);
        //设置底部拖动条的最大值
        seekBarSingle.setMax(9);
        if (overlay != null) {
            overlay.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test", "onStart: ");
    }

    /**
     * Starts an asynchronous request for radar records, built with page 0 and size 20; playback
     * stops first because the frames will be replaced, and the call handle is kept in mcallback
     * while pending.
     */
    private void requestData(String type, String region,int pageNo,int pageSize, boolean loadmore) {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        TileService service = RetrofitUtil.getService(TileService.class);
        mcallback = service.listRadar(type, "", region, 0, 20);
        Log.e("test", mcallback.request().url().toString());
        mcallback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // Cleared first in both callbacks so that a new refresh is allowed whatever the
                // outcome.
                mcallback=null;
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    content = body.getContent();
                    // When a list of 20 already exists, it is updated index by index, so entries
                    // past content.size() keep their older values; otherwise both lists are
                    // rebuilt from this response.
                    if (url!=null&&url.size()>=20){
                        for (int i = 0; i < content.size(); i++) {
                            RadarResponse radarResponse = content.get(i);
                            url.set(i,radarResponse.getImageUrl());
                            time.set(i,radarResponse.getDt());
                        }
                    }else {
                        //加载数据
                        url = new ArrayList<>();
                        time = new ArrayList<>();
                        for (RadarResponse radarResponse : content) {
                            url.add(radarResponse.getImageUrl());
                            time.add(radarResponse.getDt());
                        }
                    }
                }
                // 尚无任何数据时（例如首次请求失败）不继续处理
                if (content == null || url == null) {
                    return;
                }
                // chinalength follows content.size(); after an unsuccessful response, content and
                // url still hold an earlier load, which is then loaded again.
                chinalength = content.size();
                if (!url.isEmpty()) {
                    requestDataNew(content);
                }
            }
            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                mcallback=null;
                // A call cancelled by onDestroy also ends here; the isCanceled check keeps that
                // from showing the failure toast.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }

    /**
     * Packs the station record and type strings under the keys the dialog reads and shows it
     * through the host activity's fragment manager, so getActivity() must be non-null.
     */
    public void showVirusPreHourDialog(WeatherDataNew.DataJcList stationHourDatamin, String type, String typeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", stationHourDatamin);
        bundle.putString("type", type);
        bundle.putString("typeName", typeName);

        VirusPreStationHourDialog timePointDetailDialog = new VirusPreStationHourDialog();
        timePointDetailDialog.setArguments(bundle);
        timePointDetailDialog.show(getActivity().getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    /**
     * Called from playFrame to keep the single seek bar on the frame being shown.
     */
    private void setPro(int position) {
        seekBarSingle.setProgress(position);
    }

    private void setProWT(int position) {
        seekBar.setProgress(position);
    }

    /**
     * Stops playback before extractedChina swaps the bitmap slots under the player.
     */
    private void requestDataNew(List<RadarResponse> content) {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        extractedChina(url, time, null,content);
    }

    /**
     * Builds the frame slots and starts one Glide load per record; the player is created only by
     * the callback that leaves no slot unresolved. Any exception in the setup is swallowed by the
     * outer catch.
     */
    private void extractedChina(ArrayList<String> url,ArrayList<Long>time,List<RadarNewResponse.Content> content,List<RadarResponse> content1) {
        try {
            List<String> list = new ArrayList<>();
            for (Long l : time) {
                // Each time goes through DateUtils.utcToBj, then HH:mm. Reversing puts label j
                // beside frame j, because frame j loads url[chinalength - 1 - j]: records at t0,
                // t1, t2 give labels t2, t1, t0.
                String s = sdfnew.format(new Date(DateUtils.utcToBj(l)));
                list.add(s);
            }
            Collections.reverse(list);
            seekBarSingle.setData(list);
            // Nothing loads when the response was empty or the fragment is detached (getContext()
            // is null).
            if (chinalength != 0 && getContext()!=null) {
                Log.d(TAG, "onResponse: " + chinalength);
                // A fresh targets list per batch means cancel and onDestroy act only on this
                // batch's loads.
                targets = new ArrayList<>();
                // The progress dialog is created only on the first load. Later loads reset the
                // existing slots to null placeholders.
                if (bitmaps == null) {
                    bitmaps = new ArrayList<>();
                    dialog = new ProgressDialog(getContext());
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    // The dialog max is fixed at 20, while its progress is the number of loaded
                    // slots, so with fewer records the bar does not fill.
                    dialog.setMax(20);
                    // Cancelling clears the pending Glide requests so that no more
                    // onResourceReady callbacks fill slots.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            //清除网络请求
                            if (targets != null) {
                                for (SimpleTarget<Bitmap> target : targets) {
                                    Glide.with(WHLiveRadarActivitycn.this).clear(target);
                                }
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    for (int i = 0; i < chinalength; i++) {
                        bitmaps.add(null);
                    }
                } else {
                    // Reload path: failCount is reset so loadAll counts only this batch's
                    // failures, and every slot goes back to null so loadAll waits for the new
                    // images.
                    failCount = 0;
                    bitmaps.clear();
                    for (int i = 0; i < chinalength; i++) {
                        bitmaps.add(null);
                    }
                }
                // Loads start only when there are at most 20 slots, the page size requested.
                if (bitmaps.size() <= 20) {
                        for (int i = 0; i < chinalength; i++) {
                            int finalI = i;
                            // Slot finalI receives url[chinalength - 1 - i]: with 20 records, slot
                            // 0 gets url[19] and slot 19 gets url[0]. DiskCacheStrategy.ALL lets a
                            // refresh with the same URLs be served from Glide's disk cache.
                            Log.e("test", "ImageUrl: " + url.get(chinalength - 1 - i));
                            SimpleTarget<Bitmap> target = Glide.with(WHLiveRadarActivitycn.this)
                                    .asBitmap()
                                    .load(url.get(chinalength - 1 - i))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            Log.e("test", "中国图片加载成功");
                                            try {
                                                // Storing the bitmap or updating the dialog throws
                                                // once onDestroy has set bitmaps to null; the empty
                                                // catch absorbs that, and loadAll then returns
                                                // false.
                                                bitmaps.set(finalI, resource);
                                                dialog.setProgress(getCachedCount(bitmaps, chinalength));
                                            } catch (Exception e) {

                                            }
                                            // The last callback of a batch makes loadAll true:
                                            // with 20 slots, 18 loaded and 2 failed, nullCount and
                                            // failCount are both 2. anchor then holds v1_single's
                                            // on-screen x and y, and playFrame starts the
                                            // indicator at x.
                                            if (loadAll()) {
                                                int[] anchor = new int[2];
                                                v1_single.getLocationOnScreen(anchor);
                                                Log.e("test", anchor[0] + "中国左边位置");
                                                tvTitle.setVisibility(View.VISIBLE);
                                                failCount = 0;
                                                dialog.dismiss();
                                                try {
                                                    // Slots that failed stay null, so frame i keeps
                                                    // the time of url[chinalength - 1 - i].
                                                    seekBarSingle.setMax(bitmaps.size() - 1);
                                                    // Each completed batch builds a new player over
                                                    // every slot, null ones included; with autostart
                                                    // off, nothing plays until a slide or a play button.
                                                    PlayerAssistor.Option settings = new PlayerAssistor.Option(bitmaps.size());
                                                    settings.setAutoStart(false);
                                                    settings.setLoop(isLoop);//播放的时候到循环
                                                    settings.setDelay(delayTime);//设置图片播放切换的时间间隔
                                                    settings.setSleep(sleepTime);
                                                    playerAssistor = new PlayerAssistor(settings, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int index) {
                                                            try {
                                                                int longRadar = ll_wt_bg1.getMeasuredWidth();
                                                                float f = new BigDecimal(longRadar).multiply(new BigDecimal(100)).divide(new BigDecimal(20), 4, RoundingMode.UP).floatValue();
                                                                ViewGroup.LayoutParams layoutParams = radarIndicatorView .getLayoutParams();
                                                                Log.e("test", anchor[0] + "   " + f + "   " + "index" + index);
                                                                // Index 20 is placed at the position of 19, keeping
                                                                // the indicator within the bar.
                                                                layoutParams.width = anchor[0] + new BigDecimal(f).multiply(new BigDecimal(index==20?19:index)).divide(new BigDecimal(100)).intValue() - DisplayUtil.dip2px(getContext(), 20);
                                                                radarIndicatorView .setLayoutParams(layoutParams);
                                                                // Frame state is applied only for indices 0 to 19;
                                                                // an index at or past bitmaps.size() is pulled back
                                                                // to the last slot, and a null (failed) slot leaves
                                                                // the previous image on screen.
                                                                if (index >= 0 && index < 20 && bitmaps != null) {
                                                                    Log.e("test", index + "");
                                                                    progress = index;
                                                                    if (bitmaps.size() <= index) {
                                                                        index = bitmaps.size() - 1;
                                                                    }
                                                                    if (bitmaps.get(index) != null) zoomImageView.setImageBitmap(bitmaps.get(index));
                                                                    setPro(index);
                                                                    int index1 = (chinalength - 1) - index;
                                                                    // Both labels read time at chinalength - 1 - index,
                                                                    // the record whose image fills this slot.
                                                                    tvTitle.setText("雷达拼图(组合反射率)："+sdf.format(new Date(DateUtils.utcToBj(time.get((chinalength - 1) - index)))));
                                                                    tvTitle.setVisibility(View.VISIBLE);
                                                                    tv_time.setText(DateUtils.format(DateUtils.utcToBj(time.get(index1)),"HH:mm"));
                                                                }
                                                            } catch (Exception e) {

                                                            }
                                                        }
                                                    };
                                                    // Opens on frame 19, which with 20 records shows
                                                    // url[0] and its time.
                                                    playerAssistor.slide(19);



                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            failCount++;
                                            // The failed slot stays null; the shared path rechecks
                                            // whether every slot has resolved.
                                            onResourceReady(null, null);
                                        }

                                        // Counts loaded slots among the first length; this drives
                                        // the dialog's progress.
                                        private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                            int count = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps.get(i) != null) {
                                                    count++;
                                                }
                                            }
                                            return count;
                                        }

                                        // True when every null slot is accounted for by a failure,
                                        // meaning every load has either succeeded or failed. At
                                        // the start of a 20-slot batch, nullCount is 20 and
                                        // failCount is 0, so it is false.
                                        private boolean loadAll() {
                                            if (bitmaps == null) {
                                                return false;
                                            }
                                            int nullCount = 0;
                                            for (int i1 = 0; i1 < bitmaps.size(); i1++) {
                                                if (bitmaps.get(i1) == null) {
                                                    nullCount++;
                                                }
                                            }

                                            if (failCount == nullCount) {
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                            targets.add(target);
                        }
                    }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            if (playerAssistor != null) {
                if (playerAssistor.isPlaying()) {
                    playerAssistor.stop();
                }
            }
        }
        if (bitmaps == null && !hidden) {//当没有加载 数据 并且  这个没有隐藏的时候 再去请求 加载资源
            requestData("CR", "cn", 0,10, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Playback stops whenever the fragment stops; the frames are kept for when it returns.
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the pending Glide targets, cancels the request (whose onFailure then skips the
        // toast), dismisses the dialog and drops the bitmaps, so late callbacks find bitmaps null.
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                target.onDestroy();
            }
        }
        if (mcallback!=null){
            mcallback.cancel();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        bitmaps = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
    }

    private void filterRadarStationListByCityCode() {
    }

    /**
     * Maps a precipitation amount to a hex colour string by half-open ranges: [0.1, 2), [2, 6),
     * [6, 10), [10, 20), [20, 50), and 50 and up. Values below 0.1, negatives and NaN fall through
     * to an empty string; 5.9 gives the second colour and 6 gives the third.
     */
    private String getPreColor(float precipitation) {//获取雷达预估的颜色
        if (precipitation >= 0.1 && precipitation < 2) {
            return "#A7F197";
        } else if ((precipitation >= 2 && precipitation < 6)) {
            return "#34A906";
        } else if ((precipitation >= 6 && precipitation < 10)) {
            return "#5EB7F9";
        } else if ((precipitation >= 10 && precipitation < 20)) {
            return "#0404EB";
        } else if ((precipitation >= 20 && precipitation < 50)) {
            return "#FF00FB";
        } else if ((precipitation >= 50)) {
            return "#810040";
        } else {
            return "";
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_live_radar_cn;
    }


    /**
     * Keeps the play controls in step with the player: onPlay shows the pause label and icon on
     * all three controls, while onPause and onStop restore the play label and icon; the other
     * callbacks do nothing.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {


        @Override
        public void onSlide(int index) {
        }

        @Override
        public void onPlay() {
            tv_play.setText("暂停");
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
        }

        @Override
        public void onPause() {
            tv_play.setText("播放");
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onStop() {
            tv_play.setText("播放");
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));

        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFrame(int index) {
        }
    }

}
