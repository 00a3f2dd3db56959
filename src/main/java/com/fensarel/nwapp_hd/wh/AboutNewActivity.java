/*
 * Shows an about screen whose look follows a saved style index read once in onCreate. That index
 * is read before the window flags are set and before the layout is inflated, so the status bar
 * icons and the colors applied in initView come from the same value. initView fills in the version
 * text and the map label, moves the header below the status bar, and colors every text view and
 * background for styles 0 to 3. onClick closes the screen when it is given the back view.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.MapView;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.update.UpdateUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;

public class AboutNewActivity extends AppCompatActivity {
    /**
     * Stays 0 until onCreate reads the saved value; initView only has branches for 0 to 3, so any
     * other value keeps the layout's own colors and backgrounds.
     */
    private int styleIndex=0;
    private ImageView back;
    private LinearLayout ll;
    private LinearLayout root;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setLightStatusBar and initView, because both branch on it.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.user_activity_about_new);
        // Locks the screen to portrait after the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the content draw under the status bar, which
            // is why initView pads the header by the status bar height.
            View decorView = getWindow().getDecorView();
            // light styles (0, 1) get dark status bar icons
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | (styleIndex == 0 || styleIndex == 1 ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            // A transparent bar lets the root background image show behind the status bar icons.
            getWindow().setStatusBarColor((getResources().getColor(R.color.transparent)));
        }
    }


    /**
     * Needs setContentView to have run first, since every findViewById here would otherwise return
     * null and the first setText would throw.
     */
    protected void initView(Bundle savedInstanceState){
        //设置版本号
        TextView tv_version=findViewById(R.id.tv_version);
        tv_version.setText(UpdateUtil.getVersionText(this));

        MapView mapView= findViewById(R.id.map);
        mapView.getMap().getMapContentApprovalNumber();
        TextView tv_gd=findViewById(R.id.tv_gd);
        TextView tv_tech=findViewById(R.id.tv_tech);
        TextView tv_phone=findViewById(R.id.tv_phone);
        TextView tv_office=findViewById(R.id.tv_office);
        TextView tv=findViewById(R.id.tv);

        tv_gd.setText("地图：GS京(2024)0236号");
        ll=findViewById(R.id.ll);
        tv_title=findViewById(R.id.tv_title);
        root=findViewById(R.id.root);
        back=findViewById(R.id.back);
        // The top padding equals the status bar height, so the header's contents start just below
        // the bar.
        ll.setPadding(0,Util.getStatusBarHeight(this),0,0);
        // Styles 0 and 1 share dark #333333 text and the gray back icon. They differ only in the
        // header color (opaque white, or white with alpha 0x4D, about 77/255 or 30%) and in the
        // root image.
        if (styleIndex==0){
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            tv_tech.setTextColor(Color.parseColor("#333333"));
            tv_phone.setTextColor(Color.parseColor("#333333"));
            tv_office.setTextColor(Color.parseColor("#333333"));
            tv.setTextColor(Color.parseColor("#333333"));
            tv_gd.setTextColor(Color.parseColor("#333333"));
            tv_version.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
        }else if (styleIndex==1){
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            tv_tech.setTextColor(Color.parseColor("#333333"));
            tv_phone.setTextColor(Color.parseColor("#333333"));
            tv_office.setTextColor(Color.parseColor("#333333"));
            tv.setTextColor(Color.parseColor("#333333"));
            tv_gd.setTextColor(Color.parseColor("#333333"));
            tv_version.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
        }else if (styleIndex==2){
            // Style 2 uses white text on a header that is about 30% black, matching the dark blue
            // background.
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tv_tech.setTextColor(Color.parseColor("#FFFFFF"));
            tv_phone.setTextColor(Color.parseColor("#FFFFFF"));
            tv_office.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv_gd.setTextColor(Color.parseColor("#FFFFFF"));
            tv_version.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        }else if (styleIndex==3){
            // Style 3 uses an opaque near-black header instead of a translucent one.
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tv_tech.setTextColor(Color.parseColor("#FFFFFF"));
            tv_phone.setTextColor(Color.parseColor("#FFFFFF"));
            tv_office.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv_gd.setTextColor(Color.parseColor("#FFFFFF"));
            tv_version.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
        }
    }

    /**
     * Only the back view is handled; finish() ends this activity, and any other view does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

}
