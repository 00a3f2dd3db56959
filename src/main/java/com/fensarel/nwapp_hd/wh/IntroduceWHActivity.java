/*
 * Shows a fixed description of the app's features on a portrait-only screen, themed by a saved
 * style index. onCreate reads that index before anything else, because both the status-bar setup
 * and the per-style branch in initView depend on it. The layout must be set before initView looks
 * up views. Content is drawn under a transparent status bar, so the title bar is padded down by
 * the status bar height. onClick closes the screen for the view with the back id.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout;
import com.fensarel.nwapp_hd.wh.radius.RadiusRelativeLayout;

/**
 * 软件说明
 */
public class IntroduceWHActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llTitleBar;

    private boolean isShowOldPsd = true;
    private boolean isShowNewPsd = true;
    /**
     * Theme index read once in onCreate. initView handles only 0 to 3; any other value leaves the
     * colors and backgrounds defined in the layout unchanged.
     */
    private int styleIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setLightStatusBar and initView, since both branch on styleIndex;
        // otherwise they would see the default 0.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        setContentView(R.layout.activity_introduce_wh);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView(savedInstanceState);
        initData();
        setListener();
    }
    /**
     * On API 21 and above, makes the status bar transparent and lets the window content extend
     * beneath it. The status bar icon style is chosen by theme.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            // Styles 0 and 1 have light backgrounds, so they request the light-status-bar flag.
            // For example, with index 1 the status bar icons are drawn dark. Styles 2 and 3 use
            // LAYOUT_STABLE instead, keeping the default light icons over their dark backgrounds.
            int options = styleIndex == 0|| styleIndex == 1?View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR:View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // LAYOUT_FULLSCREEN is always set, so the layout starts at the top of the screen
            // behind the status bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | options);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }
    private TextView tv_title, content;
    private View overlay;
    private TextView tv_nick_name;
    private ImageView back;
    private RadiusLinearLayout ll_rest_password;
    private RadiusRelativeLayout register_none_rl;
    private LinearLayout llRootView;

    protected void initView(Bundle savedInstanceState) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.content);
        overlay = findViewById(R.id.v);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        back =  findViewById(R.id.back);
        register_none_rl = (RadiusRelativeLayout) findViewById(R.id.register_none_rl);
        llTitleBar = findViewById(R.id.ll_title_bar);
        // Pushes the title bar's contents below the status bar. This is needed because the
        // fullscreen layout flag puts the view under it.
        llTitleBar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        ll_rest_password =  findViewById(R.id.ll_rest_password);
        llRootView =  findViewById(R.id.ll_root_view);
        // The "\n" characters in this string are treated as ordinary whitespace by the HTML
        // parser. The visible paragraph breaks come only from the <br /> tags.
        content.setText(Html.fromHtml("<font color=\"#333333\" style=\"text-align: left;\">　　“湖北气象应急”APP集约整合应急、气象、水利等信息，实时提供最新雨情、水情、气象预警预报和水旱灾害防御等产品，为防汛抗旱决策提供辅助支撑。\n" +
                "<br /><br />　　【首页】 显示湖北省内当前生效的气象预警信息、重要决策服务信息、湖北省和全国范围的近3天预报，基于用户当前位置提供天气实况和逐小时预报信息。\n" +
                "<br /><br />　　【实况】 显示地面气象站观测信息，包括降水、气温、风等要素的分钟级实况监测资料和统计分析产品；同时提供全省水库、河道的逐小时水情监测信息。\n" +
                "<br /><br />　　【雷达】 显示湖北和全国范围天气雷达拼图产品，更新频次6分钟，雷达回波色调越暖，表示降水强度越大，如果回波颜色为深红或紫色，可能还会伴有冰雹、雷暴大风等强对流天气。\n" +
                "<br /><br />　　【预警】 显示湖北省当前生效的气象灾害预警信号和临灾警报（精确到乡镇街道），同时提供24小时内气象预警统计信息。\n" +
                "<br /><br />　　【现场】 面向本APP用户，收集气象灾害现场图片及视频，为气象灾害预警、灾害防御和决策服务提供第一手资料。</font>"));
        // Styles 0 and 1 differ only in the title bar background and the root background image.
        // Both use dark #333333 text, the gray back icon and a white panel.
        if (styleIndex==0){
            llTitleBar.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            // Colors are in #AARRGGBB form. #CCFFFFFF is white at alpha 0xCC, which is 204 out of
            // 255 (about 80% opaque). Giving the same value for the start and end colors gives a
            // flat fill.
            register_none_rl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setStartColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#CCFFFFFF"));
            overlay.setBackgroundColor(Color.parseColor("#1F000000"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            content.setTextColor(Color.parseColor("#333333"));
            tv_nick_name.setTextColor(Color.parseColor("#333333"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
        }else if (styleIndex==1){
            llTitleBar.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            register_none_rl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setStartColor(Color.parseColor("#CCFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#CCFFFFFF"));
            overlay.setBackgroundColor(Color.parseColor("#1F000000"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            content.setTextColor(Color.parseColor("#333333"));
            tv_nick_name.setTextColor(Color.parseColor("#333333"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
        }else if (styleIndex==2){
            // Style 2 uses a title bar of black at alpha 0x4D (about 30%), with white text and a
            // white back icon. The panel is drawn with a white-to-white fade, from alpha 0x4D at
            // the start to 0x0D at the end.
            llTitleBar.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            tv_nick_name.setTextColor(Color.parseColor("#FFFFFF"));
            content.setTextColor(Color.parseColor("#FFFFFF"));
            overlay.setBackgroundColor(Color.parseColor("#36FFFFFF"));
            register_none_rl.setBackgroundColor(Color.parseColor("#4D000000"));
            register_none_rl.setStartColor(Color.parseColor("#4DFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#0DFFFFFF"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        }else if (styleIndex==3){
            // Style 3 matches style 2 except for two things: an opaque #1A1A1A title bar and a
            // black root background.
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            llTitleBar.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            content.setTextColor(Color.parseColor("#FFFFFF"));
            tv_nick_name.setTextColor(Color.parseColor("#FFFFFF"));
            overlay.setBackgroundColor(Color.parseColor("#36FFFFFF"));
            register_none_rl.setBackgroundColor(Color.parseColor("#4D000000"));
            register_none_rl.setStartColor(Color.parseColor("#4DFFFFFF"));
            register_none_rl.setEndColor(Color.parseColor("#0DFFFFFF"));
            llRootView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
        }

    }

    protected void initData() {
        String username = SpUtil.getUserName(this);
        String nickname = SpUtil.getNickname(this);

    }

    @Override
    public void onClick(View v) {
        // Only the view with the back id is handled. Clicks on any other view are ignored.
        if (v.getId()==R.id.back){
            finish();
        }

    }


    protected void setListener() {
    }

}
