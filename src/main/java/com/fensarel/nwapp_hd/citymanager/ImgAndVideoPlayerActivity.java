/*
 * Shows one station product as a still image plus a looping video, and lets the user pick a
 * product type and step or choose the observation time. The first results come from the launching
 * Intent. Later results come from getElementList, which queries the monitor service with the
 * spinner's type, the time text box and the station id, then sends result 0 to the image and
 * result 1 to showVideoProduct. The time text box is the shared state: prevTime, nextTime and the
 * time dialog rewrite it and may then call getElementList, which reads it back. hourType decides
 * the time pattern, the step and the look-back window for all three.
 */
package com.fensarel.nwapp_hd.citymanager;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.StationImageResponse;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.DemandVideoAutoPlayView;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.Date;
import java.util.HashMap;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * 图片---视频
 */
public class ImgAndVideoPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "SimpleVideoPlayerActivity";
    private DemandVideoAutoPlayView videoView;
    private EditText etSingleTimeValue;
    private NiceSpinner typeTab;
    /**
     * Product types offered in the spinner; the selected entry becomes the type argument of the
     * image query. strType starts equal to the first entry, so the initial spinner selection and
     * the query agree.
     */
    private String[] areaArr = {"云状云量", "地面凝结", "电线结冰"};
    private ImageView prev, next,btn_back,iv;
    private LoadingView loadingView;
    private String strType = "云状云量";
    private String sid;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_video);
        // 开启全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status bar, which is made transparent; the guard
            // exists because setStatusBarColor needs API 21.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        videoView = findViewById(R.id.activity_img_video);
        title = findViewById(R.id.title);
        etSingleTimeValue = findViewById(R.id.time_value);

        videoView.ll_title.setVisibility(View.GONE);
        prev = findViewById(R.id.prev);//上一时刻
        btn_back = findViewById(R.id.btn_back);
        next = findViewById(R.id.next);//下一时刻
        typeTab = findViewById(R.id.type_tab);
        typeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
        prev.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        next.setOnClickListener(this);

        Intent intent = getIntent();
        // Extras read from the caller: "data" (an already fetched StationImageResponse), "sid"
        // (the station id reused by every later query), "time" (the initial text of the time box)
        // and "title".
        StationImageResponse body = (StationImageResponse) intent.getSerializableExtra("data");
        iv = findViewById(R.id.img);
        sid = intent.getStringExtra("sid");
        final String time = intent.getStringExtra("time");
        etSingleTimeValue.setText(time);
        title.setText(intent.getStringExtra("title"));
        // Result 0 is used as the still image and result 1 as the video, so with exactly one
        // result only the image appears. With no data the video area is hidden and its own loading
        // view dismissed.
        if (body != null && body.result != null && body.result.size() > 0) {
            Glide.with(this).load(body.result.get(0).pictureUrl).into(iv);
            if (body.result.size() > 1){
                showVideoProduct(body.result.get(1).pictureUrl);
            }
        } else {
            ToastUtil.showToast("当前无"+time);
            videoView.setVisibility(View.INVISIBLE);
            videoView.getLoadingView().dismiss();
        }

        //类型选择
        typeTab.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // position indexes areaArr, the same array given to the adapter above; each new
                // selection re-queries at once for the current time text.
                strType = areaArr[position];
                getElementList(strType);
            }
        });
    }

    /**
     * Each call creates a new LoadingView, which stays up until the video view reports a
     * successful load or the next call replaces it.
     */
    public void showVideoProduct(String url) {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        // An empty header map requests the URI with no extra headers.
        videoView.setVideoUri(Uri.parse(url), new HashMap<>());
        videoView.mVideoView.setVisibility(View.VISIBLE);
        // Restarting on completion makes the video loop.
        videoView.mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.mVideoView.start();
            }
        });
        videoView.setOnLoadingListener(new DemandVideoAutoPlayView.OnLoadingListener() {
            @Override
            public void onSuccess() {
                // Dismisses whichever LoadingView the field holds when the load succeeds, which is
                // the latest one if calls overlapped.
                loadingView.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suspends the video view's playback when the activity is destroyed.
        videoView.suspend();
    }

    @Override
    public void onBackPressed() {
        // The first Back press leaves full-screen video, and only a later press finishes the
        // activity.
        if (videoView.isFullScreen()) {
            videoView.setNoFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value:
                // The current box text seeds the dialog, and the listener receives the chosen time
                // in epoch milliseconds, since it is compared against Date.getTime().
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        //长时间自动站的时间、短时间是根据时间类型来判读是一小时的还是分钟的
                        if (AutoStationUtil.isHourType(hourType)) {
                            Date date = new Date();
                            // 10 * 24 * 60 * 60 * 1000L = 864,000,000 ms. A chosen time older than
                            // ten days before now is rejected, and the box text stays unchanged.
                            if (date.getTime() - time - 10 * 24 * 60 * 60 * 1000L > 0) {
                                ToastUtil.showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        } else if (AutoStationUtil.isOneMinute(hourType)) {
                            Date date = new Date();
                            // Five-day window: 5 * 24 * 60 * 60 * 1000L = 432,000,000 ms.
                            if (date.getTime() - time - 5 * 24 * 60 * 60 * 1000L > 0) {
                                ToastUtil.showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        } else {
                            Date date = new Date();
                            if (date.getTime() - time - 5 * 24 * 60 * 60 * 1000L > 0) {
                                ToastUtil.showToast("只能查询5天以内的分钟数据！");
                                return;
                            }

                            String val = DateUtils.format(time, "yyyy-MM-dd HH:mm");
                            etSingleTimeValue.setText(val);
                            String text = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(text)) {
                                String minuteL = text.substring(text.length() - 1, text.length());
                                text = text.substring(0, text.length() - 1);
                                text = text + "0";
                                etSingleTimeValue.setText(text);

                                // Rounds the chosen minute to a half-hour slot. Minutes 0–30
                                // become :00 and 31–59 become :30, so 14:45 → 14:30 and 14:31 →
                                // 14:30, but 14:30 itself → 14:00. That value is what finally
                                // stays in the box.
                                minuteL = val.substring(val.length() - 2, val.length());
                                int minute = Integer.parseInt(minuteL);
                                String minuteStr;
                                if (minute >= 0 && minute <= 30) {
                                    minuteStr = val.substring(0, val.length() - 2) + "00";
                                } else {
                                    minuteStr = val.substring(0, val.length() - 2) + "30";
                                }
                                etSingleTimeValue.setText(minuteStr);
                            }
                            // Only this branch re-queries after a confirm; the other two branches
                            // only update the text.
                            getElementList(strType);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 接口获取产品列表
     */
    private void getElementList(String type) {
        String station = sid;
        // The box text is parsed with the minute pattern, passed through DateUtils.bjToUtc and
        // sent as a compact yyyyMMddHHmm string.
        String time = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm")), "yyyyMMddHHmm");
        // enqueue runs the request asynchronously, so the views are updated whenever the callback
        // fires, not before this method returns.
        Services.getMonitorService().aws_stImage(type, time, station).enqueue(new DefaultCallBack<StationImageResponse>(this) {

            @Override
            protected void onSuccess(StationImageResponse response) {
                // At least two results are needed here, although onCreate shows an image from one.
                // With fewer, both the image and the video are hidden and a toast names the type.
                if (response != null && response.result!= null && response.result.size() >= 2) {
                    showVideoProduct(response.result.get(1).pictureUrl);
                    videoView.setVisibility(View.VISIBLE);
                    iv.setVisibility(View.VISIBLE);
                    Glide.with(ImgAndVideoPlayerActivity.this).load(response.result.get(0).pictureUrl).into(iv);
                }else{
                    //隐藏视频
                    iv.setVisibility(View.INVISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    ToastUtil.showToast("当前无"+type);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }

        });
    }


    /**
     * Time granularity key read by the time dialog, showTimeDialog, prevTime and nextTime.
     */
    private String hourType = "tenMinute";

    /**
     * key is parsed with the pattern that fits hourType and handed to the dialog as the "dateTime"
     * argument in milliseconds. The fragment is shown under the tag editTimeDialog.
     */
    public void showTimeDialog(String key, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog autoStationTimeDialog = new AutoStationTimeDialog();
        long dateTime;
        if (AutoStationUtil.isHourType(hourType)) {
            dateTime = DateUtils.parseLongDate(key, "yyyy-MM-dd HH");
        } else {
            dateTime = DateUtils.parseLongDate(key, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        autoStationTimeDialog.setArguments(bundle);
        autoStationTimeDialog.setConfirmListener(listener);
        autoStationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    //上一时刻
    public void prevTime(){
        // Steps the box text backwards through Formator.getTimeStrByAmount (input pattern, output
        // pattern, signed amount, field code). It refuses the step if the new time falls outside
        // the look-back window; otherwise it replaces the text and re-queries.
        String val = etSingleTimeValue.getText().toString();
        try {
            Date date = new Date();
            String newDateStr;
            if (AutoStationUtil.isHourType(hourType)) {
                newDateStr = Formator.getTimeStrByAmount(val, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                if (date.getTime() - DateUtils.parseDate(newDateStr, "yyyy-MM-dd HH").getTime() - 10 * 24 * 60 * 60 * 1000L > 0) {
                    ToastUtil.showToast("只能查询10天以内的小时数据！");
                    return;
                }
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                newDateStr = Formator.getTimeStrByAmount(val, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                if (date.getTime() - DateUtils.parseDate(newDateStr, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000L > 0) {
                    ToastUtil.showToast("只能查询5天以内的小时数据！");
                    return;
                }
            } else {
                // The default branch steps by an amount of -30 rather than -1, with the same
                // pattern and field code as the one-minute branch.
                newDateStr = Formator.getTimeStrByAmount(val, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -30, 12);
                if (date.getTime() - DateUtils.parseDate(newDateStr, "yyyy-MM-dd HH:mm").getTime() - 5 * 24 * 60 * 60 * 1000L > 0) {
                    ToastUtil.showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            etSingleTimeValue.setText(newDateStr);
            getElementList(strType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //下一时刻
    public void nextTime(){
        // Mirrors prevTime with positive amounts. Instead of a look-back check, it refuses to move
        // past the present.
        String val = etSingleTimeValue.getText().toString();
        try {
            String newDateStr;
            String nowDate;
            if (AutoStationUtil.isHourType(hourType)) {
                newDateStr = Formator.getTimeStrByAmount(val, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
                nowDate = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                newDateStr = Formator.getTimeStrByAmount(val, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                nowDate = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                newDateStr = Formator.getTimeStrByAmount(val, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 30, 12);
                nowDate = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            // Compares formatted strings. Both sides use the same fixed-width, year-first pattern,
            // so string order equals time order. If now formats to …14:20, a step to …14:30 is
            // refused and nothing is queried.
            if (nowDate.compareTo(newDateStr) >= 0) {
                etSingleTimeValue.setText(newDateStr);
                getElementList(strType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
