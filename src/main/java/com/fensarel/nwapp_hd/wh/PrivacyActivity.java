/*
 * Shows the privacy policy page in a WebView under a header styled by the saved style index.
 * onCreate reads the style first because setLightStatusBar needs it and runs before the layout is
 * inflated. initView then colours the header, back icon, title and background for that style and
 * loads the page. Portrait orientation is forced.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;

public class PrivacyActivity extends AppCompatActivity {
    private LinearLayout root;
    private ImageView back;
    private int styleIndex = 0;
    private WebView webView;
    private LinearLayout ll;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState)

        ;
        styleIndex = SpUtil.getStyle(PrivacyActivity.this);

        setLightStatusBar();
        setContentView(R.layout.user_activity_privacy);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initView(savedInstanceState);
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏全透明
            int code = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // Styles 0 and 1 get light headers in initView, so they ask for dark status-bar icons;
            // every other value keeps light icons and adds LAYOUT_STABLE.
            if (styleIndex == 0 || styleIndex == 1) {
                code |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                code |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }

            getWindow().getDecorView().setSystemUiVisibility(code);

            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        ll = (LinearLayout) findViewById(R.id.ll_head);
        tv_title = (TextView) findViewById(R.id.tv_title);
        root = (LinearLayout) findViewById(R.id.root);
        back = (ImageView) findViewById(R.id.back);



        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        // Styles 0 to 3 each set header colour, back icon, title colour and page background
        // together; any other value keeps the layout's own look. The headers for styles 1 and 2
        // are translucent (alpha 4D), and the header for style 3 is opaque.
        if (styleIndex == 0) {
            ll.setBackgroundColor(Color.WHITE);
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_white));
        } else if (styleIndex == 1) {
            ll.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_gray_wh));
            tv_title.setTextColor(Color.parseColor("#333333"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_sky_blue));
        } else if (styleIndex == 2) {
            ll.setBackgroundColor(Color.parseColor("#4D000000"));
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_dark_blue));
        } else if (styleIndex == 3) {
            back.setImageDrawable(getResources().getDrawable(R.mipmap.ic_back_white_wh));
            ll.setBackgroundColor(Color.parseColor("#1A1A1A"));
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
            root.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_user_center_black));
        }

        webView = (WebView) findViewById(R.id.wv);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript and DOM storage are on for the page's scripts, while file access, cross
        // access from file URLs and, from API 21, mixed HTTP content on HTTPS pages are all
        // refused.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 设置此属性，可任意比例缩放。
        webSettings.setUseWideViewPort(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // With no cache, each opening fetches the policy page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());
        // The address goes through RetrofitUtil.server first, and its result is the URL actually
        // loaded.
        webView.loadUrl(RetrofitUtil.server("http://203.0.113.10:8082/web/privacy_policy_hd.html"));

    }

    /**
     * Keeps link navigation inside this WebView; onPageFinished adds nothing beyond the default.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //在当前的webview中跳转到新的url
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Closes the screen only for the back icon; other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
