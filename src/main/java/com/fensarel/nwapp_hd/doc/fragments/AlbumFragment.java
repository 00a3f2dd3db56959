/*
 * Shows an animated series of forecast images. When the view is created it asks the tile service
 * for one page of forecast entries, takes the first entry's time, and loads through Glide every
 * entry that has that same time as a bitmap. Once all frames are in, a PlayerAssistor decides
 * which bitmap the PhotoView shows, and the forecast arrows and the lead popup move its frame
 * index. The date field, the 08/20 choice and the time arrows all build a time string and run the
 * same search over the cached list. Each search replaces the shared bitmaps array, so frames still
 * arriving for an earlier search are dropped.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.tile.NumForecastResponse;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastTimeDialog;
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

public class AlbumFragment extends  BaseProductFragment implements View.OnClickListener {
    private static final String TAG = "AlbumFragment";

    /**
     * Spinner shown while a time's frames load. It is a field so onDestroyView can close it.
     */
    private ProgressDialog dialog;
    /**
     * Built only after every frame of the current time has loaded and null before that, so until
     * then the forecast controls do nothing.
     */
    private PlayerAssistor playerAssistor;

    private PopupWindow popupWindow;

    /**
     * Glide targets of the current load, one per frame, read again by the cancel listener.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frames of the current time: slot k holds the k-th matching entry in list order, and a null
     * slot is a frame still loading. Each search puts a new array here and a cancel or failure
     * sets it to null, so pending loads can tell by identity that they are stale.
     */
    private Bitmap[] bitmaps;

    /**
     * The single list request in flight. A new request cancels the previous one.
     */
    private Call<PageResult<NumForecastResponse>> callback;
    private ArrayAdapter<String> dividerAdapter;

    /**
     * Entries from the last successful non-empty list answer. Every time search filters this list
     * instead of asking the server again.
     */
    private List<NumForecastResponse> contentList;
    //定义时间分割点 8时 20时 早20晚8
    private String[] time1 = {"08", "20"};
    //预报时效
    private String[] timeDivider = {"012", "024", "048","072"};
    /**
     * Hour part of the shown time, "08" or "20". It is joined with the date field to build search
     * strings.
     */
    private String timePosition = "08";
    /**
     * Forecast lead label shown in tvTimeDivider. It is reset to "012" on each successful search.
     */
    private String fhour;
    private TileService tileService;

    /**
     * Position in timeDivider, also used as the frame number passed to the player. The arrows
     * clamp it to timeDivider's bounds, 0 to 3.
     */
    private int index = 0;

    private PhotoView photoView;

    private TextView tvTime1, tvTimeDivider;//定义时间 和时间点
    private ImageView ivPrev, ivNext, ivForecastPrev, ivForecastNext;


    /**
     * Holds the date part of the shown time, which is read back as text by every search. Clicking
     * it opens the date dialog.
     */
    private EditText timeValue;


    @Override
    protected void initView() {
        super.initView();
        photoView = (PhotoView) $(com.fensarel.nwapp_hd.R.id.pv_photo_view);
        tvTime1 = (TextView) $(com.fensarel.nwapp_hd.R.id.tv_time1);
        tvTimeDivider = (TextView) $(com.fensarel.nwapp_hd.R.id.tv_time_divider);
        timeValue = (EditText) $(com.fensarel.nwapp_hd.R.id.time_value);
        ivPrev = (ImageView) $(com.fensarel.nwapp_hd.R.id.iv_prev);
        ivNext = (ImageView) $(com.fensarel.nwapp_hd.R.id.iv_next);
        ivForecastPrev = (ImageView) $(com.fensarel.nwapp_hd.R.id.iv_forecast_prev);
        ivForecastNext = (ImageView) $(com.fensarel.nwapp_hd.R.id.iv_forecast_next);

        timeValue.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        tvTimeDivider.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        // Starts the list request: page 0 with up to 100 entries of this type and category. The
        // answer chains into searchData for the first entry's time.
        requestData("forecast", "aqfc", 0, 100);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //切换上一预报时效
            case com.fensarel.nwapp_hd.R.id.iv_forecast_prev:
                Log.d(TAG, "iv_forecast_prev: " + index);
                // The player is null until every frame of a time has loaded, e.g. after a
                // cancelled or failed load.
                if (playerAssistor == null) {
                    break;
                }
                // At index 0 the shortest lead "012" is already shown, so stepping back stops here
                // with a toast. The return ends the method just as the break would.
                if (index <= 0) {
                    index = 0;
                    ToastUtil.showToast("最短预报12小时资料");
                    return;
                } else {
                    // Label and player move together: from index 2 ("048") this shows "024" and
                    // slides to frame 1.
                    fhour = timeDivider[index - 1];
                    tvTimeDivider.setText(fhour);
                    playerAssistor.slide(--index);
                }
                break;
            case com.fensarel.nwapp_hd.R.id.iv_forecast_next:
                Log.d(TAG, "iv_forecast_next: " + index);
                if (playerAssistor == null) {
                    break;
                }
                // The upper bound is the last lead, index 3 ("072").
                if (index >= timeDivider.length - 1) {
                    index = timeDivider.length - 1;
                    ToastUtil.showToast("最长预报72小时资料");
                    return;
                } else {
                    fhour = timeDivider[index + 1];
                    tvTimeDivider.setText(fhour);
                    // Pre-increment, so the player gets the new index, which matches the label
                    // just set.
                    playerAssistor.slide(++index);
                }
                break;
            case com.fensarel.nwapp_hd.R.id.iv_prev:
                //切换上一时刻
                // No list and no date to step from until the first answer has come.
                if (contentList == null) {
                    break;
                }
                // Rebuilds the shown time from the date field and hour, then steps back 12 hours,
                // so 08 on one day becomes 20 on the day before. searchData then loads only if the
                // list has entries at exactly that time.
                Date prev = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), -12);
                String prevDateTime = DateUtil.format("yyyy-MM-dd HH:00:00", prev);//转换为String类型
                searchData(prevDateTime);
                break;
            case com.fensarel.nwapp_hd.R.id.iv_next:
                //切换下一时刻
                if (contentList == null) {
                    break;
                }
                Date next = DateUtil.calculateByHour(DateUtils.parseDate(timeValue.getText().toString() + " " + timePosition, "yyyy-MM-dd HH"), 12);
                // Going forward is refused once the next slot is not in the past, for example when
                // showing 20 on a day whose next 08 has not yet come.
                if (next.getTime() < System.currentTimeMillis()) {
                    String nextDateTime = DateUtil.format("yyyy-MM-dd HH:00:00", next);//转换为String类型
                    searchData(nextDateTime);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case com.fensarel.nwapp_hd.R.id.time_value:
                showTimeDialog();
                break;
            case com.fensarel.nwapp_hd.R.id.tv_time1:
                //切换日期大类
                View dateView = getLayoutInflater().inflate(com.fensarel.nwapp_hd.R.layout.listview_spinner, null);
                ListView lvDateCategory = (ListView) dateView.findViewById(com.fensarel.nwapp_hd.R.id.list_view);
                lvDateCategory.setAdapter(new ArrayAdapter<String>(getActivity(), com.fensarel.nwapp_hd.R.layout.simple_list_item, time1));
                lvDateCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        timePosition = time1[position];
                        tvTime1.setText(timePosition);
                        String dateTime = getTimeValue();
                        searchData(dateTime);
                        // popupWindow is a field, so this listener dismisses the popup that is
                        // showing. Opening another popup replaces it.
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(dateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(tvTime1);
                break;
            case com.fensarel.nwapp_hd.R.id.tv_time_divider:
                //切换时间点
                if (playerAssistor == null) {
                    break;
                }
                View timeView = getLayoutInflater().inflate(com.fensarel.nwapp_hd.R.layout.listview_spinner, null);
                ListView lvDataType = (ListView) timeView.findViewById(com.fensarel.nwapp_hd.R.id.list_view);
                dividerAdapter = new ArrayAdapter<String>(getActivity(), com.fensarel.nwapp_hd.R.layout.simple_list_item, timeDivider);
                lvDataType.setAdapter(dividerAdapter);
                lvDataType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        fhour = timeDivider[position];
                        tvTimeDivider.setText(fhour);

                        // A pick jumps straight to that lead: position 3 sets index 3 and shows
                        // "072".
                        index = position;
                        playerAssistor.slide(index);

                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(timeView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(tvTimeDivider);
                break;
        }
    }

    /**
     * Clears the frames, cancels any earlier list request and fetches one page of entries. Only a
     * successful, non-empty answer replaces contentList, and its first entry's time starts the
     * first search.
     */
    private void requestData(String type, String category, int pageNum, int pageSize) {
        // Clearing the array here makes any frame load still running see itself as stale and drop
        // its bitmap.
        bitmaps = null;
        tileService = RetrofitUtil.getService(TileService.class);
        if (callback != null) {
            callback.cancel();
        }
        callback = tileService.numberForecast(type, category, pageNum, pageSize);
        callback.enqueue(new Callback<PageResult<NumForecastResponse>>() {
            @Override
            public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                if (response.isSuccessful()) {

                    PageResult<NumForecastResponse> body = response.body();

                    int number = body.getContent().size();
                    if (number > 0) {
                        Log.d(TAG, "onResponse: " + number);
                        contentList = body.getContent();
                        // The first entry's time string is the one searched, so the initial view
                        // follows the order the server returns.
                        String dateTime = body.getContent().get(0).getDtStr();
                        fhour = body.getContent().get(0).getFhour();
                        searchData(dateTime);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                // A cancelled call, from a newer request or from onDestroyView, also lands here
                // and must stay silent.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }
        });
    }

    /**
     * Loads all frames for one exact time string, matching it against each entry's getDtStr(). The
     * string must have a space before a two-digit hour, as in "... 08:00:00", because the end of
     * this method splits on that space.
     */
    private void searchData(String dateTime) {
        Log.d(TAG, "dateTime: " + dateTime);

        //匹配dateTime时间是否有数据 有: 查询时刻点数据  没有: 提示
        int size = 0;
        // The count of matching entries fixes the frame count and bitmap array size; zero means no
        // load at all, as before the first list has come.
        for (int i = 0; contentList != null && i < contentList.size(); i++) {
            if (dateTime.equals(contentList.get(i).getDtStr())) {
                size++;
            }
        }
        // When there are matches, the lead index and label go back to the first lead "012" before
        // the player for the new time is built.
        if (size != 0) {
            index = 0;
            fhour = "012";

            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            // Cancelling the spinner drops this load: the list call is cancelled and bitmaps is
            // set to null, so every frame still arriving fails the identity check and is ignored.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget target : targets) {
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
            bitmaps = new Bitmap[size];
            // frames pins this search's array. Each callback compares it with the field to see
            // whether a newer search, a cancel or a failure has replaced it.
            final Bitmap[] frames = bitmaps;
            int count = 0;

            for (int i = 0; i < contentList.size(); i++) {
                if (dateTime.equals(contentList.get(i).getDtStr())) {
                    Log.d(TAG, "ImageUrl: " + contentList.get(i).getImageUrl());
                    // Slots count matches only, in list order: matches at list positions 1, 4 and
                    // 7 fill slots 0, 1 and 2.
                    final int finalCount = count;
                    final int finalSize = size;
                    SimpleTarget<Bitmap> target = Glide.with(getActivity())
                            .asBitmap()
                            .load(contentList.get(i).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // Stale callback: its array is no longer the current one.
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    bitmaps[finalCount] = resource;
                                    // Images may arrive in any order, so the player is built only
                                    // when the last empty slot fills. With 4 frames, the third to
                                    // arrive still finds a null slot and waits.
                                    if (loadAll()) {
                                        dialog.dismiss();
                                        try {
                                            // The frame count equals the number of matching
                                            // entries. The player neither starts by itself nor
                                            // loops, and first() shows frame 0.
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                            option.setAutoStart(false);
                                            option.setLoop(false);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int frameNumber) {
                                                    // A frame number past the loaded count stops the
                                                    // player instead of indexing beyond the array.
                                                    if (frameNumber >= finalSize) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (frameNumber >= 0 && bitmaps != null && bitmaps[frameNumber] != null) {
                                                        //将缩放比例和原图信息保存到下一张图片
                                                        Matrix matrix = new Matrix();
                                                        photoView.getSuppMatrix(matrix);

                                                        photoView.setImageBitmap(bitmaps[frameNumber]);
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
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (bitmaps != frames) {
                                        return;
                                    }
                                    // 与取消加载相同，丢弃本次其余图片
                                    bitmaps = null;
                                    // No player is built for this time, and the toast reports the
                                    // failed image.
                                    dialog.dismiss();
                                    ToastUtil.showToast("图片加载失败");
                                }

                                // True only when every slot of this search holds a bitmap. It is
                                // called after the identity check, so bitmaps is this search's
                                // array.
                                private boolean loadAll() {
                                    for (int i = 0; i < finalSize; i++) {
                                        if (bitmaps[i] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }
                            });
                    // count advances only for matches, which keeps the slot numbers dense.
                    count++;
                    targets.add(target);
                }
            }
            // The time labels update at once, before any frame has loaded. The hour is the first
            // two characters after the space, so "20:00:00" gives "20".
            String[] datatime = dateTime.split(" ");
            timeValue.setText(datatime[0]);
            Log.d(TAG, "timeValue: " + datatime[0]);
            timePosition = datatime[1].substring(0, 2);
            tvTime1.setText(timePosition);
            tvTimeDivider.setText(fhour);
        } else {
            // An empty list, or a time with no entries, leaves the current frames and labels as
            // they are.
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Opens the date picker, seeded with the current date text. 110 is the request code that
     * onActivityResult checks for its answer.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(bundle);
        //建立调用对象和被调用对象的关联关系
        dialog.setTargetFragment(this, 110);
        dialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");

    }

    /**
     * @description 获取时间
     */
    private String getTimeValue() {
        // Joins the date text and the chosen hour into the searched form, for example the date
        // followed by " 20:00:00".
        String year = timeValue.getText().toString();
        return year + " " + timePosition + ":00:00";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending list call, whose cancelled failure stays silent, and closes a showing
        // spinner so neither outlives the view.
        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the date dialog's answer, with OK and data, is used. Its "time" extra replaces the
        // date part, and the current hour is kept.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String time = bundle.getString("time");
                Log.d(TAG, "getTimeData: " + time);
                timeValue.setText(time);

                searchData(time + " " + timePosition + ":00:00");

            }
        }
    }

    /**
     * Every callback here is empty; frames are drawn in playFrame instead.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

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
        public void onFrame(int frameNumber) {

        }

        @Override
        public void onSlide(int frameNumber) {

        }
    }

    @Override
    public int getLayoutResourceId() {
        return com.fensarel.nwapp_hd.R.layout.product_fragment_album;
    }
}
