/*
 * ViewPager adapter that shows caller-made ImageViews as pages and reuses those same view objects
 * whenever a page is created again, so each page's view is detached and re-added rather than
 * rebuilt.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of forecast images built by the caller. Page i shows images.get(i); a tap on it opens the
 * full-screen viewer over all the urls at index i (urls.get(i) is page i's image).
 */
public class ImgForecastAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> images;
    private List<String> urls;

    public ImgForecastAdapter(Context context, List<ImageView> images, List<String> urls) {
        this.context = context;
        this.images = images;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page's ImageView itself as the key, so a plain identity
        // check matches it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = images.get(position);
        // A View can have only one parent and addView throws IllegalStateException otherwise, so a
        // reused image is first removed from wherever it still sits.
        if (image.getParent() instanceof ViewGroup) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PictureViewActivity.class);
                // putStringArrayListExtra takes an ArrayList, so the list is copied into one.
                intent.putStringArrayListExtra("file", new ArrayList<>(urls));
                intent.putExtra("index", position);
                context.startActivity(intent);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the ImageView stays in images for the next instantiateItem.
        container.removeView((View) object);
    }
}
