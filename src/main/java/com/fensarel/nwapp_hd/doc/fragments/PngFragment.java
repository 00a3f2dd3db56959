/*
 * Displays an image in a zoomable PhotoView, loaded through Glide from a Product's URL or from a
 * plain path string. initView calls the Product overload when the inherited product is set, and
 * otherwise the String overload with the inherited path. Both overloads show the prompt before the
 * request starts. A custom ViewTarget places the drawable on the PhotoView and closes the prompt
 * on either success or failure.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.Product;

import java.io.File;

public class PngFragment extends BaseProductFragment {
    private PhotoView photoView;

    @Override
    protected void initView() {
        super.initView();
        photoView = (PhotoView) $(R.id.pv_photo_view);
        if(product != null){
            showPngProduct(product);
        }else {
            showPngProduct(path);
        }
    }

    protected void showPngProduct(Product product) {
        promptDialog.show();
        Glide.with(this)
                .load(product.getUrl())
                .into(new ViewTarget<View, Drawable>(photoView){
                    @Override
                    public void onResourceReady(Drawable resource,
                                                Transition<? super Drawable> transition) {
                        // ViewTarget does not apply the resource by itself, so the drawable has to
                        // be set here.
                        photoView.setImageDrawable(resource);
                        promptDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Closing the prompt on failure too keeps it from staying on screen after
                        // a bad load.
                        promptDialog.dismiss();
                    }
                });
    }
    protected void showPngProduct(String product) {
        promptDialog.show();
        Glide.with(this)
                .load(product)
                .signature(new ObjectKey(new File(product).lastModified()))
                .into(new ViewTarget<View, Drawable>(photoView){
                    @Override
                    public void onResourceReady(Drawable resource,
                                                Transition<? super Drawable> transition) {
                        photoView.setImageDrawable(resource);
                        promptDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        promptDialog.dismiss();
                    }
                });
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_png;
    }
}
