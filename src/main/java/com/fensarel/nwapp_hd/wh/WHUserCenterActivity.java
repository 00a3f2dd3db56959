/*
 * Shows the user-center screen. It reads a saved style index and nickname, colors the title bar,
 * rows, icons and background to match one of four styles, and sends row taps to other screens, an
 * update check or a cache wipe. The update path asks the server for the newest build and compares
 * its version number with the installed versionCode. When the server's build is newer, it shows
 * UpdateDialog, downloads the APK, checks the archive's package name and opens the system
 * installer. The cache wipe runs on a worker thread and reports back through a Handler, which
 * recomputes the size label. The activity registers with EventBus in initView, unregisters in
 * onDestroy, and finishes itself when a LogoutEvent arrives.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.UpdateDialog;
import com.fensarel.nwapp_hd.bean.UpDateResponse;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.user.UpdateRecordActivity;
import com.fensarel.nwapp_hd.util.CacheClear;
import com.fensarel.nwapp_hd.util.DownloadUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.wh.radius.RadiusRelativeLayout;
import com.tencent.bugly.beta.Beta;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Acts as its own click listener: onClick dispatches on the clicked view's id, so each view passed
 * to setOnClickListener(this) in setListener needs a matching case there to do anything.
 */
public class WHUserCenterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Message codes the cache-clearing thread posts to handler: CLEAN_SUC once deletion returns,
     * CLEAN_FAIL when it throws.
     */
    private final int CLEAN_SUC = 1001;
    private final int CLEAN_FAIL = 1002;

    private ImageView back;
    private TextView userTv;

    private TextView tvCacheSize;
    /**
     * Badge on the update row, shown or hidden by showUpdateBadge from Beta's upgrade info.
     */
    private View updateBadgeView;
    private LinearLayout userDetail;
    /**
     * Row icons: styles 0 and 1 give each one a gray drawable, and styles 2 and 3 give it the
     * plain variant.
     */
    private ImageView icon1_iv;
    private ImageView icon2_iv;

    private ImageView icon4_iv;
    private ImageView iv_privacy;
    private ImageView icon5_iv;

    private ImageView iv_update;
    private ImageView iv_clear_cache;
    private ImageView right3;
    private ImageView right2;
    private ImageView right4;

    /**
     * Right-hand arrows of the rows; every style branch in initView sets all of them to the same
     * gray arrow drawable.
     */
    private ImageView right1;
    private ImageView iv_update_more;
    private ImageView iv_right6;
    private ImageView iv_right7;
    /**
     * Row labels and the title, colored #333333 for styles 0 and 1 and #FFFFFF for styles 2 and 3.
     */
    private TextView name6;
    private TextView name7;
    private TextView tv_title;
    private TextView name1;
    private TextView name2;
    private TextView name3;
    private TextView name4;
    private TextView name5;

    /**
     * root carries the style's background drawable, and llTitleBar gets top padding equal to the
     * status bar height because the layout is drawn under the status bar.
     */
    private LinearLayout root, llTitleBar;

    /**
     * Theme index read from SpUtil in onCreate. initView handles 0 to 3, and any other value
     * leaves the layout's own colors and drawables in place. setLightStatusBar treats 0 and 1 as
     * light and every other value as dark.
     */
    private int styleIndex = 0;


    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity, which is the main thread. handleMessage therefore runs where views may
     * be changed, which is why the worker thread in clearAppCache reports here instead of touching
     * tvCacheSize itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CLEAN_SUC) {
                // The data was deleted on the background thread before this message was sent, so
                // the label reflects the state after deletion.
                String dataSize = getDataSize();
                // A formatted total of "0.0Byte" blanks the label instead of showing a zero size;
                // any other formatted value is shown as is.
                tvCacheSize.setText(dataSize.equals("0.0Byte") ? "" : dataSize);
                ToastUtil.showToast("清除成功");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // styleIndex has to be read first, because both setLightStatusBar and initView branch on
        // it.
        styleIndex = SpUtil.getStyle(this);
        setLightStatusBar();
        // setContentView must come before initView, since every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.user_activity_user_center_wh);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setListener uses the back and userDetail fields that initView assigns, so swapping these
        // two calls would pass null fields to setOnClickListener.
        initView(savedInstanceState);
        setListener();
    }

    /**
     * On API 21 and later, lets the content draw under a transparent status bar. Styles 0 and 1
     * have light backgrounds and also ask for dark status-bar icons; the platform honors that flag
     * only from API 23. Other styles add LAYOUT_STABLE instead. The title-bar padding in initView
     * keeps the title clear of the status bar.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | ((styleIndex == 0 || styleIndex == 1) ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(Bundle savedInstanceState) {
        // Subscribes this activity to LogoutEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        root = findViewById(R.id.root);
        llTitleBar = findViewById(R.id.llTitleBar);
        // Without this padding the title bar would sit under the status bar, because of the
        // LAYOUT_FULLSCREEN flag set in setLightStatusBar.
        llTitleBar.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        userDetail = findViewById(R.id.user_detail);
        tv_title = findViewById(R.id.tv_title);
        name1 = findViewById(R.id.name1);
        name2 = findViewById(R.id.name2);
        name3 = findViewById(R.id.name3);
        name4 = findViewById(R.id.name4);
        name5 = findViewById(R.id.name5);
        name6 = findViewById(R.id.name6);
        name7 = findViewById(R.id.name7);
        back = findViewById(R.id.back);
        icon1_iv = findViewById(R.id.icon1_iv);
        icon2_iv = findViewById(R.id.icon2_iv);

        icon5_iv = findViewById(R.id.icon5_iv);
        icon4_iv = findViewById(R.id.icon4_iv);
        iv_privacy = findViewById(R.id.iv_privacy);
        iv_update = findViewById(R.id.iv_update);

        iv_clear_cache = findViewById(R.id.iv_clear_cache);
        right1 = findViewById(R.id.right1);
        right2 = findViewById(R.id.right2);
        right3 = findViewById(R.id.right3);
        right4 = findViewById(R.id.right4);
        iv_update_more = findViewById(R.id.iv_update_more);
        iv_right6 = findViewById(R.id.iv_right6);
        iv_right7 = findViewById(R.id.iv_right7);
        userTv = findViewById(R.id.user_tv);
        updateBadgeView = findViewById(R.id.update_badge_view);
        tvCacheSize = findViewById(R.id.tv_cache_size);

        String nickname = SpUtil.getNickname(this);
        userTv.setText(nickname);
        // Must run after updateBadgeView is assigned above, since showUpdateBadge reads that field
        // directly.
        showUpdateBadge();

        // Initial size label; unlike the handler after a wipe, this line shows a zero total as its
        // formatted text.
        tvCacheSize.setText(getDataSize());

        // Styles 0 and 1 share the frosted rows, dark text and gray icons. They differ only in the
        // title bar (opaque white for 0, #4DFFFFFF for 1) and the root background drawable.
        if (styleIndex == 0) {
            llTitleBar.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            RadiusRelativeLayout registerNoneRl = findViewById(R.id.register_none_rl);
            RadiusRelativeLayout prointroduceBtn = findViewById(R.id.prointroduce_btn);
            RadiusRelativeLayout privacyBtn = findViewById(R.id.privacy_btn);
            RadiusRelativeLayout updateRecordBtn = findViewById(R.id.update_record_btn);
            RadiusRelativeLayout aboutusBtn = findViewById(R.id.aboutus_btn);
            RadiusRelativeLayout rlUpdate = findViewById(R.id.rl_update);
            RadiusRelativeLayout clearcacheBtn = findViewById(R.id.clearcache_btn);
            RadiusRelativeLayout privacy = findViewById(R.id.privacy);
            // #CCFFFFFF is ARGB: alpha 0xCC is 204 of 255, about 80 percent, over white. Each row
            // gets this one value as background, start and end color.
            registerNoneRl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            registerNoneRl.setStartColor(Color.parseColor("#CCFFFFFF"));
            registerNoneRl.setEndColor(Color.parseColor("#CCFFFFFF"));
            prointroduceBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            prointroduceBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            prointroduceBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            privacyBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            privacyBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            privacyBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            updateRecordBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            updateRecordBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            updateRecordBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            aboutusBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            aboutusBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            aboutusBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            rlUpdate.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rlUpdate.setStartColor(Color.parseColor("#CCFFFFFF"));
            rlUpdate.setEndColor(Color.parseColor("#CCFFFFFF"));
            clearcacheBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            clearcacheBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            clearcacheBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            privacy.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            privacy.setStartColor(Color.parseColor("#CCFFFFFF"));
            privacy.setEndColor(Color.parseColor("#CCFFFFFF"));

            userTv.setTextColor(Color.parseColor("#333333"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            name1.setTextColor(Color.parseColor("#333333"));
            name2.setTextColor(Color.parseColor("#333333"));
            name3.setTextColor(Color.parseColor("#333333"));
            name4.setTextColor(Color.parseColor("#333333"));
            name5.setTextColor(Color.parseColor("#333333"));
            name6.setTextColor(Color.parseColor("#333333"));
            name7.setTextColor(Color.parseColor("#333333"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1_gray));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2_gray));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3_gray));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4_gray));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5_gray));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7_gray));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6_gray));
            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            // setBackgroundDrawable is the pre-API-16 name of setBackground; it sets the whole
            // screen's background image for this style.
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
        } else if (styleIndex == 1) {
            // 0x4D is 77 of 255, about 30 percent white, so the sky-blue background shows through
            // the title bar.
            llTitleBar.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            RadiusRelativeLayout registerNoneRl = findViewById(R.id.register_none_rl);
            RadiusRelativeLayout prointroduceBtn = findViewById(R.id.prointroduce_btn);
            RadiusRelativeLayout privacyBtn = findViewById(R.id.privacy_btn);
            RadiusRelativeLayout updateRecordBtn = findViewById(R.id.update_record_btn);
            RadiusRelativeLayout aboutusBtn = findViewById(R.id.aboutus_btn);
            RadiusRelativeLayout rlUpdate = findViewById(R.id.rl_update);
            RadiusRelativeLayout clearcacheBtn = findViewById(R.id.clearcache_btn);
            RadiusRelativeLayout privacy = findViewById(R.id.privacy);
            registerNoneRl.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            registerNoneRl.setStartColor(Color.parseColor("#CCFFFFFF"));
            registerNoneRl.setEndColor(Color.parseColor("#CCFFFFFF"));
            prointroduceBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            prointroduceBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            prointroduceBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            privacyBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            privacyBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            privacyBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            updateRecordBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            updateRecordBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            updateRecordBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            aboutusBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            aboutusBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            aboutusBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            rlUpdate.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            rlUpdate.setStartColor(Color.parseColor("#CCFFFFFF"));
            rlUpdate.setEndColor(Color.parseColor("#CCFFFFFF"));
            clearcacheBtn.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            clearcacheBtn.setStartColor(Color.parseColor("#CCFFFFFF"));
            clearcacheBtn.setEndColor(Color.parseColor("#CCFFFFFF"));
            privacy.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
            privacy.setStartColor(Color.parseColor("#CCFFFFFF"));
            privacy.setEndColor(Color.parseColor("#CCFFFFFF"));

            userTv.setTextColor(Color.parseColor("#333333"));
            tv_title.setTextColor(Color.parseColor("#333333"));
            name1.setTextColor(Color.parseColor("#333333"));
            name2.setTextColor(Color.parseColor("#333333"));
            name3.setTextColor(Color.parseColor("#333333"));
            name4.setTextColor(Color.parseColor("#333333"));
            name5.setTextColor(Color.parseColor("#333333"));
            name6.setTextColor(Color.parseColor("#333333"));
            name7.setTextColor(Color.parseColor("#333333"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1_gray));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2_gray));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3_gray));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4_gray));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5_gray));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7_gray));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6_gray));
            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
        } else if (styleIndex == 2) {
            llTitleBar.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            userTv.setTextColor(Color.parseColor("#FFFFFF"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            name1.setTextColor(Color.parseColor("#FFFFFF"));
            name2.setTextColor(Color.parseColor("#FFFFFF"));
            name3.setTextColor(Color.parseColor("#FFFFFF"));
            name4.setTextColor(Color.parseColor("#FFFFFF"));
            name5.setTextColor(Color.parseColor("#FFFFFF"));
            name6.setTextColor(Color.parseColor("#FFFFFF"));
            name7.setTextColor(Color.parseColor("#FFFFFF"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6));
            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        } else if (styleIndex == 3) {
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            llTitleBar.setBackgroundColor(Color.parseColor("#1A1A1A"));
            userTv.setTextColor(Color.parseColor("#FFFFFF"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            name1.setTextColor(Color.parseColor("#FFFFFF"));
            name2.setTextColor(Color.parseColor("#FFFFFF"));
            name3.setTextColor(Color.parseColor("#FFFFFF"));
            name4.setTextColor(Color.parseColor("#FFFFFF"));
            name5.setTextColor(Color.parseColor("#FFFFFF"));
            name6.setTextColor(Color.parseColor("#FFFFFF"));
            name7.setTextColor(Color.parseColor("#FFFFFF"));

            icon1_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon1));
            icon2_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon2));
            icon5_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon3));
            icon4_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon4));
            iv_update.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon5));
            iv_privacy.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon7));
            iv_clear_cache.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_user_center_icon6));
            right1.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right2.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right3.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            right4.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_update_more.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right6.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));
            iv_right7.setImageDrawable(getResources().getDrawable(R.mipmap.iv_right_wh_gray));

            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
        }
    }

    /**
     * Reads Beta.getUpgradeInfo() once: non-null shows the badge, and null sets it GONE so it
     * takes no space. It is called from initView, and the badge changes only when this method runs
     * again.
     */
    public void showUpdateBadge() {
        updateBadgeView.setVisibility(Beta.getUpgradeInfo() == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Only these views get this listener; register_none_rl and privacy_btn are not registered here.
     */
    protected void setListener() {
        back.setOnClickListener(this);
        userDetail.setOnClickListener(this);//用户详情
        findViewById(R.id.prointroduce_btn).setOnClickListener(this);//软件介绍
        findViewById(R.id.rl_update).setOnClickListener(this);//检查更新
        findViewById(R.id.aboutus_btn).setOnClickListener(this);//关于我们
        findViewById(R.id.update_record_btn).setOnClickListener(this);//更新记录
        findViewById(R.id.clearcache_btn).setOnClickListener(this);//清理缓存
        findViewById(R.id.privacy).setOnClickListener(this);//隐私协议
    }

    @Override
    public void onClick(View v) {
        // Cases are matched against the ids registered in setListener; a clicked view whose id has
        // no case here does nothing.
        switch (v.getId()) {
            //软件介绍
            case R.id.prointroduce_btn:
                startActivity(new Intent(WHUserCenterActivity.this, IntroduceWHActivity.class));
                break;
            case R.id.user_detail:
                startActivity(new Intent(WHUserCenterActivity.this, UserDetailNewActivity.class));
                break;
            case R.id.rl_update:
                update();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.clearcache_btn:
                // The wipe starts only from the positive button; the negative button has a null
                // listener, so tapping it just closes the dialog.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("您确实要清理此应用的缓存吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WHUserCenterActivity.this.clearAppCache();
                    }
                }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.aboutus_btn:
                startActivity(new Intent(WHUserCenterActivity.this, AboutNewActivity.class));
                break;
            case R.id.update_record_btn:
                startActivity(new Intent(WHUserCenterActivity.this, UpdateRecordActivity.class));
                break;
            case R.id.privacy:
                Intent intent = new Intent(WHUserCenterActivity.this, PrivacyActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks the server for the newest build, passing the fixed string argument to findNewestFile as
     * is. The enqueued call reports through DefaultCallBack: onSuccess decides between the update
     * dialog and a toast, and onFail shows the failure toast.
     */
    private void update() {
        Call<UpDateResponse> call = RetrofitUtil.getService(UserService.class).findNewestFile("决策版");
        call.enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse result) {
                try {
                    // A null result and an equal or lower server version both show the "latest
                    // version" toast; a failed request (onFail) shows a failure toast instead.
                    if (result != null) {
                        // An update is offered only when the server's versionNum is strictly
                        // greater than the installed versionCode. For example, installed 12 and
                        // server 13 shows the dialog, while server 12 shows the "latest" toast.
                        // Any exception in this block, including one from getversioncode, is
                        // logged and reported with a failure toast.
                        if (getversioncode() < result.getVersionNum()) {
                            // A new dialog is built for each check. Its click starts the download,
                            // and the download callbacks below drive this same instance, so the
                            // progress bar and dismissal act on the dialog the user tapped.
                            UpdateDialog updateDialog = new UpdateDialog();
                            updateDialog.setContent(result.getUpdateContent());
                            updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // The logged URL is built from getPath(), while the download
                                    // below fetches getPathUrl(); the log line has no effect on
                                    // what is downloaded.
                                    Log.e("test", RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=" + result.getPath());
                                    // Downloads into a file named app.apk; onFinish later receives
                                    // the saved file's path as a string, and that path is what
                                    // gets verified and installed.
                                    new DownloadUtil(WHUserCenterActivity.this).downloadApk(WHUserCenterActivity.this, result.getPathUrl(), "app.apk", new DownloadListener() {

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onProgress(int i) {
                                            // Forwards each progress value from DownloadUtil to
                                            // the dialog's progress bar without changing it.
                                            updateDialog.setProgressBar(i);
                                        }

                                        @Override
                                        public void onFinish(String s) {
                                            Log.e("test", "onFinish:" + s);
                                            // The dialog closes before verification, so it goes
                                            // away whether or not the installer is opened.
                                            updateDialog.dismiss();

                                            // The downloaded file must parse as a package whose
                                            // name equals this app's. A file that can't be parsed,
                                            // or that belongs to another package, stops here with
                                            // a failure toast and no install attempt.
                                            if (!isOwnPackageArchive(s)) {
                                                ToastUtil.showToast("安装包校验失败");
                                                return;
                                            }
                                            Intent intent = installIntent(WHUserCenterActivity.this, s);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            });
                            // Shown through the support FragmentManager, so UpdateDialog is a
                            // dialog fragment attached to this activity.
                            updateDialog.show(getSupportFragmentManager(), "tag");
                        } else {
                            ToastUtil.showToast("您已经是最新版本了");
                        }
                    } else {
                        ToastUtil.showToast("您已经是最新版本了");
                    }
                } catch (Exception e) {
                    Log.e("test", "update check error", e);
                    ToastUtil.showToast("检查更新失败");
                }

            }

            @Override
            protected void onFail(Call<UpDateResponse> call, Throwable throwable) {
                ToastUtil.showToast("检查更新失败");
            }
        });
    }

    /**
     * getPackageArchiveInfo returns null when the file can't be parsed as a package, so a corrupt
     * or partial download and a different packageName both give false. Flags 0 is enough, because
     * packageName is part of the basic info.
     */
    private boolean isOwnPackageArchive(String path) {
        PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(path, 0);
        return archiveInfo != null && getPackageName().equals(archiveInfo.packageName);
    }

    private Intent installIntent(Context context, String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File file1 = new File(file);
        file1.exists();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, this only logs whether the app may request package installs;
            // the intent is built the same way either way.
            Log.e("test", getPackageManager().canRequestPackageInstalls() + "");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority comes from getFileProviderAuthority, so it must match a FileProvider
            // declared in the manifest. That provider's path config must cover the folder the APK
            // was saved to, or getUriForFile rejects the file.
            Uri contentUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file1);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file1), "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * Walks this app's declared providers and returns the authority of the first one whose class
     * is FileProvider and whose authority ends in "fileprovider". For example, a provider named
     * androidx.core.content.FileProvider with authority "<package>.fileprovider" matches. It
     * returns null when no provider matches or the package lookup throws NameNotFoundException.
     */
    private static String getFileProviderAuthority(Context context) {
        try {
            // GET_PROVIDERS is needed here; without it the providers field of the returned
            // PackageInfo is not filled in.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo providerInfo : info.providers) {
                Log.e("test", FileProvider.class.getName());
                Log.e("test", providerInfo.name);
                Log.e("test", providerInfo.authority);
                // Both tests must pass: the class name must equal FileProvider's exactly, so a
                // subclass under another name is skipped, and the suffix check is case-sensitive.
                if (FileProvider.class.getName().equals(providerInfo.name) && providerInfo.authority.endsWith("fileprovider")) {
                    return providerInfo.authority;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return null;
    }

    /**
     * Returns the installed versionCode as an int for the comparison in update(). It is declared
     * to throw, so a NameNotFoundException from the lookup ends up in the catch block of onSuccess
     * and shows the failure toast.
     */
    private int getversioncode() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        int versionCode = packageInfo.versionCode;
        Log.e("test", versionCode + ":version");
        return versionCode;
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent logoutEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so EventBus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds CacheClear.getDirSize for the internal files directory and the cache directory and
     * formats the sum. For example, 2048 bytes in files and 1024 in cache give a total of 3072
     * before formatting. Only these two directories are counted.
     */
    private String getDataSize() {
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();

        long total = 0;
        total += CacheClear.getDirSize(filesDir);
        total += CacheClear.getDirSize(cacheDir);
        return CacheClear.getFormatSize(total);
    }

    /**
     * The background thread deletes the data, then posts CLEAN_SUC, or CLEAN_FAIL if deleting
     * throws.
     */
    public void clearAppCache() {
        // Deletion runs on a new thread so the main thread isn't blocked while files are removed;
        // views are updated later in handler, on the main thread.
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    // What gets deleted is decided inside CacheClear; the size shown afterward
                    // comes from getDataSize, which measures only filesDir and cacheDir.
                    CacheClear.cleanApplicationDataNoSP(WHUserCenterActivity.this);
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                // Sent on both outcomes, so each wipe produces exactly one message to handler,
                // carrying CLEAN_SUC or CLEAN_FAIL in what.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
