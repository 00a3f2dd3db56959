/*
 * Two raw downloads, each fetching any caller-given address through @Url and returning the
 * unparsed ResponseBody.
 */
package com.fensarel.nwapp_hd.net.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    Call<ResponseBody> getApk(@Url String url);

    @GET
    Call<ResponseBody> getPdf(@Url String url);
}
