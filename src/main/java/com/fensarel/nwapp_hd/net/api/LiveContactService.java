/*
 * Declares the live-video endpoints. Each annotation carries an absolute URL, which Retrofit uses
 * in place of the base URL. Login posts one form-encoded params field, and the list and video
 * calls take the session's Cookie header as an explicit argument on each call.
 */
package com.fensarel.nwapp_hd.net.api;

import com.alibaba.fastjson.JSONArray;
import com.fensarel.nwapp_hd.bean.DemandContentList;
import com.fensarel.nwapp_hd.bean.LiveContentList;
import com.fensarel.nwapp_hd.bean.LiveLoginEntity;
import com.fensarel.nwapp_hd.bean.LiveVideoEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveContactService {

    @GET("http://203.0.113.10:8082/web/broad_user.json")
    Call<JSONArray> broad_user();

    @FormUrlEncoded
    @POST("http://203.0.113.20:8888/api/v1/vrs/login")
    Call<LiveLoginEntity> liveLogin(@Field("params") String params);

    @GET("http://203.0.113.20:8888/api/v1/vrs/liveroom")
    Call<LiveContentList> getLiveList(@Header("Cookie") String cookie);

    /**
     * encoded = true keeps slashes in path as they are. Because the value follows the port
     * directly, it must begin with "/", e.g. "/a/b".
     */
    @GET("http://203.0.113.20:8888{path}")
    Call<LiveVideoEntity> getLiveVideo(@Path(value = "path", encoded = true) String path, @Header("Cookie") String cookie);

    /**
     * The times are sent as the plain long values the caller supplies.
     */
    @GET("http://203.0.113.20:8888/api/v1/vrs/program")
    Call<DemandContentList> getDemandList(@Query("starttime") long starttime, @Query("endtime") long endtime,@Query("folderid")int folderid, @Header("Cookie") String cookie);

}
