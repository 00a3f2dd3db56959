/*
 * Loads a mobile web page in a WebView and, after each page finishes loading, runs script that
 * fills in the page's login form and submits it. Both the toolbar back button and the system back
 * key step back through the WebView history first. They close the screen only when no earlier page
 * remains.
 */
package com.fensarel.nwapp_hd.contact;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.net.RetrofitUtil;

public class WeatherVideoActivity extends BaseToolBarActivity {
    private static final String TAG = "WeatherVideoActivity";
    private WebView webView;

    public WeatherVideoActivity() {
        super(R.layout.activity_weather_video, R.string.title_activity_contact);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(R.id.webview);
        toolbar.findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    finish();
                }
            }
        });
        // JavaScript has to be on, or the javascript: URL run in onPageFinished has no effect.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Returning true stops the WebView from loading the URL, and false lets it load
                // the URL itself, so only a null hit-test result blocks navigation.
                if (hitTestResult == null) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every finished page, including the page reached after submitting.
                // The script looks up the userName and userPwd fields and the first typeLogin-btn
                // element, and a page without them fails inside the page, not in Java.
                Log.d(TAG, "onPageFinished: " + url);
                // Fills in the login form of the loaded page
                webView.loadUrl("javascript:(function() { " +
                        "document.getElementById('userName').value = 'USER_NAME_PLACEHOLDER';" +
                        "document.getElementById('userPwd').value='PASSWORD_PLACEHOLDER';" +
                        "document.getElementsByClassName('typeLogin-btn')[0].click();" +
                        "})()");

            }
        });
        // The start URL is whatever RetrofitUtil.server returns for this fixed address.
        webView.loadUrl(RetrofitUtil.server("http://203.0.113.10:8888/mobile/m_index.html"));
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "canGoBack: " + webView.canGoBack());
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
