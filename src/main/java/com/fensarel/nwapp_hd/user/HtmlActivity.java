/*
 * Reads the serialized article from the intent, titles the toolbar with its name and loads its URL
 * in the layout's WebView with JavaScript enabled.
 */
package com.fensarel.nwapp_hd.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.WorkKnowledgeBean;

/**
 * One popular-science article: the page of the "product" extra (a WorkKnowledgeBean) in a
 * WebView, under the article's name.
 */
public class HtmlActivity extends BaseToolBarActivity {

    public HtmlActivity() {
        super(R.layout.activity_webview, R.string.content);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The caller must put a WorkKnowledgeBean under "product"; without it the cast yields null
        // and getName throws.
        WorkKnowledgeBean product = (WorkKnowledgeBean) getIntent().getSerializableExtra("product");
        setTitle(product.getName());
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(product.getUrl());
    }
}
