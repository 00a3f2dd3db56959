/*
 * Declares the Retrofit endpoints for password, signature and SMS-code login, password change and
 * reset, logout, the main menu, token fetch, push keyword updates and AI weather photo upload.
 * Apart from updatePushInfo, which sends a JSON body, and photoIdentifie, which uploads a
 * multipart part, every POST carries its data only as query parameters. Responses are mostly
 * wrapped in RestResult. checkPhone, resetPassword, showModel, findNewestFile and the two
 * JSONObject calls are the exceptions. Each method returns an unexecuted Call that the caller must
 * run.
 */
package com.fensarel.nwapp_hd.net.api;

import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.UpDateResponse;
import com.fensarel.nwapp_hd.bean.user.CheckPhoneEntity;
import com.fensarel.nwapp_hd.bean.user.ResetPwdEntity;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.bean.user.VisitLogEntity;
import com.fensarel.nwapp_hd.net.RestResult;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserService {

    /**
     * Sends username, sign, deviceid, deptype and the last argument, under the key version, as
     * query parameters on a POST with no body.
     */
    @POST("customer/sign/accountPasswordTypeLogin")
    Call<RestResult<UserEntity>> signTypeLogin(@Query("username") String username, @Query("sign") String sign
            , @Query("deviceid") String deviceid,
                                               @Query("deptype") String deptype,
                                               @Query("version") String verison);

    //用户密码类型登录
    @POST("customer/accountPasswordLogin")
    Call<RestResult<UserEntity>> typeLogin(@Query("username") String username, @Query("password") String password,
                                           @Query("deviceid") String deviceid);


    //用户密码类型登录
    @POST("customer/accountPasswordTypeLogin")
    Call<RestResult<UserEntity>> typeLogin(@Query("username") String username, @Query("password") String password,
                                           @Query("deviceid") String deviceid,@Query("deptype") String deptype);


    //获取验证码
    @POST("customer/message/verify")
    Call<RestResult<String>> verify(@Query("phoneNum") String phoneNum);

    //验证码登录
    @POST("customer/message/verifyLogin")
    Call<RestResult<UserEntity>> verifyLogin(@Query("phoneNum") String phoneNum, @Query("deviceid")String deviceid
            ,@Query("deptype") String deptype, @Query("version") String versionName);

    //查最新版本文件名
    @GET("customer/appVersion/findNewestFile")
    Call<UpDateResponse> findNewestFile(@Query("appType")String appType);

    /**
     * Shares its path with changeSignPassword. This variant also sends deptype, and Retrofit drops
     * any of these queries whose value is null.
     */
    @POST("customer/sign/changePassword")
    Call<RestResult<UserEntity>> changePassword(@Query("username")String username
    ,@Query("password")String password,@Query("newPassword")String newPassword,@Query("deptype") String deptype);


    /**
     * The response is CheckPhoneEntity itself rather than a RestResult wrapper, so callers read
     * its fields directly.
     */
    @POST("customer/sign/checkPhone")
    Call<CheckPhoneEntity> checkPhone(@Query("username")String username,@Query("deviceid") String deviceid
    ,@Query("deptype") String deptype);

    /**
     * Sends the same old and new password keys as changePassword but without deptype.
     */
    @POST("customer/sign/changePassword")
    Call<RestResult<UserEntity>> changeSignPassword(@Query("username")String username
            ,@Query("password")String password,@Query("newPassword")String newPassword);


    /**
     * Sends only username and deptype. The reply is ResetPwdEntity, not RestResult.
     */
    @POST("customer/sign/resetPassword")
    Call<ResetPwdEntity> resetPassword(@Query("username")String username,@Query("deptype") String deptype);


    /**
     * Uses the same username, deviceid and deptype keys as the four-argument typeLogin.
     */
    @POST("customer/logout")
    Call <RestResult <VisitLogEntity>> logout(@Query("username")String username, @Query("deviceid") String deviceid
            , @Query("deptype") String deptype);

    /**
     * userId travels as a query parameter on this bodiless POST.
     */
    @POST("customer/decision/showModel")
    Call<MainMenuResponse> showModel(@Query("userId") String userId);

    //获取token
    @GET("customer/getToken")
    Call<RestResult<String>> getToken(@Query("userId")String userId,
                                      @Query("appType")String appType
                ,@Query("version")String appVersionName);

    //更新针对某个用户的推送关键字
    @POST("customer/warn/updatePushInfo")
    @Headers({"Content-Type:application/json","Accept:application/json"})
    Call<JSONObject> updatePushInfo(@Body RequestBody requestBody);

    //天气AI识别图片
    @Multipart
    @POST("tile/aiWeather")
    Call<JSONObject> photoIdentifie(@Part MultipartBody.Part img, @Query("phone")String phone);

}
