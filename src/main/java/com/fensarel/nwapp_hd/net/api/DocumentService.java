/*
 * Declares the Retrofit GET endpoints for product details and lists, push messages, warnings,
 * emergency lists, the offline menu and images, catalog file names, a generic download and a user
 * location lookup. Each method only builds a Call, which sends nothing until the caller executes
 * or enqueues it. Paths resolve against the Retrofit base URL, except for download.
 */
package com.fensarel.nwapp_hd.net.api;

import com.fensarel.nwapp_hd.bean.UserLocation;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.forecast.PspProductTypeEntity;
import com.fensarel.nwapp_hd.bean.product.EmergencyBean;
import com.fensarel.nwapp_hd.bean.product.OfflineProduct;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.bean.product.ProductResponseNew;
import com.fensarel.nwapp_hd.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp_hd.bean.push.PushMsg;
import com.fensarel.nwapp_hd.wh.Data;
import com.fensarel.nwapp_hd.wh.ProductNewResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DocumentService {


    @GET("serviceproduct/getDetailProduct")
    Call<Product> getDetailProduct(@Query("pushid") long pushid);

    /**
     * The page and size are fixed in the annotation, so every call asks for page 0 with three
     * items and the caller cannot change either.
     */
    @GET("serviceproduct/getPushMessage?page=0&size=3")
    Call<PageResult<PushMsg>> getPushMessage();

    @GET("serviceproduct/getLatestWarn")
    Call<PspProductTypeEntity> getLatestWarn();

    @GET("serviceproduct/product")
    Call<ProductResponse> productList(@Query("catalog")String catalog,@Query("name")String name);

    /**
     * Same endpoint as the two-argument form, with a size added; in both forms Retrofit leaves a
     * null catalog or name out of the query.
     */
    @GET("serviceproduct/product")
    Call<ProductResponse> productList(@Query("catalog")String catalog,@Query("name")String name,@Query("size")int size);

    @GET("serviceproduct/emergency")
    Call<List<EmergencyBean>> emergency();

    @GET("serviceproduct/emergencyByDecision")
    Call<List<EmergencyBean>> emergencyByDecision();

    @GET("serviceproduct/getProductMenu")
    Call<List<OfflineProduct>> getOfflineMenu();

    @GET("serviceproduct/secondCatalogProduct")
    Call<ProductResponse> secondCatalogProduct(@Query("catalog")String catalog,@Query("secondCatalog")String secondCatalog);

    @GET("serviceproduct/eventReminder/findFileNameByCatalogAndName")
    Call<ProductResponseNew> findFileNameByCatalogAndName(@Query("catalog")String catalog, @Query("nameList")String nameList);


    @GET("serviceproduct/productListNew")
    Call<ProductNewResponse> productListNew1(@Query("name")String name, @Query("catalog")String catalog);


    @GET("serviceproduct/productList")
    Call<Data> productListNew(@Query("name")String name, @Query("catalog")String catalog);


    @GET
    Call<ResponseBody> download(@Url String url);





    @GET("tile/livepicture/getDayImg?type=forcastimage")
    Call<Rain24ProductEntity> getOfflineImg(@Query("element")String element,@Query("datetime")String datetime,@Query("size")int size);


    /**
     * A shortcut in which element and datetime are fixed in the annotation, so only size varies;
     * the three-argument form above fixes only type.
     */
    @GET("tile/livepicture/getDayImg?type=forcastimage&element=rain24&datetime=08:00:00")
    Call<Rain24ProductEntity> getOfflineImg(@Query("size")int size);

    @GET("customer/pithc/userLocation")
    Call<UserLocation> userLocation(@Query("id")String id);
}
