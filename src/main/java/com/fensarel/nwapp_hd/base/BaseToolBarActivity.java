/*
 * Extends the base activity with a toolbar inflated in code and placed between the status-bar
 * spacer and the content. In the base onCreate's initView hook it inflates the toolbar, looks up
 * its views, wires the back button, colours the spacer and installs the toolbar as the support
 * action bar. Title and subtitle setters write to those views, so they work only after onCreate.
 */
package com.fensarel.nwapp_hd.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fensarel.nwapp_hd.R;

import java.util.List;

public abstract class BaseToolBarActivity extends BaseActivity {
    protected Toolbar toolbar;
    public TextView title;
    public TextView subtitle;
    public TextView tvDownload;
    private int mTitleResId;
    private boolean isBlueToolbar;
    protected CheckBox cbCheck;
    protected TextView tvShare;

    public BaseToolBarActivity(int resId, int titleResId) {
        super(resId);
        mTitleResId = titleResId;
        // Overrides the false that super(resId) stored, so toolbar screens get a status-bar spacer
        // unless a subclass clears the flag before onCreate.
        isSteepStatusBar = true;
        isBlueToolbar = false;
    }

    /**
     * Read when the back button is clicked, not when it is wired, so setOnBackListener takes
     * effect at any time.
     */
    private OnBackListener onBackListener = new OnBackListener() {
        @Override
        public void onBack(View view) {
            finish();
        }
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Inflated without a parent, so the toolbar layout's root attributes are dropped and
        // LinearLayout's default params apply when it is added.
        toolbar = (Toolbar) (isBlueToolbar ? LayoutInflater.from(this).inflate(R.layout.layout_toolbar, null) : LayoutInflater.from(this).inflate(getToolbarLayoutId(), null));
        initToolBar();
        setToolbarListener();
        if (isBlueToolbar && statusBar != null) {
            // statusBar exists only if steepStatusBar ran during onCreate; without it neither
            // colour is set.
            statusBar.setBackgroundColor(getResources().getColor(R.color.default_toolbar_bg_color));

        } else if (statusBar != null) {
            statusBar.setBackgroundColor(Color.WHITE);
        }
        // Index 1 puts it after the spacer; when the flag is false, including after steepStatusBar
        // cleared it, there is no spacer and index 0 puts it first.
        mRootView.addView(toolbar, isSteepStatusBar ? 1 : 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Both toolbar layouts need views with ids title, subtitle and tv_download, since those are
     * used at once; subtitle and download start hidden.
     */
    private void initToolBar() {
        title = toolbar.findViewById(R.id.title);
        title.setText(getString(mTitleResId));
        subtitle = toolbar.findViewById(R.id.subtitle);
        subtitle.setVisibility(View.GONE);
        tvDownload = toolbar.findViewById(R.id.tv_download);
        tvDownload.setVisibility(View.GONE);
        cbCheck = toolbar.findViewById(R.id.cb_check);
        tvShare = toolbar.findViewById(R.id.tv_share);
    }


    protected void setToolbarListener() {
        toolbar.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackListener.onBack(view);
            }
        });
    }

    protected void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        toolbar.setOnMenuItemClickListener(listener);
    }

    public void setToolbarBlue(boolean isBlue) {
    }


    private int getToolbarLayoutId() {
        return R.layout.layout_toolbar_white;
    }

    /**
     * Scans every installed package without stopping early and returns true when any name equals
     * the given one; a null name gives false.
     */
    public static boolean hasApp(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        boolean isInstall = false;
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(appPackageName))
                isInstall = true;
        }
        return isInstall;
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setSubtitle(String text) {
        // Null or empty text hides the subtitle without clearing it, so getSubtitle still returns
        // the last text set.
        if (TextUtils.isEmpty(text))
            subtitle.setVisibility(View.GONE);
        else {
            subtitle.setText(text);
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getToolBarTitle() {
        return title.getText();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public interface OnBackListener {
        void onBack(View view);
    }

    protected void setToolBarBgColor(int color) {
        if (isSteepStatusBar)
            setStatusBarBgColor(color);
        toolbar.setBackgroundColor(color);
    }

    public String getSubtitle() {
        return subtitle.getText().toString();
    }

    protected void setStatusBarTransparent(boolean break_through) {
        // Only changes the flag; onCreate reads it once, so calling this after onCreate does not
        // add or remove the spacer.
        isSteepStatusBar = break_through;
    }
}
