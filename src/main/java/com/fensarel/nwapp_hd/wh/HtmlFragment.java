/*
 * Hosts a WebView that opens a meeting page for the logged-in user and lets that page use the
 * camera and microphone. initData applies the WebView settings and loads the page only when a user
 * entity is stored. The chrome client logs progress and console output. It answers capture
 * requests by granting video and audio capture and by asking Android for the matching runtime
 * permissions through checkPermissions. The view client keeps every navigation inside the same
 * WebView.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class HtmlFragment extends BaseFragment {
    WebView wv;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        wv = mView.findViewById(R.id.wv);
        // Both clients are attached before loadUrl, so the first load already goes through them.
        wv.setWebViewClient(new MyWebViewClient());
        wv.setWebChromeClient(new MyWebChromeClient());
        WebSettings setting = wv.getSettings();

        setting.setDefaultTextEncodingName("UTF-8");
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        setting.setAllowFileAccess(true); //设置支持文件流
        setting.setSupportZoom(true);
        setting.setLoadWithOverviewMode(true);
        // Mixed content is never allowed, so plain-http resources do not load inside the https
        // page.
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        setting.setGeolocationEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        // Without a stored user nothing is loaded and the WebView stays empty.
        UserEntity user = SpUtil.getUserEntity(getActivity());
        if (user != null) {
            // The user's id is appended as the page's id parameter, and RetrofitUtil.server then
            // produces the address that is loaded.
            String url = RetrofitUtil.server("https://www.video-meeting.example/videohtml/#/meeting?id="+user.getId());
            Log.e("test",url);
            wv.loadUrl(url);
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("test", newProgress + "onProgressChanged");

            super.onProgressChanged(view, newProgress);
        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.e("test", consoleMessage.message() + " level=" + consoleMessage.messageLevel());
            return super.onConsoleMessage(consoleMessage);
        }


        @Override
        public void onPermissionRequest(PermissionRequest request) {
            // Each video capture resource maps to CAMERA, and each audio capture resource maps to
            // RECORD_AUDIO and MODIFY_AUDIO_SETTINGS; other resources are neither requested nor
            // granted. E.g. a request for video and audio grants both and asks for three
            // permissions.
            String[] resources = request.getResources();
            List<String> listPermission = new ArrayList<>();
            List<String> grantResources = new ArrayList<>();
            for (String source : resources) {
                if ("android.webkit.resource.VIDEO_CAPTURE".equals(source)) {
                    listPermission.add("android.permission.CAMERA");
                    grantResources.add(source);
                } else if ("android.webkit.resource.AUDIO_CAPTURE".equals(source)) {
                    listPermission.add("android.permission.RECORD_AUDIO");
                    listPermission.add("android.permission.MODIFY_AUDIO_SETTINGS");
                    grantResources.add(source);

                }
            }
            // requestPermissions is asynchronous, so the grant or deny below happens without
            // waiting for the user's answer.
            checkPermissions(listPermission);
            // A request with no video or audio capture entry is denied.
            if (grantResources.isEmpty()) {
                request.deny();
            } else {
                request.grant(grantResources.toArray(new String[0]));
            }
        }
    }

    class MyWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();
            Log.e("test", "shouldOverrideUrlLoading" + url);
            // Returning true after loading the URL here keeps every link inside this WebView
            // instead of handing it to another app.
            webView.loadUrl(url);
            return true;

        }


    }

    /**
     * Request code sent with the runtime permission request.
     */
    private static final int PERMISSON_REQUESTCODE = 0;

    //先申请权限
    private void checkPermissions(List<String> list) {

        Log.d(TAG, "checkPermissions: 先执行权限请求");
        // Only permissions that still need a prompt are requested; an empty result makes no
        // request.
        List<String> strings = findDeniedPermissions(list);
        //判断如果存在没有允许的权限
        if (strings != null && strings.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), strings.toArray(new String[strings.size()]), PERMISSON_REQUESTCODE);
        }
    }

    //找到没有执行权限的数组
    private List<String> findDeniedPermissions(List<String> permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {

            // A permission counts as needing a prompt when it is not granted, or when Android says
            // a rationale should be shown.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_html;
    }
}
