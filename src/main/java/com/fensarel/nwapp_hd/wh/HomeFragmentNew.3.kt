package com.fensarel.nwapp_hd.wh

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.adapter.WeatherMessageAdapter
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon
import com.fensarel.nwapp_hd.bean.product.EmergencyBean
import com.fensarel.nwapp_hd.bean.product.Product
import com.fensarel.nwapp_hd.bean.product.ProductResponseNew
import com.fensarel.nwapp_hd.cache.LocationCache
import com.fensarel.nwapp_hd.citymanager.AppGlobal
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.Services
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.Util
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration
import com.yayandroid.locationmanager.configuration.LocationConfiguration
import com.yayandroid.locationmanager.configuration.PermissionConfiguration
import retrofit2.Call

class HomeFragmentNew : BaseFragment(), View.OnClickListener {

    private var modeStatus: Boolean = false
    private var check_mode: ImageView? = null
    private var style_mode: ImageView? = null
    private var llHead: LinearLayout? = null
    private var tvAddress: TextView? = null
    /**
     * The current colour style: 0 white, 1 dark blue, 2 black. 3 is handled like 2 when clicked
     * but is never assigned here.
     */
    private var indexStyle: Int = 0
    private var rvMenu: RecyclerView? = null
    private var rv_notice: RecyclerView? = null
    private var mLocationClient: AMapLocationClient? = null
    private var option: AMapLocationClientOption? = null
    private var user_detail: ImageView? = null
    private var rl_weather: RadiusLinearLayout? = null
    var product: String? = null
    /**
     * Emergency products. Only the first element is merged into the message list.
     */
    private var data2: MutableList<EmergencyBean>? = ArrayList()
    /**
     * Both coarse and fine location are checked when listeners are set up, before any fix is
     * requested.
     */
    private var needPermissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    )
    //消息列表的适配器,不仅包含的是 预报产品 还包括 应急产品
    private var weatherMessageAdapter: WeatherMessageAdapter? = null

    /**
     * Request code for opening the city manager, matched in onActivityResult.
     */
    private val REQUEST_WEAFRAG_CITYMANAGER: Int = 0
    private var adCode: String = ""
    private var cityName: String = ""
    @SuppressLint("SetTextI18n")
    private fun initLocation(refresh: Boolean) {
        Log.e("test","initLocation")
        // With refresh true, a saved default city other than the "自动定位" entry replaces GPS
        // entirely, and the method returns whether or not an area-code lookup was needed. Passing
        // false always asks for a fresh fix.
        if (refresh) {
            val cityManagerDefault = LocationCache.getCityManagerDefault()
            if (cityManagerDefault != null && !cityManagerDefault.cityName.equals("自动定位")){
                Log.e("test",cityManagerDefault.toString())
                if (cityManagerDefault.areaCode.isNullOrEmpty()) {
                    //调用接口查询行政区码和名字
                    findCodeByLatAndLon(cityManagerDefault.lat, cityManagerDefault.lon, cityManagerDefault.cityName, cityManagerDefault)
                }
                return
            }
        }
        // 初始化定位
        mLocationClient = AMapLocationClient(context)
        // 初始化AMapLocationClientOption对象
        option = AMapLocationClientOption()

        mLocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation?) {
                if (amapLocation != null) {
                    // errorCode 0 means success. Any other code, or a null result, falls back to
                    // userLocation with the same refresh flag.
                    if (amapLocation.errorCode == 0) {
                        //定位成功回调信息，设置相关消息
                        val findAreaByLatLon = FindAreaByLatLon()
                        // Coordinates are stored as Float, then widened back to Double for the
                        // requests. The requests, AppGlobal and LocationCache therefore all carry
                        // the same rounded values.
                        findAreaByLatLon.lat = amapLocation.latitude.toFloat()
                        findAreaByLatLon.lon = amapLocation.longitude.toFloat()
                        Log.e("test", "定位成功: ")
                        adCode = amapLocation.adCode

                        // The address is the city followed by the district, with no separator.
                        tvAddress!!.text = amapLocation.city + amapLocation.district
                        Log.e("test", "requestData")
                        requestData(findAreaByLatLon.lat.toDouble(), findAreaByLatLon.lon.toDouble())
                        requestDayData(findAreaByLatLon.lat.toDouble(), findAreaByLatLon.lon.toDouble())
                        getEmergencyData()
                        val appGlobal = AppGlobal.getInstance()
                        appGlobal.setCityForecast(false)
                        appGlobal.location = findAreaByLatLon
                        LocationCache.put(findAreaByLatLon)
                    } else {
                        userLocation(refresh)
                    }
                } else {
                    userLocation(refresh)
                }
            }
        })
        //设置定位场景
        option!!.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        option!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // A one-shot request: each startLocation yields a single callback. isLocationCacheEnable
        // lets that result come from the client's cache.
        option!!.isOnceLocation = true
        option!!.isLocationCacheEnable = true

        if (mLocationClient != null) {
            mLocationClient!!.setLocationOption(option)
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
    }

    /**
     * A single-shot request (keepTracking false) that asks only for fine location. Google Play
     * Services is tried first, with fallback to the default providers. 300000 ms is five minutes,
     * used both as the update interval and as the oldest acceptable reading; 2000 and 3000 ms are
     * wait periods.
     */
    fun getLocationConfiguration(): LocationConfiguration {
        return LocationConfiguration.Builder()
                .keepTracking(false)
                .askForPermission(PermissionConfiguration.Builder()
                        .rationaleMessage("Gimme the permission!")
                        .requiredPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                        .build())
                .useGooglePlayServices(GooglePlayServicesConfiguration.Builder()
                        .fallbackToDefault(true)
                        .askForGooglePlayServices(false)
                        .askForSettingsApi(true)
                        .failOnSettingsApiSuspended(false)
                        .ignoreLastKnowLocation(false)
                        .setWaitPeriod(2000)
                        .build())
                .useDefaultProviders(DefaultProviderConfiguration.Builder()
                        .requiredTimeInterval(300000)
                        .requiredDistanceInterval(0)
                        .acceptableAccuracy(5.0f)
                        .acceptableTimePeriod(300000)
                        .gpsMessage("Turn on GPS?")
                        .setWaitPeriod(2, 2000)
                        .setWaitPeriod(3, 3000)
                        .build())
                .build()
    }

    fun getWeatherMessageAdapter(): WeatherMessageAdapter? {
        return weatherMessageAdapter
    }

    fun setWeatherMessageAdapter(weatherMessageAdapter: WeatherMessageAdapter?) {
        this.weatherMessageAdapter = weatherMessageAdapter
    }

    private fun getWeatherMessage() {
        // The second argument names three products in one comma-separated string.
        val call = Services.getDocumentService().findFileNameByCatalogAndName("决策气象服务产品", "防汛抗旱快报,气象信息专报,631简讯");
        Log.e("test", call.request().url().toString() + "")
        call.enqueue(object : DefaultCallBack<ProductResponseNew>() {
            override fun onSuccess(result: ProductResponseNew) {
                if (result.data != null && result.data!!.size > 0) {
                    if (data2 != null && data2!!.size > 0) {
                        // When the newest product's type contains "防汛抗旱", the emergency item goes
                        // second, just below it; otherwise it goes first. Only the first entry of
                        // data2 is ever shown.
                        if (result.data!![0].fileType!!.contains("防汛抗旱", false)){
                            val product = Product()
                            product.fileType = "应急响应"
                            product.filename = data2!![0].filename
                            product.dateTime = data2!![0].createTime
                            product.url = data2!![0].forecastProduct
                            result.data!!.add(1, product)
                        } else {
                            val product = Product()
                            product.fileType = "应急响应"
                            product.filename = data2!![0].filename
                            product.dateTime = data2!![0].createTime
                            product.url = data2!![0].forecastProduct
                            result.data!!.add(0, product)
                        }
                    }
                    // The adapter is rebuilt on each response rather than updated, and it picks up
                    // the current indexStyle.
                    weatherMessageAdapter = WeatherMessageAdapter(context, result.data, indexStyle,resultData)
                    rv_notice!!.adapter = weatherMessageAdapter
                    rl_weather!!.visibility = View.VISIBLE
                } else if (data2!=null && data2!!.size > 0) {
                    val products: MutableList<Product> = ArrayList()
                    val product = Product()
                    product.fileType = "应急响应"
                    product.filename = data2!![0].filename
                    product.dateTime = data2!![0].createTime
                    product.url = data2!![0].forecastProduct
                    products.add(0, product)
                    weatherMessageAdapter = WeatherMessageAdapter(context, products, indexStyle,resultData)
                    rv_notice!!.adapter = weatherMessageAdapter

                    rl_weather!!.visibility = View.VISIBLE
                }
            }

            override fun onFail(call: Call<ProductResponseNew>, t: Throwable) {
                super.onFail(call, t)
                // The panel is hidden first and shown again only if an emergency entry exists to
                // list on its own.
                rl_weather!!.visibility = View.GONE
                if (data2!=null && data2!!.size > 0) {
                    val products: MutableList<Product> = ArrayList()
                    val product = Product()
                    product.fileType = "应急响应"
                    product.filename = data2!![0].filename
                    product.dateTime = data2!![0].createTime
                    product.url = data2!![0].forecastProduct
                    products.add(0, product)
                    weatherMessageAdapter = WeatherMessageAdapter(context, products, indexStyle,resultData)
                    rv_notice!!.adapter = weatherMessageAdapter

                    rl_weather!!.visibility = View.VISIBLE
                } else {
                    rl_weather!!.visibility = View.GONE
                }
            }
        })
    }

    fun setHandler(handler: Handler) {
        this.handler = handler
    }

    fun getHandler(): Handler {
        return handler
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // RESULT_OK takes the city picked in the manager. Result code 10 calls
            // initLocation(false), so any saved default city is bypassed and GPS runs.
            REQUEST_WEAFRAG_CITYMANAGER -> when (resultCode) {
                Activity.RESULT_OK -> {
                    val defaultCity = LocationCache.getDefaultCity()
                    if (defaultCity != null) {
                        val cityName = defaultCity.cityName
                        val cityCounty = SpUtil.getCityCounty(context)
                        // The county prefix is shown only when the map has a non-empty entry that
                        // differs from the city name. For example, county "A" for city "B" shows
                        // "AB", while equal names are not printed twice.
                        if (cityCounty != null && !TextUtils.isEmpty(cityCounty.get(cityName)) && cityCounty[cityName] != cityName) {
                            tvAddress!!.text = cityCounty.get(cityName) + cityName
                        } else {
                            tvAddress!!.text = cityName
                        }
                        val findAreaByLatLon = FindAreaByLatLon(defaultCity.lat, defaultCity.lon, "", "", defaultCity.cityName, "")
                        val appGlobal = AppGlobal.getInstance()
                        appGlobal.location = findAreaByLatLon
                        appGlobal.setCityForecast(false)
                        LocationCache.put(findAreaByLatLon)
                        findByLatAndLon(true, findAreaByLatLon)
                    }
                }
                //城市管理返回 10 时重新定位
                10 -> initLocation(false)
            }
        }
    }

    override fun setListener() {
        checkPermissions(needPermissions)
        llHead!!.setPadding(0, Util.getStatusBarHeight(context), 0, 0)
        tvAddress!!.setOnClickListener { toCityManager() }
        check_mode!!.setOnClickListener{
            if (modeStatus){
                rvMenu!!.visibility = View.GONE
                when(indexStyle){
                    0 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_open))
                    1 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_open))
                    2 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_mode_open))
                    3 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_mode_open))
                }
            } else {
                rvMenu!!.visibility = View.VISIBLE
                when(indexStyle){
                    0 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    1 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    2 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_mode_close))
                    3 -> check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_mode_close))
                }
            }
            // modeStatus is true while the menu is visible. A click hides the menu when the flag
            // is true and shows it when false, then flips the flag.
            modeStatus = !modeStatus
        }
        style_mode!!.setOnClickListener {
            // Styles cycle 0 → 1 → 2 → 0, and 3 only leads back to 0. Each branch sets indexStyle
            // before initMenu, so the menu is rebuilt in the new style.
            when(indexStyle){
                0 -> {
                    rl_weather!!.setBackgroundColor(resources.getColor(R.color.dark_blue))
                    style_mode!!.setBackgroundColor(resources.getColor(R.color.dark_blue))
                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_style))
                    check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_dark_blue_mode_close))
                    ll_style.setBackgroundColor(resources.getColor(R.color.dark_blue))
                    indexStyle = 1
                    initMenu()
                }
                1 -> {
                    rl_weather!!.setBackgroundColor(resources.getColor(R.color.black))
                    style_mode!!.setBackgroundColor(resources.getColor(R.color.black))
                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_style))
                    check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_black_mode_close))
                    ll_style.setBackgroundColor(Color.parseColor("#1c1c1c"))
                    indexStyle = 2
                    initMenu()
                }
                2 -> {
                    rl_weather!!.setBackgroundColor(resources.getColor(R.color.white))
                    style_mode!!.setBackgroundColor(resources.getColor(R.color.white))
                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_style))
                    check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    ll_style.setBackgroundColor(Color.parseColor("#d3d3d3"))
                    indexStyle = 0
                    initMenu()
                }
                3 -> {
                    rl_weather!!.setBackgroundColor(resources.getColor(R.color.white))

                    style_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_style))
                    check_mode!!.setImageDrawable(resources.getDrawable(R.mipmap.ic_white_mode_close))
                    ll_style.setBackgroundColor(Color.parseColor("#d3d3d3"))
                    indexStyle = 0
                    initMenu()
                }
            }
        }
        user_detail!!.setOnClickListener {
            val intent = Intent(context, UserDetailActivity::class.java)
            startActivity(intent)
        }
    }
}
