/*
 * Shows a series of product images as a flip-through timeline in a zoomable photo view, with one
 * radio button per time and an optional ranking table of station values. onCreate binds the views
 * and reads the intent extras. requestData then picks a backend from the hblive extra: a product
 * list, an offline-image list fetched at a fixed time of day, or a tile picture page. Each of
 * loadImg, loadImg2 and loadDryImg downloads the images with Glide into the shared bitmaps array
 * in reverse response order, fills timeList in the same order, and creates buttons whose ids are
 * those indexes. bitmapIndex tracks the selection: prev/next move it, and requestTableData uses it
 * to pick the time for its MonitorService query, whose filtered and sorted rows appear in a
 * full-screen popup.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.WeatherData;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.bean.product.Rain24Product;
import com.fensarel.nwapp_hd.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class PngProductActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PngProductActivity";
    private FloatingActionButton fabBack;
    private PhotoView pvView;
    private TextView tvTitle;
    private TextView tvTable;
    private ImageView ivNext;
    private ImageView ivPrev;
    private ProgressDialog dialog;
    /**
     * Downloaded images indexed by timeline position; slot j holds the image of response item
     * size-1-j. The cancel listener sets it to null, which makes the radio listener and the
     * prev/next handlers return early.
     */
    private Bitmap[] bitmaps;
    /**
     * Index of the shown image and of the checked button; loaders start it at size-1 to match the
     * button they check, and an empty or null list in loadImg leaves it at -1, which
     * requestTableData rejects.
     */
    private int bitmapIndex = 0;
    /**
     * Kept so that cancelling the progress dialog can clear every pending Glide request of the
     * current batch.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Value of the "hblive" extra; empty selects the tile path, and in the table code it also
     * chooses between the max and min temperature columns.
     */
    private String liveHb;
    private String title;
    /**
     * Empty selects the 24-hour table query in requestTableData, anything else the one-hour query;
     * it is also passed to livePictureImage.
     */
    private String type;
    /**
     * Passed to the image requests and, for tables, split on "_" into a first part and an element
     * code.
     */
    private String element;
    private String tag;
    private TextView tvTag;
    private CustomRadioGroup rgTags;
    /**
     * Requested item count from the "size" extra (default 10); loadImg and loadDryImg also use it
     * to pick the button width.
     */
    private int size;
    /**
     * Time of each image, in the same order as bitmaps, so timeList.get(bitmapIndex) is the time
     * of the shown image.
     */
    private List<Long> timeList;
    /**
     * Pattern used to label the time buttons; read from the "dateFormat" extra.
     */
    private String dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initData writes into views that initView looks up, and
        // requestData reads the fields that initData stores.
        super.onCreate(savedInstanceState);
        // Full-screen flag is set before setContentView so the layout is inflated into a window
        // without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_live_png_product);
        initView();
        initData();
        setListener();
        requestData();//加载产品数据
    }

    /**
     * Chooses one of three requests from liveHb; every path ends in one of the three loaders,
     * which only run when the response has a non-empty list (loadImg also accepts null).
     */
    private void requestData() {
        //实况动态产品不为空
        if (!TextUtils.isEmpty(liveHb)) {
            //当为干旱预测时单独处理,获取产品列表
            if ("干旱预测".equals(liveHb)) {
                // The ranking table button is hidden on this path; the other two keep it.
                tvTable.setVisibility(View.INVISIBLE);//隐藏表格按钮
                RetrofitUtil.getService(DocumentService.class)
                        .productList(element, liveHb, size)
                        .enqueue(new DefaultCallBack<ProductResponse>() {
                            @Override
                            protected void onSuccess(ProductResponse body) {
                                if (body != null) {
                                    PageResult<Product> page = body.getData();
                                    if (page != null) {
                                        List<Product> list = page.getContent();
                                        if (list != null && list.size() > 0) {
                                            // Product items give getUrl and getDt, which
                                            // loadDryImg turns into images and button times.
                                            loadDryImg(list);
                                        }
                                    }

                                }
                            }
                        });
            } else {//当为24小时累积实况产品时,获取产品,单独处理
                Call<Rain24ProductEntity> call = null;

                // The time string passed to getOfflineImg depends on the product: "20:00:00" for
                // snow24, maxtemp24 and mintemp24, "08:00:00" for rain24.
                if ("snow24".equals(liveHb) || "maxtemp24".equals(liveHb) || "mintemp24".equals(liveHb)) {
                    call = RetrofitUtil.getService(DocumentService.class)
                            .getOfflineImg(liveHb, "20:00:00", size);
                } else if ("rain24".equals(liveHb)) {
                    call = RetrofitUtil.getService(DocumentService.class)
                            .getOfflineImg(liveHb, "08:00:00", size);
                }

                call.enqueue(new DefaultCallBack<Rain24ProductEntity>() {
                    @Override
                    protected void onSuccess(Rain24ProductEntity body) {
                        if (body != null) {
                            List<Rain24Product> list = body.getContent();
                            if (list != null && list.size() > 0) {
                                loadImg2(list);
                            }
                        }
                    }
                });
            }

        } else {//产品正常情况下的时间轴
            // With no hblive extra the images come from TileService.livePictureImage, called with
            // type, element, 0 and size.
            RetrofitUtil.getService(TileService.class)
                    .livePictureImage(type, element, 0, size)
                    .enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                        @Override
                        protected void onSuccess(PageResult<LivePictureResponse> body) {
                            //基本产品轮播图片
                            if (body != null) {
                                ArrayList<LivePictureResponse> list = body.getContent();
                                // The content list is passed on even if null; loadImg turns null
                                // into an empty count and shows the no-data toast.
                                loadImg(list);
                            }
                        }
                    });
        }
    }

    /**
     * 加载数据  显示图片
     *
     * @param list
     */
    private void loadImg2(List<Rain24Product> list) {

        // Starts the selection at the last slot, matching the button checked at the end of the
        // button loop; the caller only passes a non-empty list.
        int size = list.size();
        bitmapIndex = size - 1;

        if (list != null && size > 0) {
            //      加载数据前  加载框
            dialog = new ProgressDialog(this);
            // Horizontal progress counts loaded images out of size, so setMax(size) makes a full
            // bar mean every slot is filled.
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling drops all requests of this batch and nulls bitmaps, so later navigation
            // does nothing until a new load.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
//              当点击取消，丢弃已加载的图片
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(PngProductActivity.this).clear(target);
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
//      创建加载目标
            targets = new ArrayList<>();
            // One slot per response item; slots stay null until their download finishes.
            bitmaps = new Bitmap[size];
//      为每张图片发起加载
//          图片显示下的日期按钮
            timeList = new ArrayList<>(size);
            // i walks the response from its end while j counts up: for a response [A, B, C] the
            // slots become [C, B, A] and timeList gets the times of C, B, A, so button id j always
            // shows slot j.
            for (int i = list.size() - 1, j = 0; i >= 0; ++j, --i) {
                long t = list.get(i).getDt();
                timeList.add(t);

                // The loop variable j changes, so the slot index is copied into a final local for
                // the callback.
                final int finalJ = j;
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
                // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk, so
                // reopening the same product reads from cache.
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Each result goes into its own slot, so downloads may finish in
                                // any order without mixing up the timeline.
                                bitmaps[finalJ] = resource;
//                                更新进度
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Only when every slot is filled is the dialog closed and the last
                                // slot, the first response item, shown.
                                if (loadAll()) {//加载完成
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[size - 1
                                    ]);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed download closes the dialog and leaves its slot null, so
                                // loadAll stays false for this batch and the automatic display of
                                // the last image does not happen.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            /**
                             * 获取已经下载完的图片的数量
                             */
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                // Linear scan over the first size slots; recounting on each
                                // callback gives the right total whatever order the downloads
                                // finish in.
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean loadAll() {

                                // Uses the size of the enclosing method; true only when no slot is
                                // null.
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }

                        });

                targets.add(target);
            }

