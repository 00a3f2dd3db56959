/*
 * Shows one day's images as an animation that can be stepped through or played in a PhotoView. At
 * start, initView asks galleryImage for a listing, puts the date of its first item into timeValue
 * and hands that date to requestImg. The date arrows, the date dialog and onActivityResult also
 * call requestImg. requestImg fetches that day's entries and passes those sharing the first
 * entry's date to loadImage. loadImage downloads every image with Glide into bitmaps and builds
 * playerAssistor only once all slots are filled. The arrows, the play button and both popups then
 * drive the player; index, bitmaps and productList are shared between them and the player's frame
 * callback.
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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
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

public class GalleryFragment extends BaseProductFragment implements View.OnClickListener{
    private PhotoView photoView;
    private EditText timeValue;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivForecastPrev;
    private ImageView ivForecastNext;
    private TextView tvTime1;
    private TextView tvProduct;
    private Button btnPlay;
    private TileService tileService;
    /**
     * Holds the latest Retrofit call. Each request overwrites it, so onDestroyView and the
     * progress dialog's cancel listener cancel only the most recent one.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    private static final String TAG = "GalleryFragment";
    /**
     * Has one slot per frame, filled by Glide callbacks. It is set to null or to a new array
     * whenever a load starts, and each callback compares it with the array it was created for, so
     * results from an older batch are dropped.
     */
    private Bitmap[] bitmaps;

    private ProgressDialog dialog;

    private PlayerAssistor playerAssistor;

    /**
     * Glide targets of the current batch, kept so onDestroyView can clear their requests.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frame count of the current batch. index is the frame shown, within 0..size-1 once loaded; it
     * is written by the arrows, the product popup and playFrame.
     */
    private int size;
    private int index = 0;

    /**
     * File names in the same order as bitmaps, so productList.get(frame) labels bitmaps[frame].
     */
    private List<String> productList;
    /**
     * One popup field serves both the speed list and the product list; the item click dismisses
     * whichever was shown last.
     */
    private PopupWindow popupWindow;
    /**
     * Frame delay in milliseconds. It stays 0 until a speed is picked, and loadImage treats 0 as
     * 500.
     */
    private long delayTime;
    /**
     * Speed choices in seconds per frame, converted to milliseconds when one is selected.
     */
    private String[] time1 = {"0.5", "1"};
    private List<LivePictureResponse> contentList;

    @Override
    protected void initView() {
        super.initView();
        photoView = (PhotoView) $(R.id.pv_photo_view);
        timeValue = (EditText) $(R.id.time_value);
        ivPrev = (ImageView) $(R.id.iv_prev);
        ivNext = (ImageView) $(R.id.iv_next);
        ivForecastPrev = (ImageView) $(R.id.iv_forecast_prev);
        ivForecastNext = (ImageView) $(R.id.iv_forecast_next);
        btnPlay = (Button) $(R.id.btn_play);
        tvTime1 = (TextView) $(R.id.tv_time1);
        tvProduct = (TextView) $(R.id.tv_product);
        tvProduct.setOnClickListener(this);
        tvTime1.setOnClickListener(this);
        timeValue.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivForecastNext.setOnClickListener(this);
        ivForecastPrev.setOnClickListener(this);
        photoView.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        // The initial listing request; its reply sets the date and chains into requestImg.
        String value = "rain24";
        requestData("forcastimage", value);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_value:
                //点击选择日期
                showTimeDialog();
                break;
            case R.id.iv_prev://前一天
                // Steps the shown date back one day: the yyyy-MM-dd text is parsed, 24 hours are
                // subtracted, the result is formatted back and that day is fetched.
                Date date = DateUtils.parseDate(timeValue.getText().toString(), "yyyy-MM-dd");
                date = DateUtil.calculateByHour(date, -24);
                String dateTime = DateUtil.format("yyyy-MM-dd", date);
                timeValue.setText(dateTime);
                requestImg(dateTime);
                break;
            case R.id.iv_next://后一天
                Date mdate = DateUtils.parseDate(timeValue.getText().toString(), "yyyy-MM-dd");
                date = DateUtil.calculateByHour(mdate, 24);
                // The next day's midnight must be earlier than the current time. From yesterday
                // the user can reach today, but from today the step is refused with a toast.
                if (date.getTime() < System.currentTimeMillis()) {
                    String mtime = DateUtil.format("yyyy-MM-dd", date);
                    timeValue.setText(mtime);
                    requestImg(mtime);
                } else {
                    ToastUtil.showToast("已经是最新数据了!");
                }
                break;
            case R.id.iv_forecast_next:
                Log.d(TAG, "iv_forecast_next: " + index);;
                // Stops at the last slot: with size 5, index can rise to 4 at most.
                if (index < size - 1) {
                    this.index += 1;
                    playerAssistor.slide(index);
                } else {
                    ToastUtil.showToast("最后一张");
                }
                break;
            case R.id.iv_forecast_prev:
                Log.d(TAG, "iv_forecast_prev: " + index);
                // Lower bound of the range; index never goes below 0 on this path.
                if (this.index > 0) {
                    index -= 1;
                    playerAssistor.slide(index);
                } else {
                    this.index = 0;
                    ToastUtil.showToast("第一张");
                }
                break;
            case R.id.btn_play:
                if (playerAssistor != null) {
                    // When not playing, the button calls first() and then play(). The listener's
                    // onPlay and onPause swap the button icon.
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        playerAssistor.first();
                        playerAssistor.play();
                    }
                }
                break;
            case R.id.tv_time1:
                //播放速度
                View popView2 = getLayoutInflater().inflate(R.layout.listview_spinner, null);
                ListView listView2 = popView2.findViewById(R.id.list_view);
                ArrayAdapter<String> aa2 = new ArrayAdapter(getActivity(), R.layout.simple_list_item, time1);
                listView2.setAdapter(aa2);
                listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String s = time1[position];
                        tvTime1.setText(s);
                        // Choosing "0.5" gives 500 ms and choosing "1" gives 1000 ms.
                        float aFloat = Float.parseFloat(s);
                        //转换成毫秒
                        aFloat = aFloat * 1000;
                        delayTime = (long) aFloat;
                        // An existing player gets the new delay; a player built later in
                        // loadImage starts with it.
                        if (playerAssistor != null) {
                            playerAssistor.getSettings().setDelay(delayTime);
                        }
                        popupWindow.dismiss();
                    }

                });
                popupWindow = new PopupWindow(popView2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(tvTime1);
                break;
            case R.id.tv_product:
                //要素
                if (productList == null || playerAssistor == null) {
                    break;
                }
                View popView = getLayoutInflater().inflate(R.layout.listview_spinner_2, null);
                ListView listView = popView.findViewById(R.id.list_view);
                ArrayAdapter<String> aa = new ArrayAdapter(getActivity(), R.layout.simple_list_item, productList);
                listView.setAdapter(aa);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions equal frame indexes because productList and bitmaps share
                        // their order.
                        index = position;
                        playerAssistor.slide(index);
                        tvProduct.setText(productList.get(position));
                        popupWindow.dismiss();
                    }

                });
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(tvProduct);
                break;
        }
    }

    private void requestImg(String dateTime) {
        // The old player is stopped and bitmaps cleared first, so late Glide results from the
        // previous day fail the identity check in onResourceReady and are dropped.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        bitmaps = null;
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.getDayImg(dateTime);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<LivePictureResponse> body = response.body();
                    int size = body.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = body.getContent();
                        // Only the date part of the first entry, the text before the first space,
                        // is compared; entries with another date are left out.
                        String main_dateStr = body.getContent().get(0).getDtStr().split(" ")[0];
                        if (contentList != null && contentList.size() > 0) {
                            List<LivePictureResponse> livePictureList = new ArrayList<>();
                            // Walks the reply from last to first, so kept entries come out in
                            // reverse reply order. For a reply [A, B, C] where only C has another
                            // date, loadImage gets [B, A].
                            for (int i = contentList.size() - 1; i >= 0; i--) {
                                String dateStr = contentList.get(i).getDtStr().split(" ")[0];
                                if (TextUtils.equals(main_dateStr, dateStr)) {
                                    livePictureList.add(contentList.get(i));
                                }
                            }

                            loadImage(livePictureList);
                        } else {
                            ToastUtil.showToast("暂无数据");
                        }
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

    private void requestData(String type, String key) {
        bitmaps = null;
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.galleryImage(type, key);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<LivePictureResponse> body = response.body();
                    int size = body.getContent().size();
                    if (size > 0) {
                        Log.d(TAG, "onResponse: " + size);
                        contentList = body.getContent();
                        // The first listing entry's date becomes the day shown. The listing itself
                        // is not displayed; requestImg fetches the images for that day.
                        String dateStr = body.getContent().get(0).getDtStr().split(" ")[0];
                        timeValue.setText(dateStr);
                        requestImg(dateStr);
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

    private void loadImage(List<LivePictureResponse> list) {

        // Starts at the last frame, matching the last() call made when the player is built.
        index = list.size() - 1;

        size = list.size();

        if (list == null || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("数据加载中...");
        // Cancelling the spinner cancels the latest request and nulls bitmaps. Every pending load
        // of this batch then fails the identity check, so no player is built.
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
            }
        });
        dialog.show();
        targets = new ArrayList<>();
        bitmaps = new Bitmap[size];
        // Captured once per batch and compared by reference, not by content, in each callback.
        final Bitmap[] loadBitmaps = bitmaps;
        productList = new ArrayList<>();

        int i = 0;
        for (i = 0; i < list.size(); i++) {
            Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
            productList.add(list.get(i).getFileName());

            final int finalCount = i;
            final int finalSize = size;

            // Each image gets its own target that writes slot i, and loads may finish in any
            // order.
            SimpleTarget<Bitmap> target = Glide.with(getActivity())
                    .asBitmap()
                    .load(list.get(i).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (bitmaps != loadBitmaps) {
                                return;
                            }
                            bitmaps[finalCount] = resource;

                            // Only the callback that fills the last empty slot sees loadAll()
                            // return true, so the player is built once per batch.
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    // The player is created without auto-start and with looping
                                    // enabled, so playback begins only on the play button.
                                    option.setAutoStart(false);
                                    // Uses the speed chosen in tvTime1, or 500 ms if none was chosen.
                                    option.setDelay(delayTime > 0 ? delayTime : 500L);
                                    option.setLoop(true);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(final int frame) {
                                            // A frame past the end of the batch stops the player.
                                            // Any other frame is drawn only when its bitmap is
                                            // present.
                                            if (frame >= finalSize) {
                                                playerAssistor.stop();
                                            } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                Matrix matrix = new Matrix();
                                                // The current zoom and pan are read before the
                                                // bitmap is swapped and reapplied after, so stepping
                                                // between frames keeps the user's view.
                                                photoView.getSuppMatrix(matrix);
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(matrix);
                                                tvProduct.setText(productList.get(frame));
                                                index = frame;
                                            }
                                        }
                                    };
                                    // Shows the newest frame first, and the label is set directly
                                    // to the last file name.
                                    playerAssistor.last();
                                    tvProduct.setText(productList.get(productList.size() - 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Returns true only when every slot from 0 to finalSize-1 holds a bitmap.
                        private boolean loadAll() {
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }return true;
                        }
                    });
            targets.add(target);

        }
    }

    /**
     * Opens the date picker with the current date text. Request code 110 must match the check in
     * onActivityResult.
     */
    public void  showTimeDialog(){
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle args = new Bundle();
        args.putString("dateTime", timeValue.getText().toString());
        dialog.setArguments(args);
        dialog.setTargetFragment(this, 110);
        dialog.show(getActivity().getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (callback != null) {
            callback.cancel();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(this).clear(target);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the date picker's result with RESULT_OK and extras present, then loads the
        // "time" day the same way the date arrows do.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String time = extras.getString("time");
                Log.d(TAG, "getTimeData: " + time);
                timeValue.setText(time);
                requestImg(time);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_gallery;
    }

    /**
     * 播放状态监听器，切换播放按钮图标
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {
        }

        /**
         * Stop and pause both restore the play icon, while onPlay shows the pause icon; the other
         * callbacks do nothing.
         */
        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);

        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
        }

        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onSlide(int index) {

        }

        @Override
        public void onFrame(int frame) {

        }
    }
}
