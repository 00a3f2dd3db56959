/*
 * Builds a screen's view tree in code: a vertical LinearLayout root holding an optional status-bar
 * spacer and then the subclass layout given by resource id. onCreate assembles and shows the root
 * and locks portrait. It then calls the empty hooks initParms, initView, setListener and initData
 * in that order, so subclasses add behaviour without overriding onCreate.
 */
package com.fensarel.nwapp_hd.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#4189ff");
    /**
     * Vertical root: the spacer, when added, comes first and the content last; subclasses may
     * insert views between them.
     */
    protected LinearLayout mRootView;
    /**
     * Computed from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    private int resId;
    protected View mView;
    protected boolean isSteepStatusBar = true;
    protected View statusBar;
    private int defaultStatusBarColor = Color.parseColor("#4189ff");

    /**
     * The three-argument constructor stores its flag argument in isSteepStatusBar, which a
     * subclass may still change before onCreate.
     */
    public BaseActivity(int resId) {
        // Defaults to no status-bar spacer and the default colour.
        this(resId, false);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar) {
        this(resId, isSteepStatusBar, DEFAULT_STATUS_BAR_COLOR);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar, int defaultStatusBarColor) {
        this.resId = resId;
        this.isSteepStatusBar = isSteepStatusBar;
        this.defaultStatusBarColor = defaultStatusBarColor;
    }


    protected void setListener() {
    }

    protected void initParms(Intent intent) {
    }

    /**
     * Before KITKAT no spacer is made and the flag is cleared, so code that picks child indices
     * from isSteepStatusBar matches the real layout. The window flags are set in both cases.
     */
    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar = new View(this);
            // First in the root: it keeps the status bar's height clear, as the content is laid out under it.
            mRootView.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.getStatusBarHeight(this)));
        } else {
            isSteepStatusBar = false;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = new LinearLayout(BaseActivity.this);
        mRootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setOrientation(LinearLayout.VERTICAL);
        if (isSteepStatusBar) {
            steepStatusBar();
        }
        // Inflated with the root as parent so its layout params are built for a LinearLayout, but
        // not attached here; it is added after the background swap.
        mView = LayoutInflater.from(BaseActivity.this).inflate(resId, mRootView, false);
        // the content's background moves to the root so it also covers the toolbar area
        mRootView.setBackgroundDrawable(mView.getBackground());
        // Cleared so the same background is not drawn a second time on top of the root's.
        mView.setBackgroundResource(0);
        mRootView.addView(mView);
        setContentView(mRootView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Hooks run after setContentView, so they can look up views by id.
        initParms(getIntent());
        initView(savedInstanceState);
        setListener();
        initData();
    }

    protected void initData() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    public void setBackGroundResource(int resourceId) {
        mRootView.setBackgroundResource(resourceId);
    }

    public void setBackGround(Drawable drawable) {
        mRootView.setBackgroundDrawable(drawable);
        // Passes transparent to a hook that is empty here; subclasses may override it to colour
        // their status bar. setBackGroundResource does not call it.
        setStatusBarBgColor(Color.TRANSPARENT);
    }

    protected void setStatusBarBgColor(int color) {
    }

    /**
     * Unchecked cast: the caller's T is not verified, so a mismatched type fails with
     * ClassCastException where the result is assigned.
     */
    protected <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }


    @Override
    public void onClick(View v) {
    }


    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

}
