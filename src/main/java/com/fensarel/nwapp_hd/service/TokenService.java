package com.fensarel.nwapp_hd.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.fensarel.nwapp_hd.net.RestResult;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.update.UpdateUtil;
import com.fensarel.nwapp_hd.util.SpUtil;

import retrofit2.Response;

/**
 * Renews the session token when AlarmssReceiver starts it: the same getToken call as
 * MainActivity.getToken, run on the service's worker thread; a non-empty answer is stored.
 */
public class TokenService extends IntentService {

    public TokenService() {
        super("TokenService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Response<RestResult<String>> response = Services.getUserService().getToken(
                    SpUtil.isLogin(this) ? SpUtil.getUserid(this) : "",
                    "决策版",
                    UpdateUtil.getVersionName(getApplicationContext())).execute();
            RestResult<String> result = response.body();
            if (result != null && !TextUtils.isEmpty(result.getResultData())) {
                SpUtil.setToken(this, result.getResultData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
