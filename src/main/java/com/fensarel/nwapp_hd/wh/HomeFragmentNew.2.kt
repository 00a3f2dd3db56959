package com.fensarel.nwapp_hd.wh

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.google.gson.Gson
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon
import com.fensarel.nwapp_hd.bean.MainMenuResponse
import com.fensarel.nwapp_hd.bean.UserLocation
import com.fensarel.nwapp_hd.bean.product.EmergencyBean
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.bean.user.UserEntity
import com.fensarel.nwapp_hd.cache.LocationCache
import com.fensarel.nwapp_hd.citymanager.AppGlobal
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.RetrofitUtil
import com.fensarel.nwapp_hd.net.Services
import com.fensarel.nwapp_hd.net.api.DocumentService
import com.fensarel.nwapp_hd.net.api.UserService
import com.fensarel.nwapp_hd.user.StaInfoBean
import com.fensarel.nwapp_hd.util.DateUtils
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView
import com.yayandroid.locationmanager.LocationManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Layout fields stay null until the base class binds them, so every use below relies on that
 * binding having run first.
 */
open class HomeFragmentNew : BaseFragment(), View.OnClickListener {

    var name: TextView? = null
    var name2: TextView? = null
    var dept2: TextView? = null
    var dept2_time: TextView? = null
    var warnView: NoticeViewWH? = null
    var hour_view: Today24HourView? = null
    var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    var ll_data3: LinearLayout? = null
    var v2: View? = null
    var ll_product_all: LinearLayout? = null
    var swiperefreshlayout: SwipeRefreshLayout? = null
    var tv_sun_start: TextView? = null
    var tv_sun_end: TextView? = null
    var cityName: String? = null

    var locationManager: LocationManager? = null;
    var mLocationClient: AMapLocationClient? = null
    var option: AMapLocationClientOption? = null

    // 用户站点信息
    var userStaInfo: String? = null;
    var adCity: String? = "";

    var modelList: List<MainMenuResponse.Data>? = null

    var modeStatus: Boolean = false

    var SELECT_ADDRESS = 0

    var data2: MutableList<EmergencyBean>? = ArrayList()

    var needPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    override fun getLayoutResourceId(): Int {
        // This runs before the layout is inflated so that adCity is set by the time the views are
        // filled.
        userStaInfo = SpUtil.getUserStaInfo(context);
        val customersBean = SpUtil.getCustomerBean(context)

        if (!TextUtils.isEmpty(userStaInfo)) {
            val json = Gson().fromJson(userStaInfo, StaInfoBean::class.java);
            if (customersBean != null){
                // A customer city containing "东宝" takes priority over the station name; in every
                // other case adCity comes from the stored station info.
                if (customersBean.city.contains("东宝")) {
                    adCity = customersBean.city
                }else{
                    adCity = json.name;
                }
            }else{
                adCity = json.name;
            }
        }
        return R.layout.fragment_wh_new
    }

    override fun initData() {
        swiperefreshlayout!!.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )

        // A pull-to-refresh repeats the location lookup and all three product requests.
        swiperefreshlayout!!.setOnRefreshListener {
            checkPermissions(needPermissions)
            getForecastImageProduct() //获取预报图
            getForecastImageProduct1()
            getTyphoonImageProduct1() //获取台风产品图
        }

        SpUtil.getModelNew(context)
        modelList = mutableListOf<MainMenuResponse.Data>()
        showModel()

