/*
 * Shows a time series of product images in a zoomable view, with previous/next buttons and a row
 * of radio buttons, one per time. onCreateView reads the Bundle arguments, wires the buttons and
 * calls requestData, which picks one of three list requests from the "hblive" argument. The
 * success callback passes the list to loadImg, loadDryImg or loadImg2. Each of these fetches every
 * image with Glide into the shared bitmaps array under a progress dialog, then builds the radio
 * buttons. Each button's id equals its slot in bitmaps, and bitmapIndex is the shown slot. A null
 * bitmaps means nothing is loaded or the load was cancelled, so every handler returns early then.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.LivePictureResponse;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.bean.product.Rain24Product;
import com.fensarel.nwapp_hd.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.CustomRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PngProductFragment extends Fragment {
    private PhotoView pvView;
    private CustomRadioGroup rgTags;
    private ImageView ivPrev, ivNext;
    private TextView tvTag;
    /**
     * One slot per item of the last list, filled in the reverse of the list order: slot 0 holds
     * the list's last item and the last slot holds its first. Null before a list arrives and after
     * the progress dialog is cancelled.
     */
    private Bitmap[] bitmaps;
    /**
     * Slot of the image on screen; kept equal to the id of the checked radio button, so prev/next
     * step from it.
     */
    private int bitmapIndex = 0;
    /**
     * Glide target of each image request, added in the same order as the bitmaps slots.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * The one dialog of the current batch; every image callback of that batch updates and
     * dismisses this field.
     */
    private ProgressDialog dialog;
    /**
     * The dt value of each item, in the same order as bitmaps; formatted with dateFormat to label
     * the radio button of the same index.
     */
    private List<Long> timeList;
    /**
     * Chooses the request. Empty or null asks for live pictures; "干旱预测" asks for the product list;
     * snow24, maxtemp24, mintemp24 and rain24 ask for the offline list.
     */
    private String liveHb;
    private String type;
    private String element;
    private String tag;
    /**
     * Number of items asked of the server; in loadImg and loadDryImg it also sets button width, 10
     * giving a sixth of the row and anything else an eighth.
     */
    private int size;
    /**
     * Pattern handed to DateUtils.format for each button label.
     */
    private String dateFormat;
    /**
     * The list request in flight; cancelled with the view, so that its answer does not load into a
     * fragment that has been left.
     */
    private Call<?> call;
    private static final String TAG = "PngProductFragment";

    /**
     * Expects arguments to have been set with the keys read below; getArguments() returns null
     * otherwise, and the first getString would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_png_product, container, false);
        pvView = (PhotoView) view.findViewById(R.id.pv_view);
        ivNext = (ImageView) view.findViewById(R.id.iv_next);
        ivPrev = (ImageView) view.findViewById(R.id.iv_prev);
        tvTag = (TextView) view.findViewById(R.id.tv_tag);
        rgTags = (CustomRadioGroup) view.findViewById(R.id.id_flowlayout);
        Bundle arguments = getArguments();
        liveHb = arguments.getString("hblive");
        type = arguments.getString("type");
        element = arguments.getString("element");
        tag = arguments.getString("tag");
        size = arguments.getInt("size");
        dateFormat = arguments.getString("dateFormat");
        tvTag.setText(tag);
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmaps is null until a list has arrived, or after the dialog was cancelled, so
                // the button does nothing then.
                if (bitmaps == null) return;
                // Slot 0 is the first image, so a toast is shown instead of stepping below it.
                if (bitmapIndex == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    bitmapIndex--;
                    // Button ids are their slot numbers, so the id finds the button for the new
                    // slot; checking it fires the group listener, which swaps the image.
                    RadioButton radioButton = (RadioButton) rgTags.findViewById(bitmapIndex);
                    radioButton.setChecked(true);
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmaps == null) return;
                // The last slot is bitmaps.length - 1; pressing next there only shows a toast.
                if (bitmapIndex >= bitmaps.length - 1) {
                    ToastUtil.showToast("最后一张!");
                } else {
                    bitmapIndex++;
                    RadioButton radioButton = (RadioButton) rgTags.findViewById(bitmapIndex);
                    radioButton.setChecked(true);
                }
            }
        });
        // Runs each time the view is created, so a recreated view sends its list request again.
        requestData();
        return view;
    }

    /**
     * 根据 Bundle 中的参数来发送不同的请求，加载图片数据
     */
    private void requestData() {
        //进行不同类型的请求，显示相应的数据
        if (TextUtils.isEmpty(liveHb)) {
            //进行实况资料数据请求
            Call<PageResult<LivePictureResponse>> liveImg = RetrofitUtil.getService(TileService.class)
                    .livePictureImage(type, element, 0, size);
            // Stored so onDestroyView can cancel it.
            call = liveImg;
            liveImg.enqueue(new DefaultCallBack<PageResult<LivePictureResponse>>() {
                        @Override
                        protected void onSuccess(PageResult<LivePictureResponse> data) {
                            if (data != null) {
                                ArrayList<LivePictureResponse> content = data.getContent();
                                // A null or empty content list is handled inside loadImg, which
                                // shows a toast.
                                loadImg(content);
                            }
                        }
                    });
        } else {
            // Stays null if liveHb matches none of the names checked below.
            Call<Rain24ProductEntity> offlineImg = null;
            if ("干旱预测".equals(liveHb)) {
                //干旱预测没有时间参数
                Call<ProductResponse> dryImg = RetrofitUtil.getService(DocumentService.class)
                        .productList(element, liveHb, size);
                call = dryImg;
                dryImg.enqueue(new DefaultCallBack<ProductResponse>() {
                            @Override
                            protected void onSuccess(ProductResponse response) {
                                if (response != null) {
                                    PageResult<Product> data = response.getData();
                                    if (data != null) {
                                        List<Product> result = data.getContent();
                                        // Only a non-empty list is passed on, so loadDryImg always
                                        // gets at least one item from here.
                                        if (result != null && result.size() > 0) {
                                            loadDryImg(result);
                                        }
                                    }
                                }
                            }
                        });

            } else {
                // The snow and temperature products ask for the 20:00:00 time of day; rain24 asks
                // for 08:00:00.
                if ("snow24".equals(liveHb) || "maxtemp24".equals(liveHb) || "mintemp24".equals(liveHb)) {
                    //加载指定时间数据
                    offlineImg = RetrofitUtil.getService(DocumentService.class)
                            .getOfflineImg(liveHb, "20:00:00", size);
                } else if ("rain24".equals(liveHb)) {
                    offlineImg = RetrofitUtil.getService(DocumentService.class)
                            .getOfflineImg(liveHb, "08:00:00", size);
                }

                //降水实况产品对象
                call = offlineImg;
                // This list goes to loadImg2, which gives every button a sixth of the row whatever
                // size is.
                offlineImg.enqueue(new DefaultCallBack<Rain24ProductEntity>() {
                    @Override
                    protected void onSuccess(Rain24ProductEntity data) {
                        if (data != null) {
                            List<Rain24Product> content = data.getContent();
                            if (content != null && content.size() > 0) {
                                loadImg2(content);
                            }
                        }
                    }
                });
            }
        }


    }

    /**
     * Cancels the latest stored list request, so its callback does not build buttons or dialogs
     * for a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Loads every live picture of the list into bitmaps, shows the last slot once all have
     * arrived, and adds one radio button per item. bitmapIndex is set before the empty check, so
     * with no items it becomes -1 and bitmaps keeps its earlier value.
     */
    private void loadImg(final List<LivePictureResponse> responses) {
        final int imageSize = responses == null ? 0 : responses.size();
        bitmapIndex = imageSize - 1;
        if (responses == null || imageSize <= 0) {
            ToastUtil.showToast("没有该时刻数据");
        } else {
            // The bar's maximum is the item count; progress is the number of filled slots.
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(imageSize);
            // Cancelling sets bitmaps to null, so image callbacks that arrive later and any button
            // change return at once.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            // Fresh arrays are made before any request starts, so every callback finds its slot
            // ready.
            targets = new ArrayList<>();
            bitmaps = new Bitmap[imageSize];
            timeList = new ArrayList<>(imageSize);
            //加载所有图片
            int index = 0;
            // Walks the list backwards while index counts up. For 3 items, item 2 goes to slot 0,
            // item 1 to slot 1 and item 0 to slot 2, which is shown first.
            for (int i = responses.size() - 1; i >= 0; i--) {
                long dt = responses.get(i).getDt();
                timeList.add(dt);
                Log.d(TAG, "ImageUrl: " + responses.get(i).getImageUrl());
                // Captured per request so each callback writes its own slot whatever order the
                // images finish in.
                final int finalCount = index;
                final SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(responses.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                //加载已取消
                                if (bitmaps == null) return;
                                //获取当前的缓存大小
                                bitmaps[finalCount] = bitmap;
                                // E.g. with 5 slots and 3 filled, the bar shows 3 of 5.
                                dialog.setProgress(getCachedCount(bitmaps, imageSize));
                                // The first image appears only here. The last button is checked
                                // before the group listener is set, so that check shows nothing.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // The failed slot stays null, so loadAll stays false for this
                                // batch and the last slot is never set from the success callback.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            // Counts filled slots over the first imageSize entries of the bitmaps
                            // field.
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int j = 0; j < imageSize; j++) {
                                    if (bitmaps[j] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            /**
                             * 如果所有的图片均加载完成就返回true
                             */
                            private boolean loadAll() {
                                for (int j = 0; j < imageSize; j++) {
                                    //如果为空 直接返回false
                                    if (bitmaps[j] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                // Kept in the same order as the slots.
                targets.add(target);
                index++;
            }

            //添加单选按钮到单选按钮组
            for (int i = 0; i < timeList.size(); i++) {
                long millis = timeList.get(i);
                String time = DateUtils.format(millis, dateFormat);
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity())
                        .inflate(R.layout.flowlayout_item, null);
                radioButton.setText(time);
                radioButton.setId(i);
                //计算单选按钮的宽度
                int width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(getActivity(), 20);
                if(size == 10) {
                    radioButton.setWidth(width / 6);
                }else {
                    radioButton.setWidth(width / 8);
                }
                rgTags.addView(radioButton);
                //默认选中最后一个
                if (i == timeList.size() - 1)
                    radioButton.setChecked(true);
            }

            // checkedId is a slot number because of setId above. The zoom matrix is read before
            // the bitmap is swapped and put back after it, so zoom and pan carry over from image
            // to image.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    //加载已取消
                    if (bitmaps == null) return;
                    bitmapIndex = checkedId;
                    Matrix matrix = new Matrix();
                    pvView.getSuppMatrix(matrix);
                    pvView.setImageBitmap(bitmaps[checkedId]);
                    pvView.setDisplayMatrix(matrix);
                }
            });
        }
    }

    /**
     * Same steps as loadImg, for products whose image address comes from getUrl; requestData
     * passes only non-empty lists here.
     */
    private void loadDryImg( List<Product> responses) {
        final int imageSize = responses.size();
        bitmapIndex = imageSize - 1;
        if (responses == null || imageSize <= 0) {
            ToastUtil.showToast("没有该时刻数据");
        } else {
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(imageSize);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new Bitmap[imageSize];
            timeList = new ArrayList<>(imageSize);
            //加载所有图片
            int index = 0;
            // Same reversed fill as in loadImg: the list's first item lands in the last slot,
            // which is shown first.
            for (int i = responses.size() - 1; i >= 0; i--) {
                long dt = responses.get(i).getDt();
                timeList.add(dt);
                Log.d(TAG, "ImageUrl: " + responses.get(i).getUrl());
                final int finalCount = index;
                final SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(responses.get(i).getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                //加载已取消
                                if (bitmaps == null) return;
                                //获取当前的缓存大小
                                bitmaps[finalCount] = bitmap;
                                dialog.setProgress(getCachedCount(bitmaps, imageSize));
                                // Shows the last slot once every slot holds a bitmap; a failed
                                // image keeps this from happening.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // Ends the dialog on the first failed image; the other requests
                                // keep filling their slots.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int j = 0; j < imageSize; j++) {
                                    if (bitmaps[j] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            /**
                             * 如果所有的图片均加载完成就返回true
                             */
                            private boolean loadAll() {
                                for (int j = 0; j < imageSize; j++) {
                                    //如果为空 直接返回false
                                    if (bitmaps[j] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                targets.add(target);
                index++;
            }

            //添加单选按钮到单选按钮组
            for (int i = 0; i < timeList.size(); i++) {
                long millis = timeList.get(i);
                String time = DateUtils.format(millis, dateFormat);
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity())
                        .inflate(R.layout.flowlayout_item, null);
                radioButton.setText(time);
                radioButton.setId(i);
                //计算单选按钮的宽度
                int width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(getActivity(), 20);
                // A size of 10 gives six buttons per row width, other sizes eight.
                if(size == 10) {
                    radioButton.setWidth(width / 6);
                }else {
                    radioButton.setWidth(width / 8);
                }
                rgTags.addView(radioButton);
                //默认选中最后一个
                if (i == timeList.size() - 1)
                    radioButton.setChecked(true);
            }

            // Swaps to the slot of the checked button while keeping the current zoom.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    //加载已取消
                    if (bitmaps == null) return;
                    bitmapIndex = checkedId;
                    Matrix matrix = new Matrix();
                    pvView.getSuppMatrix(matrix);
                    pvView.setImageBitmap(bitmaps[checkedId]);
                    pvView.setDisplayMatrix(matrix);
                }
            });
        }
    }

    /**
     * Same steps as loadImg, for the rain and temperature products of the offline request.
     */
    private void loadImg2(final List<Rain24Product> responses) {
        final int imageSize = responses.size();
        bitmapIndex = imageSize - 1;
        if (responses == null || imageSize <= 0) {
            ToastUtil.showToast("没有该时刻数据");
        } else {
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(imageSize);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    bitmaps = null;
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new Bitmap[imageSize];
            timeList = new ArrayList<>(imageSize);
            //加载所有图片
            int index = 0;
            // Item i goes to slot size - 1 - i, so the list's first item is shown first.
            for (int i = responses.size() - 1; i >= 0; i--) {
                long dt = responses.get(i).getDt();
                timeList.add(dt);
                Log.d(TAG, "ImageUrl: " + responses.get(i).getImageUrl());
                final int finalCount = index;
                final SimpleTarget<Bitmap> target = Glide.with(this)
                        .asBitmap()
                        .load(responses.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                //加载已取消
                                if (bitmaps == null) return;
                                //获取当前的缓存大小
                                bitmaps[finalCount] = bitmap;
                                dialog.setProgress(getCachedCount(bitmaps, imageSize));
                                // The dialog closes and the last slot is shown only when all slots
                                // are filled.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    pvView.setImageBitmap(bitmaps[imageSize - 1]);
                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // One failed image closes the dialog for the whole batch.
                                dialog.dismiss();
                                ToastUtil.showToast("部分图片加载失败");
                            }

                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                int count = 0;
                                for (int j = 0; j < imageSize; j++) {
                                    if (bitmaps[j] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            /**
                             * 如果所有的图片均加载完成就返回true
                             */
                            private boolean loadAll() {
                                for (int j = 0; j < imageSize; j++) {
                                    //如果为空 直接返回false
                                    if (bitmaps[j] == null) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        });
                targets.add(target);
                index++;
            }

            //添加单选按钮到单选按钮组
            for (int i = 0; i < timeList.size(); i++) {
                long millis = timeList.get(i);
                String time = DateUtils.format(millis, dateFormat);
                RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity())
                        .inflate(R.layout.flowlayout_item, null);
                radioButton.setText(time);
                radioButton.setId(i);
                //计算单选按钮的宽度
                int width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(getActivity(), 20);
                // Unlike the other two loaders, the width is a sixth of the row whatever size is.
                radioButton.setWidth(width / 6);
                rgTags.addView(radioButton);
                //默认选中最后一个
                if (i == timeList.size() - 1)
                    radioButton.setChecked(true);
            }

            // As in the other loaders, the checked id is the slot shown, and zoom and pan are
            // kept.
            rgTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d(TAG, "onCheckedChanged: " + checkedId);
                    //加载已取消
                    if (bitmaps == null) return;
                    bitmapIndex = checkedId;
                    Matrix matrix = new Matrix();
                    pvView.getSuppMatrix(matrix);
                    pvView.setImageBitmap(bitmaps[checkedId]);
                    pvView.setDisplayMatrix(matrix);
                }
            });
        }
    }

}
