/*
 * Shows the user center screen: the stored nickname, an upgrade badge when Bugly's Beta has
 * upgrade info, and the combined size of the app's files and cache directories. Clicks on the rows
 * go through onClick, which opens other screens, asks the server for the newest build, or asks the
 * user to confirm clearing the cache. The cache is cleared on a worker thread, which posts a
 * message to the main-thread handler; the handler recomputes the size and refreshes the label. The
 * activity registers with EventBus in initView and unregisters in onDestroy. It finishes itself
 * when any LogoutEvent arrives, so screens that log out close it too.
 */
package com.fensarel.nwapp_hd.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.UpdateDialog;
import com.fensarel.nwapp_hd.bean.UpDateResponse;
import com.fensarel.nwapp_hd.event.LogoutEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.UserService;
import com.fensarel.nwapp_hd.service.UpdateService;
import com.fensarel.nwapp_hd.user.message.MessageCenterActivity;
import com.fensarel.nwapp_hd.util.CacheClear;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.wh.AboutNewActivity;
import com.fensarel.nwapp_hd.wh.IntroduceWHActivity;
import com.tencent.bugly.beta.Beta;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 用户界面
 */

public class UserCenterActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout userDetail;
    private LinearLayout ll_head;
    private TextView userTv ;
    private View updateBadgeView;
    private View msgBadgeView;
    private TextView tvCacheSize;
    /**
     * Message codes the worker thread in clearAppCache sends to handler; handler reacts to
     * CLEAN_SUC, and any other code leaves the size label unchanged.
     */
    private final int CLEAN_SUC = 1001;//清除缓存，成功
    private final int CLEAN_FAIL = 1002;//清除缓存，失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.user_activity_user_center);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        $(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView(savedInstanceState);
        setListener();
    }

    /**
     * On API 21 and up, the layout draws behind a transparent status bar and asks for dark status
     * bar icons, which take effect from API 23. Because content then starts under the bar,
     * initView pads ll_head by the status bar height.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Shortcut for findViewById whose return type is inferred from the assignment target, so a
     * view of the wrong type fails with ClassCastException at that assignment.
     */
    protected <T extends View> T $(int viewId) {
        return findViewById(viewId);
    }


    protected void initView(Bundle savedInstanceState) {
        //注册eventbus
        EventBus.getDefault().register(this);
        userDetail = $(R.id.user_detail);
        ll_head = $(R.id.ll_head);
        // 设置布局padding距顶部状态栏距离
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        userTv = $(R.id.user_tv);
        updateBadgeView = $(R.id.update_badge_view);
        msgBadgeView = $(R.id.msg_badge_view);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);

        String nickname = SpUtil.getNickname(this);
        userTv.setText(nickname);
        // Must come after updateBadgeView is looked up, since showUpdateBadge uses it.
        showUpdateBadge();

        // The directory sizes are summed here on the main thread, before the screen is first
        // shown.
        tvCacheSize.setText(getDataSize());
    }

    /**
     * Beta.getUpgradeInfo returns null when no upgrade is known, which hides the badge; any
     * non-null info shows it. Public so the badge can be refreshed later.
     */
    public void showUpdateBadge() {
        updateBadgeView.setVisibility(Beta.getUpgradeInfo() == null ? View.GONE : View.VISIBLE);
    }

    protected void setListener() {
        userDetail.setOnClickListener(this);
        $(R.id.msgcenter_btn).setOnClickListener(this);
        $(R.id.prointroduce_btn).setOnClickListener(this);
        $(R.id.rl_update).setOnClickListener(this);
        $(R.id.aboutus_btn).setOnClickListener(this);
        $(R.id.update_record_btn).setOnClickListener(this);
        $(R.id.clearcache_btn).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Most rows start an activity; rl_update starts a network check and clearcache_btn only
        // shows a dialog.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.user_detail:
                intent = new Intent(UserCenterActivity.this, UserDetailActivity.class);
                startActivity(intent);
                break;

            case R.id.msgcenter_btn:
                intent = new Intent(UserCenterActivity.this, MessageCenterActivity.class);
                startActivity(intent);
                break;

            case R.id.prointroduce_btn:
                intent = new Intent(UserCenterActivity.this, IntroduceWHActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_update:
                update();
                break;

            case R.id.aboutus_btn:
                intent = new Intent(UserCenterActivity.this, AboutNewActivity.class);
                startActivity(intent);
                break;
            case R.id.update_record_btn:
                intent = new Intent(UserCenterActivity.this, UpdateRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.clearcache_btn:
                // The cache is cleared only after the user confirms; the negative button has a
                // null listener, so it just dismisses the dialog.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您确实要清理此应用的缓存吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //处理事件
                                clearAppCache();

                            }
                        }).setNegativeButton("取消", null).create();
                dialog.show();
                break;
        }
    }

    /**
     * Asks the user service for the newest file under the fixed name "决策版" and compares its
     * version number with the installed versionCode. For example, installed 12 and server 13 shows
     * UpdateDialog, while server 12 or 13 against installed 13, or a null result, shows the
     * "already latest" toast.
     */
    private void update() {
        RetrofitUtil.getService(UserService.class).findNewestFile("决策版").enqueue(new DefaultCallBack<UpDateResponse>() {
            @Override
            protected void onSuccess(UpDateResponse result) {
                // getversioncode can throw, and so can reading the result or showing the dialog;
                // the catch turns all of these into the "check failed" toast.
                try {
                    if (result!=null){
                        if (getversioncode() < result.getVersionNum()) {
                            UpdateDialog updateDialog = new UpdateDialog();
                            updateDialog.setContent(result.getUpdateContent());
                            updateDialog.setOnClickListener(new UpdateDialog.OnClickListener() {
                                @Override
                                public void onClick() {
                                    // The server path is appended as-is to RetrofitUtil.host;
                                    // UpdateService downloads from this URL, and its listener here
                                    // only logs progress.
                                    String url = RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=" + result.getPath();
                                    Log.e("test", url);
                                    UpdateService.Builder.create(url).build(UserCenterActivity.this,
                                            new UpdateService.UpdateProgressListener() {
                                                @Override
                                                public void start() {
                                                    Log.e("test", "start");

                                                }

                                                @Override
                                                public void update(int progress) {
                                                    Log.e("test", "update ===> " + progress);
                                                }

                                                @Override
                                                public void success(String target) {
                                                    Log.e("test", "success ===> " + target);

                                                }

                                                @Override
                                                public void error() {
                                                    Log.e("test", "error");
                                                }
                                            });
                                }
                            });
                            updateDialog.show(getSupportFragmentManager(), "tag");

                        } else {
                            ToastUtil.showToast("您已经是最新版本了");
                        }
                    }else {
                        ToastUtil.showToast("您已经是最新版本了");

                    }
                }catch (Exception e){
                    Log.e("test", "update check failed", e);
                    ToastUtil.showToast("检查更新失败");
                }
            }

            @Override
            protected void onFail(Call<UpDateResponse> call, Throwable t) {
                ToastUtil.showToast("检查更新失败");
            }
        });
    }

    /**
     * 获取当前app版本号
     */
    private int getversioncode() throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
        int versionCode = pi.versionCode;
        return versionCode;
    }


    /**
     * With the default thread mode this runs on the poster's thread. It finishes this screen for
     * any LogoutEvent, whatever text it carries.
     */
    @Subscribe
    public void onEventMainThread(LogoutEvent event){
        //LogoutEvent
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取缓存大小
     */
    private String getDataSize() {
        String size = "";
        File file = getFilesDir();
        File file2 = getCacheDir();
        long filesize = 0;
        filesize += CacheClear.getDirSize(file);
        filesize += CacheClear.getDirSize(file2);
        size = CacheClear.getFormatSize(filesize);
        return size;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == CLEAN_SUC) {
                String size = getDataSize();
                // "0.0Byte" is compared as the formatted text for an empty total, and is shown as
                // a blank label instead.
                tvCacheSize.setText(size.equals("0.0Byte") ? "" : size);
                ToastUtil.showToast("清除成功");
            }
        }
    };

    /**
     * 清除app缓存
     */
    public void clearAppCache() {

        // File deletion runs off the main thread so it does not block the UI. The result goes back
        // through handler because tvCacheSize may only be updated on the main thread.
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    CacheClear.cleanApplicationDataNoSP(UserCenterActivity.this);
                    msg.what = CLEAN_SUC;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEAN_FAIL;
                }
                // Sent in both outcomes, with CLEAN_SUC or CLEAN_FAIL in what.
                handler.sendMessage(msg);
            }
        }.start();
    }
}