//                拼装日期按钮
            for (int i = 0; i < timeList.size(); i++) {
                // Labels follow timeList order, so button i carries the time of bitmaps[i].
                String time = DateUtils.format(timeList.get(i), dateFormat);
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rb.setText(time);
                // The button id doubles as the index into bitmaps and timeList; onCheckedChanged
                // and onClick rely on this when they look buttons up by index.
                rb.setId(i);
                // Fits six buttons per row: with 1080 px of screen width and a 20 dp margin of 60
                // px, each button is (1080 - 60) / 6 = 170 px.
                int widthPixel = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 20)) / 6;
                rb.setWidth(widthPixel);
                rgTags.addView(rb);
                // The last button is checked before the change listener is attached, so no
                // callback fires here; the first image appears from onResourceReady instead.
                if (i == timeList.size() - 1) {
                    rb.setChecked(true);
                }
            }

            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    // After a cancel bitmaps is null and a button press changes nothing.
                    if (bitmaps == null) {
                        return;
                    }
                    bitmapIndex = checkedId;
                    //记录当前图片的缩放值
                    Matrix matrix = new Matrix();
                    // The current zoom and pan matrix is copied before the bitmap is swapped and
                    // applied again after it, so stepping through times keeps the view where the
                    // user zoomed.
                    pvView.getSuppMatrix(matrix);
                    pvView.setImageBitmap(bitmaps[checkedId]);
                    pvView.setDisplayMatrix(matrix);
                }
            });

        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }


    /**
     * 加载数据  显示图片
     *
     * @param list
     */
    private void loadImg(List<LivePictureResponse> list) {

        // A null list counts as empty, giving bitmapIndex -1 and the no-data toast below.
        int size = list == null ? 0 : list.size();
        bitmapIndex = size - 1;

        if (list != null && size > 0) {
            //      加载数据前  加载框
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
//              当点击取消，丢弃已加载的图片
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(PngProductActivity.this).clear(target);
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
//      创建加载目标
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
//      为每张图片发起加载
//          图片显示下的日期按钮
            timeList = new ArrayList<>(size);
            // Same reversal as in loadImg2: slot j and button j hold response item size-1-j.
            for (int i = list.size() - 1, j = 0; i >= 0; ++j, --i) {
                long t = list.get(i).getDt();
                timeList.add(t);

                final int finalJ = j;
                Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Slot assignment is independent of completion order; progress and
                                // the final display follow the same rules as in loadImg2.
                                bitmaps[finalJ] = resource;
//                                更新进度
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                if (loadAll()) {//加载完成
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[size - 1
                                    ]);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // As in loadImg2, a failure leaves its slot null and closes the
                                // dialog while the other downloads go on.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            /**
                             * 获取已经下载完的图片的数量
                             */
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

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
            }

//                拼装日期按钮
            for (int i = 0; i < timeList.size(); i++) {
                String time = DateUtils.format(timeList.get(i), dateFormat);
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rb.setText(time);
                rb.setId(i);
                // Usable width is the screen width minus 20 dp; the divisor is picked below.
                int widthPixel = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 20);
                // this.size is the requested count from the intent, not the local list size: with
                // 10 requested each button gets a sixth of the width (170 px of 1020), otherwise
                // an eighth (127 px).
                if (this.size == 10) {
                    rb.setWidth(widthPixel / 6);
                } else {
                    rb.setWidth(widthPixel / 8);
                }
                rgTags.addView(rb);
                if (i == timeList.size() - 1) {
                    rb.setChecked(true);
                }
            }

            // Same handler as in loadImg2: null bitmaps ends it, otherwise the index is stored and
            // the zoom is kept across the swap.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    if (bitmaps == null) {
                        return;
                    }
                    bitmapIndex = checkedId;
                    //记录当前图片的缩放值
                    Matrix matrix = new Matrix();
                    pvView.getSuppMatrix(matrix);
                    pvView.setImageBitmap(bitmaps[checkedId]);
                    pvView.setDisplayMatrix(matrix);
                }
            });

        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * 加载旱情图片
     *
     * @param list 产品列表
     */
    private void loadDryImg(List<Product> list) {

        // The caller has already checked that the list is non-empty; the selection starts at the
        // last slot.
        int size = list.size();
        bitmapIndex = size - 1;

        if (list != null && size > 0) {
            //加载数据前  加载框
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    //当点击取消，丢弃已加载的图片
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                            Glide.with(PngProductActivity.this).clear(target);
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            //创建加载目标
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            //为每张图片发起加载
            //图片显示下的日期按钮
            timeList = new ArrayList<>(size);
            // Reversed walk as in the other loaders; product items give their image through getUrl
            // instead of getImageUrl.
            for (int i = list.size() - 1, j = 0; i >= 0; ++j, --i) {
                long t = list.get(i).getDt();
                timeList.add(t);
                final int finalJ = j;
                Log.d(TAG, "ImageUrl: " + list.get(i).getUrl());
                SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(list.get(i).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Fills slot finalJ; the dialog closes and the last slot is
                                // displayed once loadAll finds no null slot.
                                bitmaps[finalJ] = resource;
                                //更新进度
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                if (loadAll()) {//加载完成
                                    dialog.dismiss();
                                    //显示翻页图片
                                    pvView.setImageBitmap(bitmaps[size - 1]);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failure closes the dialog and shows a toast; its slot stays
                                // null.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            /**
                             * 获取已经下载完的图片的数量
                             */
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps[i] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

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
            }

            //拼装日期按钮
            for (int i = 0; i < timeList.size(); i++) {
                String time = DateUtils.format(timeList.get(i), dateFormat);
                RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.flowlayout_item, null);
                rb.setText(time);
                rb.setId(i);
                int widthPixel = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 20);
                if (this.size == 10) {//10个时间刻度时每行显示6个
                    rb.setWidth(widthPixel / 6);
                } else {
                    rb.setWidth(widthPixel / 8);
                }
                rgTags.addView(rb);
                if (i == timeList.size() - 1) {
                    rb.setChecked(true);
                }
            }

            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    // Unlike the other loaders, a null or empty bitmaps array here shows the
                    // no-data toast rather than returning silently.
                    if (bitmaps != null && bitmaps.length > 0) {
                        bitmapIndex = checkedId;
                        //记录当前图片的缩放值
                        Matrix matrix = new Matrix();
                        pvView.getSuppMatrix(matrix);
                        pvView.setImageBitmap(bitmaps[checkedId]);
                        pvView.setDisplayMatrix(matrix);
                    } else {
                        ToastUtil.showToast("没有该时刻数据");
                    }
                }
            });

        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    /**
     * Must run after initView, since it attaches listeners to the fields that initView fills.
     */
    private void setListener() {
        fabBack.setOnClickListener(this);
        tvTable.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        // Saves a screenshot named after the current title text; the button has its own listener
        // instead of a case in onClick.
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //截图保存,以标题命名
                MyCollectionUtil.takeScreenShot(PngProductActivity.this, tvTitle.getText().toString());
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            liveHb = intent.getStringExtra("hblive");
            title = intent.getStringExtra("title");
            type = intent.getStringExtra("type");
            element = intent.getStringExtra("element");
            tag = intent.getStringExtra("tag");
            // Without a "size" extra 10 items are requested, which is also the value that selects
            // six buttons per row.
            size = intent.getIntExtra("size", 10);
            dateFormat = intent.getStringExtra("dateFormat");
        }

        // Runs even when the intent is null, in which case title and tag are null and the views
        // get null text.
        tvTitle.setText(title);
        tvTag.setText(tag);
    }

    /**
     * Looks up every view field; the radio group with id id_flowlayout holds the time buttons.
     */
    private void initView() {
        fabBack = (FloatingActionButton) findViewById(R.id.fab_back);
        pvView = (PhotoView) findViewById(R.id.pv_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTable = (TextView) findViewById(R.id.tv_table);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        rgTags = (CustomRadioGroup) findViewById(R.id.id_flowlayout);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the table button opens the ranking popup, and prev/next move the
        // selection by checking a neighbouring button.
        switch (v.getId()) {
            case R.id.fab_back:
                finish();
                break;
            case R.id.tv_table:
                requestTableData();
                break;
            case R.id.iv_next:
                // Nothing to step through before images exist or after a cancel.
                if (bitmaps == null) {
                    return;
                }
                // Next checks the button with id bitmapIndex+1; that fires onCheckedChanged, which
                // shows the matching slot. At the last index only a toast appears.
                if (bitmapIndex < bitmaps.length - 1) {
                    ((RadioButton) rgTags.findViewById(++bitmapIndex)).setChecked(true);
                } else {//已经到最后一张
                    ToastUtil.showToast("最后一张!");
                }
                break;
            case R.id.iv_prev:
                if (bitmaps == null) {
                    return;
                }
                // Prev mirrors next: at index 0 a toast, otherwise the button one lower is checked
                // and its listener swaps the image.
                if (bitmapIndex == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    ((RadioButton) rgTags.findViewById(--bitmapIndex)).setChecked(true);
                }
                break;
        }
    }

    /**
     * 请求表格数据
     */
    private void requestTableData() {

        // The loading view is shown first, so every early return and every callback below
        // dismisses it.
        LoadingView loadingView = new LoadingView(this);
        loadingView.showLoading();


        // The element must look like "first_code"; without an underscore the request ends with no
        // message.
        if (!element.contains("_")) {
            loadingView.dismiss();
            return;
        }
        // Needs a loaded timeline and a valid selection; bitmapIndex is -1 after an empty load.
        if (timeList == null || bitmapIndex < 0) {
            loadingView.dismiss();
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        //  拆分元素参数
        String[] ele = element.split("_");

        // Empty type selects the 24-hour table ending at the selected time; otherwise the one-hour
        // table further down.
        if (TextUtils.isEmpty(type)) {
            //数据表格

            long millis = timeList.get(bitmapIndex);
            // The window starts 23 hours before the selected time: for 20:00 it starts at 21:00
            // the day before, so both ends together cover 24 hourly readings.
            long startMills = DateUtils.addHours(millis, -23);

            // The query times are converted from Beijing time to UTC, while the popup text further
            // down shows the unconverted times.
            String startTime = DateUtils.format(DateUtils.bjToUtc(startMills), "yyyy-MM-dd HH:mm:ss");
            String endTime = DateUtils.format(DateUtils.bjToUtc(millis), "yyyy-MM-dd HH:mm:ss");
            Log.d(TAG, "requestTableData: " + millis);
            Log.d(TAG, "requestTableData: " + endTime);
            //请求数据
            RetrofitUtil.getService(MonitorService.class)
                    .getAnyTimeData(ele[0], "1", ele[1], "hour",
                            startTime, endTime)
                    .enqueue(new DefaultCallBack<WeatherAnyTimeData>() {
                        @Override
                        protected void onFail(Call<WeatherAnyTimeData> call, Throwable t) {
                            loadingView.dismiss();
                            super.onFail(call, t);
                        }

                        @Override
                        protected void onSuccess(WeatherAnyTimeData body) {
                            loadingView.dismiss();
                            if (body != null) {
                                List<SurfAnyTimeData> list = body.getArriveList();
                                if (list != null && list.size() > 0) {
                                    // pop
                                    View view = View.inflate(PngProductActivity.this, R.layout.main_live_table_pop, null);
                                    TextView tvTitle = view.findViewById(R.id.tv_table_title);
                                    TextView tvTime = view.findViewById(R.id.tv_table_time);
                                    TextView tvElement = view.findViewById(R.id.tv_table_element);
                                    // The column header depends on ele[1], and for "temp" also on
                                    // liveHb to tell daily maximum from minimum.
                                    if ("pre".equals(ele[1])) {//降水
                                        tvElement.setText("日降水量(毫米)");
                                    } else if ("temp".equals(ele[1]) && "maxtemp24".equals(liveHb)) {//最高气温
                                        tvElement.setText("日最高气温(℃)");
                                    } else if ("temp".equals(ele[1]) && "mintemp24".equals(liveHb)) {//最低气温
                                        tvElement.setText("日最低气温(℃)");
                                    } else if ("snow".equals(ele[1])) {//积雪深
                                        tvElement.setText("日积雪深度厘米)");
                                    }
                                    tvTitle.setText(PngProductActivity.this.title + "排行");
                                    tvTime.setText(DateUtils.format(startMills, "yyyy-MM-dd HH")
                                            + "至" + DateUtils.format(millis, "yyyy-MM-dd HH"));
                                    // A full-screen popup that takes focus; it closes through the
                                    // close icon wired below.
                                    PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                    ImageView ivClose = view.findViewById(R.id.iv_close);
                                    ivClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pop.dismiss();
                                        }
                                    });
                                    RecyclerView rvTable = view.findViewById(R.id.rv_table);
                                    rvTable.setLayoutManager(new LinearLayoutManager(PngProductActivity.this));
                                    // The local tvTitle shadows the field, so the activity's title
                                    // view is named explicitly as the anchor.
                                    pop.showAtLocation(PngProductActivity.this.tvTitle, Gravity.CENTER, 0, 0);
                                    //  过滤  拼装LIST
                                    List<SurfAnyTimeData> listnew = new ArrayList<>();
                                    for (SurfAnyTimeData item : list) {
                                        if ("pre".equals(ele[1])) {//降水
                                            Float aFloat = item.getPre();
                                            // A station reporting 0 precipitation is left out, so
                                            // the table lists only stations with a positive
                                            // amount.
                                            if (aFloat > 9999 || aFloat <= 0) {
                                                continue;
                                            }
                                        } else if ("temp".equals(ele[1]) && "maxtemp24".equals(liveHb)) {//最高气温
                                            Float aFloat = item.getTempMax();
                                            // Temperatures have only an upper limit, so negative
                                            // readings stay in the ranking.
                                            if (aFloat > 9999) {
                                                continue;
                                            }
                                        } else if ("temp".equals(ele[1]) && "mintemp24".equals(liveHb)) {//最低气温
                                            Float aFloat = item.getTempMin();
                                            if (aFloat > 9999) {
                                                continue;
                                            }
                                        } else if ("snow".equals(ele[1])) {//积雪深度
                                            Float aFloat = item.getSnowDepth();
                                            if (aFloat > 9999 || aFloat <= 0) {
                                                continue;
                                            }
                                        }
                                        listnew.add(item);
                                    }
                                    // MyAdapter sorts listnew in place in its constructor before
                                    // the first bind.
                                    rvTable.setAdapter(new MyAdapter(listnew, ele[1]));
                                }
                            }
                        }
                    });
        } else {
            //最近 1 小时数据
            long millis = timeList.get(bitmapIndex);
            // One hour before the selected time; used only for the time range shown in the popup,
            // since the query sends only the end time.
            long h = DateUtils.addHours(millis, -1);
            //北京转世界
            String utcTime = DateUtils.format(
                    DateUtils.bjToUtc(millis),
                    "yyyy-MM-dd HH:mm:ss");
            Log.d(TAG, "requestTableData: " + utcTime);

            //动态接口的要素参数
            String e = "";
            if ("r".equals(ele[1])) {
                e = "pre";
            } else if ("t".equals(ele[1])) {
                e = "temp";
            }
            RetrofitUtil.getService(MonitorService.class)
                    .getSurfData(ele[0], e, "1",
                            "hour", utcTime)
                    .enqueue(new DefaultCallBack<WeatherData>() {
                        @Override
                        protected void onFail(Call<WeatherData> call, Throwable t) {
                            loadingView.dismiss();
                            super.onFail(call, t);
                        }

                        @Override
                        protected void onSuccess(WeatherData body) {
                            loadingView.dismiss();
                            if (body != null) {
                                List<SurfData> list = body.getArriveList();
                                if (list != null && list.size() > 0) {
                                    // pop
                                    View view = View.inflate(PngProductActivity.this, R.layout.main_live_table_pop, null);
                                    TextView tvTitle = view.findViewById(R.id.tv_table_title);
                                    TextView tvTime = view.findViewById(R.id.tv_table_time);
                                    TextView tvElement = view.findViewById(R.id.tv_table_element);
                                    if ("r".equals(ele[1])) {//降水
                                        tvElement.setText("小时降水量(毫米)");
                                    } else if ("t".equals(ele[1])) {//气温
                                        tvElement.setText("当前气温(℃)");
                                    }
                                    tvTitle.setText(PngProductActivity.this.title + "排行");
                                    tvTime.setText(DateUtils.format(h, "yyyy-MM-dd HH")
                                            + "至" + DateUtils.format(millis, "yyyy-MM-dd HH"));
                                    PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                    ImageView ivClose = view.findViewById(R.id.iv_close);
                                    ivClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            pop.dismiss();
                                        }
                                    });
                                    RecyclerView rvTable = view.findViewById(R.id.rv_table);
                                    rvTable.setLayoutManager(new LinearLayoutManager(PngProductActivity.this));
                                    pop.showAtLocation(PngProductActivity.this.tvTitle, Gravity.CENTER, 0, 0);
                                    //  过滤  拼装LIST
                                    List<SurfData> listnew = new ArrayList<>();
                                    for (SurfData item : list) {
                                        if ("r".equals(ele[1])) {//降水
                                            // Hourly precipitation follows the same rule as the
                                            // daily one: values above 9999 or of 0 and less are
                                            // skipped.
                                            Float aFloat = item.getSurfPreData().getPre1H();
                                            if (aFloat > 9999 || aFloat <= 0) {
                                                continue;
                                            }
                                        } else if ("t".equals(ele[1])) {//气温
                                            Float aFloat = item.getSurfTempData().getTemperature();
                                            // Current temperature drops values above 999, a lower
                                            // limit than the 24-hour table uses.
                                            if (aFloat > 999) {
                                                continue;
                                            }
                                        }
                                        listnew.add(item);
                                    }
                                    // MyHourAdapter sorts listnew in place, so the popup shows it
                                    // already ordered.
                                    rvTable.setAdapter(new MyHourAdapter(listnew, ele[1]));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 小时数据表格排行的 rv
     */
    class MyHourAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * The list given to the constructor is sorted in place there and is bound as is
         * afterwards.
         */
        private List<SurfData> list;
        private String elem;

        public MyHourAdapter(List<SurfData> list, String elem) {
            this.list = list;
            this.elem = elem;
            //排序
            Collections.sort(list, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    if ("r".equals(MyHourAdapter.this.elem)) {
                        // Values are scaled by 10 and the difference is cut to int, giving a
                        // descending order: 12.3 against 10.1 gives 123 - 101 = 22, so o1 comes
                        // after o2, while 3.25 against 3.2 gives (int) 0.5 = 0 and counts as
                        // equal.
                        return (int) ((o2.getSurfPreData().getPre1H() * 10) - (o1.getSurfPreData().getPre1H() * 10));
                    } else if ("t".equals(MyHourAdapter.this.elem)) {
                        return (int) ((o2.getSurfTempData().getTemperature() * 10) - (o1.getSurfTempData().getTemperature() * 10));
                    }
                    // For an element code other than "r" or "t" every comparison returns -1.
                    return -1;
                }
            });
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            SurfData bean = list.get(position);
            // Even positions get the gray2 background and odd ones white, striping the rows.
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Stays 0 when elem is neither "r" nor "t", and is then shown as "0".
            Float val = 0f;
            if ("r".equals(elem)) {
                val = bean.getSurfPreData().getPre1H();
            } else if ("t".equals(elem)) {
                val = bean.getSurfTempData().getTemperature();
            }
            String name = bean.getName();
            String city = bean.getCity();
            // Keeps only the part before the first full-width parenthesis: "A（B）" becomes "A"; a
            // city without one is shown whole.
            if (city.contains("（")) {
                city = city.substring(0, city.indexOf("（"));
            }
            holder.tvTableCity.setText(city);
            // Rank is the 1-based position in the sorted list.
            holder.tvTableNum.setText(position + 1 + "");
            holder.tvTableStation.setText(name);
            // One decimal place; a value that rounds to "0.0", such as 0.04, is shown as plain
            // "0".
            String format = String.format("%.1f", val);
            if ("0.0".equals(format)) {
                format = "0";
            }
            holder.tvTableVal.setText(format);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * 几小时数据表格排行的 rv
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<SurfAnyTimeData> list;
        private String elem;

        /**
         * Sorts the given list in place, using elem and the activity's liveHb to pick the value.
         */
        public MyAdapter(List<SurfAnyTimeData> list, String elem) {
            this.list = list;
            this.elem = elem;
            //排序
            Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                @Override
                public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                    if ("pre".equals(MyAdapter.this.elem)) {//降水
                        // Values are compared as floats, so even a gap under 0.1, such as 3.25
                        // against 3.2, keeps its order.
                        return Float.compare(o2.getPre(), o1.getPre());
                    } else if ("temp".equals(MyAdapter.this.elem) && "maxtemp24".equals(liveHb)) {//最高气温
                        // Daily maximum temperature and, below, snow depth sort from highest to
                        // lowest.
                        return Float.compare(o2.getTempMax(), o1.getTempMax());
                    } else if ("temp".equals(MyAdapter.this.elem) && "mintemp24".equals(liveHb)) {//最低气温
                        // The arguments are swapped here, so daily minimum temperature sorts from
                        // lowest to highest.
                        return Float.compare(o1.getTempMin(), o2.getTempMin());
                    } else if ("snow".equals(MyAdapter.this.elem)) {//积雪深度
                        return Float.compare(o2.getSnowDepth(), o1.getSnowDepth());
                    }
                    // An element code matching no branch makes every comparison return -1.
                    return -1;
                }
            });
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_live_pop_rv_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            SurfAnyTimeData bean = list.get(position);
            if (position % 2 == 0) {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.gray2));
            } else {
                holder.llTable.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Picks the same value column as the comparator and falls back to 0 for an unmatched
            // element.
            Float val = 0f;
            if ("pre".equals(elem)) {//降水
                val = bean.getPre();
            } else if ("temp".equals(elem) && "maxtemp24".equals(liveHb)) {//最高气温
                val = bean.getTempMax();
            } else if ("temp".equals(elem) && "mintemp24".equals(liveHb)) {//最低气温
                val = bean.getTempMin();
            } else if ("snow".equals(elem)) {//积雪深度
                val = bean.getSnowDepth();
            }
            String name = bean.getName();
            String city = bean.getCity();
            // City names are cut at the first full-width parenthesis, as in MyHourAdapter.
            if (city.contains("（")) {
                city = city.substring(0, city.indexOf("（"));
            }
            holder.tvTableCity.setText(city);
            holder.tvTableNum.setText(position + 1 + "");
            holder.tvTableStation.setText(name);
            // Formatted to one decimal, with "0.0" shown as "0".
            String format = String.format("%.1f", val);
            if ("0.0".equals(format)) {
                format = "0";
            }
            holder.tvTableVal.setText(format);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }


    /**
     * 表格的view holder
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTableNum;
        private TextView tvTableStation;
        private TextView tvTableVal;
        private LinearLayout llTable;
        private TextView tvTableCity;

        /**
         * Holds the row views of main_live_pop_rv_item for both table adapters; llTable receives
         * the striped background.
         */
        public MyHolder(View itemView) {
            super(itemView);
            tvTableNum = (TextView) itemView.findViewById(R.id.tv_table_num);
            tvTableStation = (TextView) itemView.findViewById(R.id.tv_table_station);
            tvTableVal = (TextView) itemView.findViewById(R.id.tv_table_val);
            llTable = itemView.findViewById(R.id.ll_table_item);
            tvTableCity = (TextView) itemView.findViewById(R.id.tv_table_city);
        }
    }
}
