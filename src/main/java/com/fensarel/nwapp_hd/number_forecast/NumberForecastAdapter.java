/*
 * Pages images for a ViewPager. Each page is a new PhotoView that Glide loads from the list
 * element at that position, showing the launcher icon until the image arrives. The returned view
 * itself serves as the page key, which is why isViewFromObject compares by identity and
 * destroyItem removes the object directly.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_hd.R;

import java.util.List;

public class NumberForecastAdapter extends PagerAdapter {
    private List<ImageView> imageViewList;

    public NumberForecastAdapter() {
    }

    public NumberForecastAdapter(List imageViewList) {
        this.imageViewList = imageViewList;
    }

    @Override
    public int getCount() {
        return imageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView image = new PhotoView(container.getContext());
        Glide.with(container.getContext())
                .load(imageViewList.get(position))
                .placeholder(R.mipmap.ic_launcher).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Stretched to fill the page, ignoring the image's aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
