/*
 * Declares one Retrofit GET that fetches UpdateInfo from an absolute URL, bypassing any configured
 * base URL.
 */
package com.fensarel.nwapp_hd.net.api;

import com.fensarel.nwapp_hd.bean.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateService {

    @GET("http://203.0.113.10:8082/api/current/checkUpdate")
    Call<UpdateInfo> getUpdateInfo();
}
