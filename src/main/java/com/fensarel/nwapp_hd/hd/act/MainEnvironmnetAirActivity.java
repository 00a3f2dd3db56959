/*
 * Displays a sequence of forecast maps that can be zoomed and stepped through, one frame per tag
 * button. onCreate binds views, reads the query extras and sets listeners, and it fetches data
 * only for the air pollution condition product. The fetched page is split by issue hour into an 08
 * list and a 20 list, each keeping forecast hours up to "072". loadImg downloads up to 20 images
 * into a shared bitmaps array behind a progress dialog and rebuilds the tags, using each tag's id
 * as its frame index. Selecting a tag, or pressing prev/next, swaps the shown bitmap and keeps the
 * current zoom. The rgFhour group reloads everything from the other list.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.CustomRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainEnvironmnetAirActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainEnvironmnetAirActivity";
    private PhotoView pvView;
    private TextView tvTitle, tvTag;
    private FloatingActionButton fabBack;
    private ImageView ivNext, ivPrev;
    private CustomRadioGroup rgTags;
    private String liveHb;
    private String title;
    private String type;
    private String element;
    private String tag;
    private String dateFormat;
    private int size;
    private List<NumForecastResponse> contentList;
    private List<String> timeList;
    /**
     * Slot i holds the image for the tag whose id is i. When the array is null, nothing is loaded
     * or loading was cancelled, and the callbacks and listeners check for this.
     */
    private Bitmap[] bitmaps;
    /**
     * Index of the shown frame. It is kept equal to the checked tag id by onCheckedChanged.
     */
    private int bitmapIndex = 0;
    private ProgressDialog dialog;
    private RadioGroup rgFhour;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Items issued at 08 and at 20, filled by requestData and passed to loadImg when rgFhour
     * changes.
     */
    private List<NumForecastResponse> content08List;
    private List<NumForecastResponse> content20List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_hb_pre);
        //设置屏幕方向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views must be bound before initData writes the title and tag, and before setListener
        // attaches listeners. The request comes last because its callback uses all of them.
        initView();
        initData();
        setListener();
        requestData();
    }

    private void requestData() {
        // Any other hblive value shows the title and tag but never loads images.
        if("湖北省空气污染气象条件预报".equals(liveHb)){
            TileService tileService = RetrofitUtil.getService(TileService.class);
            tileService.numberForecast(type,element,0,size).enqueue(new Callback<PageResult<NumForecastResponse>>() {
                @Override
                public void onResponse(Call<PageResult<NumForecastResponse>> call, Response<PageResult<NumForecastResponse>> response) {
                    if(response.isSuccessful()){
                        PageResult<NumForecastResponse> body = response.body();
                        // An unsuccessful response, null content or a zero size all end in a
                        // toast, and no tags are built.
                        if(body.getContent()!=null&&body.getSize()>0) {
                            contentList = body.getContent();
                            content08List = new ArrayList<>(20);
                            content20List = new ArrayList<>(20);
                            for (NumForecastResponse response1 : contentList) {
                                // The issue hour of dt decides the list, and items issued at any
                                // other hour are dropped.
                                String time = DateUtils.format(response1.getDt(), "HH");
                                if("08".equals(time)){
                                    // This compares strings lexicographically, which matches
                                    // numeric order for three-digit zero-padded hours. For
                                    // example, "048" is kept and "096" is dropped.
                                    if(response1.getFhour().compareTo("072")<=0)
                                    content08List.add(response1);
                                }else if("20".equals(time)){
                                    if(response1.getFhour().compareTo("072")<=0)
                                    content20List.add(response1);
                                }
                            }
                            loadImg(content08List);
                        }else {
                            ToastUtil.showToast("暂无数据");
                        }
                    }else {
                        ToastUtil.showToast("暂无数据");
                    }
                }

                @Override
                public void onFailure(Call<PageResult<NumForecastResponse>> call, Throwable t) {
                    ToastUtil.showToast("服务器无数据");

                }
            });
        }
    }

    /**
     * This is called again whenever rgFhour changes. Each call replaces the dialog, targets,
     * bitmaps and timeList and rebuilds the tags. A null or empty list only shows a toast and
     * leaves the previous frames in place.
     */
    private void loadImg(final List<NumForecastResponse> contentList) {
        if(contentList!=null&&contentList.size()>0){

            int length = contentList.size();
            // The number of frames is capped at 20. For example, 25 items give 20 frames and a
            // dialog maximum of 20.
            if(length>=20) length=20;
            //显示加载进度dialog
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(length);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(targets!=null){
                        for(SimpleTarget target:targets){
                        }
                    }
                    // A null array makes later image callbacks return early and makes the tag and
                    // prev/next handlers ignore input.
                    bitmaps = null;
                }
            });
            dialog.show();

            targets = new ArrayList<>();
            int i=0;
            bitmaps = new Bitmap[length];
            timeList = new ArrayList<>(length);
            for ( i=0;i<length;i++){
                String time = DateUtils.format(contentList.get(i).getDt(), dateFormat);
                String fhour = contentList.get(i).getFhour();
                // The label is the date in dateFormat joined to fhour. With "dd", an item on day
                // 15 at fhour "024" shows "15-024".
                timeList.add(time+"-"+fhour);
            }
            final int finalLength = length;
            int index = 0;
            for (i=0;i<length;i++) {
                Log.d(TAG, "ImageUrl: "+contentList.get(i).getImageUrl());

                // The index always equals i. It is copied into a final local so the anonymous
                // target can write its own slot.
                final int finalIndex = index;
                // Each image is fetched as a Bitmap with full disk caching. Results arrive
                // asynchronously and in any order, so each one is stored by its index rather than
                // appended.
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(contentList.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // loading was cancelled
                        if(bitmaps==null) return;

                        bitmaps[finalIndex] = resource;
                        // Progress is the count of filled slots. For example, 7 of 20 downloaded
                        // shows 7.
                        dialog.setProgress(getCachedCount(bitmaps, finalLength));
                        boolean isAllLoaded = loadAll();
                        // The image is only set here once every slot is filled. It then shows the
                        // frame at bitmapIndex, which the first tag's check reset to 0.
                        if(isAllLoaded){
                            dialog.dismiss();
                            pvView.setImageBitmap(bitmaps[bitmapIndex]);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The first failed image closes the dialog.
                        dialog.dismiss();
                        ToastUtil.showToast("部分图片加载失败");
                    }

                    private int  getCachedCount(Bitmap[] bitmaps, int length){
                        int count = 0;
                        for(int i=0;i<finalLength;i++){
                            if(bitmaps[i]!=null) count++;
                        }
                        return count;
                    }
                    private boolean  loadAll(){
                        for(int i=0;i<finalLength;i++){
                            if(bitmaps[i]==null) return false;
                        }
                        return true;
                    }
                });

                targets.add(target);
                index++;
            }

            //delete all
            if(rgTags.getChildCount()>0) {
                rgTags.clearCheck();
                rgTags.removeAllViews();
            }

            for (i=0;i<timeList.size();i++){
                String time = timeList.get(i);
                final RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                radioButton.setText(time);
                // The id doubles as the bitmap index. onCheckedChanged uses it directly, and
                // prev/next look the button up by it.
                radioButton.setId(i);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                // Each tag is a fifth of the screen width. On a 1080 px wide screen, that is 216
                // px.
                width = width / 5 - DisplayUtil.dip2px(this, 0);
                radioButton.setWidth(width);
                rgTags.addView(radioButton);

                if (i == 0) {
                    // Checking the first tag runs onCheckedChanged with 0, which resets
                    // bitmapIndex before the images arrive.
                    radioButton.setChecked(true);
                }
            }

        }else {
            ToastUtil.showToast("没有该时刻数据");
        }

    }

    private void setListener() {
        fabBack.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.d(TAG, "onCheckedChanged: " + i);
                // -1 comes from clearCheck, and a null array means no load is active.
                if (i < 0 || bitmaps == null) return;
                bitmapIndex = i;
                // The current zoom and pan matrix is copied before the bitmap is swapped and
                // restored after. This keeps the same view area across frames.
                Matrix matrix2 = new Matrix();
                pvView.getSuppMatrix(matrix2);
                pvView.setImageBitmap(bitmaps[i]);
                pvView.setDisplayMatrix(matrix2);
            }
        });

        rgFhour.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // rb_fhour_20 loads the 20 list, and any other checked id loads the 08 list.
                if(i==R.id.rb_fhour_20)
                    loadImg(content20List);
                else
                    loadImg(content08List);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            liveHb = intent.getStringExtra("hblive");
            title = intent.getStringExtra("title");
            type = intent.getStringExtra("type");
            element = intent.getStringExtra("element");
            tag = intent.getStringExtra("tag");
            // If the extra is missing, the page size defaults to 10.
            size = intent.getIntExtra("size", 10);
            dateFormat = intent.getStringExtra("dateFormat");
        }
        tvTitle.setText(title);
        tvTag.setText(tag);
    }

    private void initView() {
        fabBack = (FloatingActionButton) findViewById(R.id.fab_back);
        pvView = (PhotoView) findViewById(R.id.pv_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        rgTags = (CustomRadioGroup) findViewById(R.id.id_flowlayout);
        rgFhour = (RadioGroup) findViewById(R.id.rg_fhour);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                finish();
                break;
            //下一张图
            case R.id.iv_next:
                if(bitmaps==null) return;
                // At the last frame, for example index 19 of 20, the button only shows a toast.
                if (bitmapIndex >= (bitmaps.length - 1)){
                    ToastUtil.showToast("最后一张!");
                    return;}
                // Checking the neighbouring tag fires onCheckedChanged. That handler sets
                // bitmapIndex again and swaps the image, so the displayed frame follows the tags.
                int i=++bitmapIndex;
                RadioButton radioButton = rgTags.findViewById(i);
                radioButton.setChecked(true);
                break;
            //上一张
            case R.id.iv_prev:
                if(bitmaps==null) return;
                // At the first frame, the button only shows a toast and the index stays at 0.
                if(bitmapIndex==0){
                    ToastUtil.showToast("第一张");
                    return;
                }
                int j=--bitmapIndex;
                radioButton = rgTags.findViewById(j);
                radioButton.setChecked(true);
                break;
            default:
                break;
        }

    }
}