        getForecastImageProduct() //获取预报图
        getForecastImageProduct1()
        getTyphoonImageProduct1() //获取台风产品图

    }

    fun showModel() {
        val user: UserEntity? = SpUtil.getUserEntity(context);
        val service = RetrofitUtil.getService(UserService::class.java)
        // A missing user falls back to the fixed id "1285", the same fallback that userLocation
        // uses.
        val phoneMode = service.showModel(if (user != null) "" + user.id else "1285");
        Log.e("test", phoneMode.request().url().toString())
        phoneMode.enqueue(object : DefaultCallBack<MainMenuResponse>() {
            override fun onSuccess(result: MainMenuResponse?) {
                resultData = result!!.resultData;

                SpUtil.setPushModel(context, Gson().toJson(result))
                ll_product_all!!.setOnClickListener {
                    for (d in resultData!!) {
                        if (d.path == "dec_decision") {
                            val intent =
                                Intent(context, WHCommonProductNewActivity::class.java);
                            // Both branches prepend a comma, so the result always starts with one.
                            // For example, children "天气公报" and "A" give ",天气公报,A".
                            var childs = "";
                            for ((i, child1) in d.children.withIndex()) {
                                childs += if (child1.path.equals("天气公报")) {
                                    "," + child1.path
                                } else {
                                    "," + child1.path
                                }
                            }
                            intent.putExtra("child", childs)
                            intent.putExtra("category", "决策气象服务产品")
                            intent.putExtra("title", d.name)
                            context!!.startActivity(intent)
                        }
                    }
                }
            }

            override fun onComplete() {
                super.onComplete()
                // The product boards load from this hook, not from onSuccess.
                requestDataList("天气公报,气象信息专报,长江流域重要气象报告", "决策气象服务产品")
            }
        })


    }

    var resultData: List<MainMenuResponse.Data>? = null;


    open fun getEmergencyData() {
        // The list is emptied before the request, so a stale first item is not shown while the
        // request is in flight.
        data2!!.clear()
        val service = RetrofitUtil.getService(DocumentService::class.java)
        val emergency = service.emergencyByDecision()
        Log.e("test", emergency.request().url().toString())
        emergency.enqueue(object : DefaultCallBack<List<EmergencyBean>>() {
            override fun onSuccess(result: List<EmergencyBean>?) {
                try {
                    if (result != null && result.size > 0) {
                        data2 =
                            result as MutableList<EmergencyBean>?

                        name2!!.text = "应急响应"
                        dept2!!.text = (data2!!.get(0).filename)
                        dept2_time!!.text =
                            DateUtils.format(
                                data2!!.get(0).createTime,
                                "yyyy年MM月dd日HH时"
                            ) + "发布"

                        // The listener reads data2 when it is clicked, not when it is set, so it
                        // opens whatever is first at that moment.
                        ll_data3!!.setOnClickListener {
                            val intent = Intent(context, WHCommonProductActivity::class.java);
                            intent.putExtra("url", data2!!.get(0).forecastProduct)
                            intent.putExtra("title","应急响应")
                            startActivity(intent)
                        }
                    } else {
                        ll_data3!!.visibility = View.GONE;
                        v2!!.visibility = View.GONE;
                    }
                    // Every outcome (data, empty list, exception or failure) ends in
                    // getWeatherMessage, so the rest of the page keeps loading.
                    getWeatherMessage();
                } catch (e: Exception) {
                    ll_data3!!.visibility = View.GONE;
                    v2!!.visibility = View.GONE;
                    getWeatherMessage();
                }
            }

            override fun onFail(call: Call<List<EmergencyBean>>?, t: Throwable?) {
                super.onFail(call, t)
                getWeatherMessage();
                ll_data3!!.visibility = View.GONE;
                v2!!.visibility = View.GONE;
            }
        })
    }

    private fun findLastServer(
        result: List<MetroWarnReponse>?,
        result_province: List<MetroWarnReponse>?
    ) {
        val style = SpUtil.getStyle(context)
        // -1 is passed when the style is neither 0 nor 1; styles 0 and 1 use dark text instead.
        var colorStyle = -1;
        if (style == 0 || style == 1) {
            colorStyle = Color.parseColor("#333333");
        }
        warnView!!.addNoticeNew(colorStyle, result, result_province)
        warnView!!.setOnWarnClickListener { }

        // Both lists are counted together. For example, 1 city warning plus 1 province warning
        // gives len 2, which starts flipping.
        var len = 0
        if (result != null) {
            if (result.size > 0) {
                len = result.size
            }
        }
        if (result_province != null) {
            if (result_province.size > 0) {
                len += result_province.size
            }
        }
        // 多于一条时才轮播
        if (len > 1) {
            warnView!!.startFlipping()
        }
    }

    /**
     * 获取产品列表
     */
    fun requestDataList(name: String, catalog: String) {
        val call = Services.getDocumentService().productListNew1(name, catalog)
        Log.e("test", call.request().url().toString())
        call.enqueue(RequestDataListCallback(catalog, this))
    }


    fun checkPermissions(permissions: Array<String>) {
        val needRequestPermissionList = findDeniedPermissions(permissions)
        // Permissions are never requested here. If any permission is missing, the location comes
        // from the saved default city or the server instead.
        if (needRequestPermissionList.size > 0) {
            userLocation(true);
        } else {
            //权限已申请，进行定位
            initLocation(true);
        }
        // The spinner stops right away, without waiting for the asynchronous location or product
        // calls to finish.
        swiperefreshlayout!!.isRefreshing = false;
    }

    fun userLocation(refresh: Boolean) {
        if (refresh) {
            val cityManagerDefault = LocationCache.getCityManagerDefault()
            // A chosen city other than "自动定位" is used as-is and skips the server query. A
            // coordinate lookup runs only when its areaCode is empty.
            if (cityManagerDefault != null && cityManagerDefault!!.cityName != "自动定位") {
                Log.e("test", cityManagerDefault!!.toString())
                if (TextUtils.isEmpty(cityManagerDefault!!.areaCode)) {
                    //用经纬度坐标获取areaCode
                    findCodeByLatAndLon(
                        cityManagerDefault!!.lat,
                        cityManagerDefault!!.lon,
                        cityManagerDefault!!.cityName,
                        cityManagerDefault
                    )
                }
                return
            }
        }
        val isLogin = SpUtil.isLogin(context)
        val userId = SpUtil.getUserid(context)
        val api = RetrofitUtil.getService(DocumentService::class.java)
        // A user who is not logged in is queried as "1285".
        val loc = api.userLocation(if (isLogin) userId else "1285")
        Log.e("test", loc.request().url().toString());
        loc.enqueue(object : DefaultCallBack<UserLocation?>() {
            override fun onFail(call: Call<UserLocation?>?, t: Throwable?) {
                //默认返回洪山区
                val location = FindAreaByLatLon(
                    30.513683f,
                    114.393450f,
                    "湖北省",
                    "武汉市",
                    "洪山区",
                    "420111"
                )
                // On failure the fixed default area is stored globally and cached, and it is
                // marked as not the user's real location.
                AppGlobal.getInstance().location = location
                //非现在居住地预报
                AppGlobal.getInstance().cityForecast = false
                LocationCache.put(location)
                findByLatAndLon(true, location)
            }

            override fun onSuccess(result: UserLocation?) {
                if (result != null && result.resultData != null) {
                    // Province and district are left empty here. Unlike the fallback paths, this
                    // location is not put into AppGlobal or LocationCache in this method.
                    val location = FindAreaByLatLon(
                        result.resultData.lat.toFloat(),
                        result.resultData.lon.toFloat(),
                        "",
                        result.resultData.name,
                        "",
                        result.resultData.adminCode
                    )
                    findByLatAndLon(true, location)
                } else {
                    //默认返回洪山区
                    val location = FindAreaByLatLon(
                        30.513683f,
                        114.393450f,
                        "湖北省",
                        "武汉市",
                        "洪山区",
                        "420111"
                    )
                    AppGlobal.getInstance().location = location
                    //非定位到的地方获取天气预报
                    AppGlobal.getInstance().cityForecast = false
                    LocationCache.put(location)
                    findByLatAndLon(true, location)
                }
            }
        })
    }

    /**
     * 获取没有申请的权限
     */
    fun findDeniedPermissions(permissions: Array<String>): List<String> {
        val needRequestPermissionList: MutableList<String> = java.util.ArrayList()
        for (perm in permissions) {
            // A permission also counts as denied when a rationale should be shown, even if it was
            // granted earlier.
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    perm
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(
                    activity!!, perm
                )
            ) {
                needRequestPermissionList.add(perm)
            }
        }
        return needRequestPermissionList
    }

    /**
     * This is a nested class rather than an inner class, so it reaches the fragment only through
     * the reference passed in.
     */
    class RequestDataListCallback internal constructor(
        private val catalog: String,
        private val home: HomeFragmentNew
    ) :
        Callback<ProductNewResponse> {
        override fun onResponse(
            call: Call<ProductNewResponse>,
            response: Response<ProductNewResponse>
        ) {
            // An error response has a null body, and this line throws on it.
            val products = response.body()!!.products
            when (catalog) {
                "决策气象服务产品" -> {

                    val weatherBoard =
                        home.rootView!!.findViewById<TextView>(R.id.weather_board)
                    val meteBoard =
                        home.rootView!!.findViewById<TextView>(R.id.mete_board)
                    val fishBoard =
                        home.rootView!!.findViewById<TextView>(R.id.fish_board)

                    // At least three products are expected, and positions 0, 1 and 2 map to the
                    // weather, meteorology and fish boards. A shorter list throws.
                    weatherBoard.text = products[0].sTitle
                    meteBoard.text = products[1].sTitle
                    fishBoard.text = products[2].sTitle
                    weatherBoard.setOnClickListener { }
                    meteBoard.setOnClickListener { }
                    fishBoard.setOnClickListener { }
                }
            }
        }

        /**
         * On failure the boards keep whatever text they already show.
         */
        override fun onFailure(
            call: Call<ProductNewResponse>,
            t: Throwable
        ) { }
    }

}
