/*
 * Displays a web page inside the base toolbar activity: the address comes from the intent's "url"
 * extra, JavaScript is switched on, and once a page finishes loading its title replaces the
 * toolbar title.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;

public class WebViewActivity extends BaseToolBarActivity {

    public WebViewActivity() {
        super(R.layout.activity_webview, R.string.content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        WebView webView = findViewById(R.id.webview);
        // 设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // 页面加载完成后用网页标题作为标题
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                title.setText(view.getTitle());
            }
        });
        // The caller must put the address under the "url" key; title is the toolbar text view
        // inherited from the base class.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
