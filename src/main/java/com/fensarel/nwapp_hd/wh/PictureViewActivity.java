/*
 * Full-screen image viewer that pages through a list of image URLs from the "file" extra, starting
 * at the "index" extra, with a "current / total" counter. Status-bar flags are set before the
 * layout is inflated, and the header is padded by the status bar height. Each page is a
 * ZoomImageView that closes the screen when tapped.
 */
package com.fensarel.nwapp_hd.wh;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureViewActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TextView tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBar();
        setContentView(R.layout.activity_picture_view);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_head);
        linearLayout.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        initView();

        viewPager = (ViewPager) findViewById(R.id.vp);
        tv = (TextView) findViewById(R.id.tv);
        // The "file" extra must be present, since both the adapter and the counter call size() on
        // it.
        ArrayList<String> file = getIntent().getStringArrayListExtra("file");
        viewPager.setAdapter(new ImageAdapter(file));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                Log.e("test", "onPageSelected:" + index);
                // Concatenation runs left to right, so index + 1 is added as numbers first: index
                // 2 of 5 shows "3 / 5".
                tv.setText(index + 1 + " / " + file.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index, false);
        // Set directly because selecting page 0, already the current page, fires no
        // onPageSelected.
        tv.setText(index + 1 + " / " + file.size());
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏全透明
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        // The cast applies to density before the multiply, so a density of 2.75 becomes 2 and the
        // margin is 20 pixels.
        viewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
    }

    /**
     * Has the public onClick(View) shape that layout click attributes call; it finishes only for
     * head_common_back_iv.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_common_back_iv:
                this.finish();
                break;
        }
    }

    public class ImageAdapter extends PagerAdapter {
        private final List<String> urlList;

        public ImageAdapter(List<String> urlList) {
            this.urlList = urlList;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new ZoomImageView per page; both a plain click and its dismiss callback finish the
            // activity.
            ZoomImageView view = new ZoomImageView(container.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            view.setOnClickDismissListener(new ZoomImageView.OnClickDismissListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            String url = urlList.get(position);
            // Caching is off on disk and in memory, so each time a page is re-created the image is
            // fetched again.
            Glide.with(view)
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(view);

            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key object.
            return view == object;
        }
    }
}
