package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the home screen's forecast images: one ready-made ImageView per page, and beside it
 * the image URLs in the same order. Tapping a page opens all of them full screen at that page.
 */
public class ImgForecastAdapter extends PagerAdapter {
    private final Context context;
    private final List<ImageView> imageViewList;
    private final List<String> urlList;

    public ImgForecastAdapter(Context context, List<ImageView> imageViewList, List<String> urlList) {
        this.context = context;
        this.imageViewList = imageViewList;
        this.urlList = urlList;
    }

    @Override
    public int getCount() {
        return imageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = imageViewList.get(position);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PictureViewActivity.class);
                intent.putStringArrayListExtra("file", new ArrayList<>(urlList));
                intent.putExtra("index", position);
                context.startActivity(intent);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
