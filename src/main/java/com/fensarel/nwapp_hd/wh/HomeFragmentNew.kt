package com.fensarel.nwapp_hd.wh

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.adapter.TyphoonAdapter
import com.fensarel.nwapp_hd.adapter.WeatherMessageAdapter
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon
import com.fensarel.nwapp_hd.bean.MainMenuResponse
import com.fensarel.nwapp_hd.bean.TyphoonForecast
import com.fensarel.nwapp_hd.bean.UserLocation
import com.fensarel.nwapp_hd.bean.forecast.HourGrid
import com.fensarel.nwapp_hd.bean.forecast.HourGridMessage
import com.fensarel.nwapp_hd.bean.forecast.MessageDay
import com.fensarel.nwapp_hd.bean.live.CurrentWeather
import com.fensarel.nwapp_hd.bean.product.EmergencyBean
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.bean.product.Product
import com.fensarel.nwapp_hd.bean.product.ProductResponseNew
import com.fensarel.nwapp_hd.bean.user.UserEntity
import com.fensarel.nwapp_hd.cache.LocationCache
import com.fensarel.nwapp_hd.citymanager.AppGlobal
import com.fensarel.nwapp_hd.citymanager.CityManage
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.RetrofitUtil
import com.fensarel.nwapp_hd.net.Services
import com.fensarel.nwapp_hd.net.api.DocumentService
import com.fensarel.nwapp_hd.net.api.ForecastService
import com.fensarel.nwapp_hd.net.api.UserService
import com.fensarel.nwapp_hd.user.StaInfoBean
import com.fensarel.nwapp_hd.user.login.LoginActivity
import com.fensarel.nwapp_hd.user.message.MessageEvent
import com.fensarel.nwapp_hd.util.DateUtil
import com.fensarel.nwapp_hd.util.DateUtils
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.Util
import com.fensarel.nwapp_hd.util.Utils
import com.fensarel.nwapp_hd.util.WeatherUtils
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_hd.wh.radius.RadiusRelativeLayout
import com.google.gson.Gson
import com.yayandroid.locationmanager.LocationManager
import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration
import com.yayandroid.locationmanager.configuration.GooglePlayServicesConfiguration
import com.yayandroid.locationmanager.configuration.LocationConfiguration
import com.yayandroid.locationmanager.configuration.PermissionConfiguration
import java.io.IOException
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Home screen fragment: looks up its views and colours them according to the
 * selected display style (0 and 1 light, 2 and 3 dark).
 * Loads the forecast image pagers for China, Hubei and typhoons, and the daily weather data,
 * and handles their results.
 *
 * Layout fields are bound by initView, which the base class runs before initData and
 * setListener, so every use below relies on that binding having run first.
 */
class HomeFragmentNew : BaseFragment(), View.OnClickListener {
    //region HomeFragmentNew 变量
    private var modelList: List<MainMenuResponse.Data>? = null
    private var resultData: List<MainMenuResponse.Data>? = null
    /**
     * Request code for opening the city manager, matched in onActivityResult.
     */
    private val REQUEST_WEAFRAG_CITYMANAGER = 1
    /**
     * Picks between the "close" and "open" check_mode icon in every style. It is not changed by
     * the style toggle.
     */
    private var modeStatus = false
    private var mLocationClient: AMapLocationClient? = null
    private var locationManager: LocationManager? = null
    private var option: AMapLocationClientOption? = null

    private var typhoonImg: List<TyphoonForecast>? = null
    private var chinaImg: Map<String, String>? = null
    private var hbImg: Map<String, String>? = null
    /**
     * Four style rows of six colours each. Rows 0 and 1 are identical and so are rows 2 and 3, so
     * only two looks exist. In "#1AFFFFFF" the leading byte is alpha: 0x1A is 26/255, about 10%
     * opaque white. "#00FFFFFF" is fully transparent, while rows 0–1 use opaque "#FFFFFF" in the
     * same slots. Keep all six positions in each row, and in the same order, so every row can be
     * read with the same index.
     */
    private var arr: Array<Array<String>> =
        arrayOf(
            arrayOf(
                "#FFFFFF", "#333333", "#696969", "#FFB101",
                "#E0DBFF", "#FFFFFF"
            ),
            arrayOf(
                "#FFFFFF", "#333333", "#696969", "#FFB101",
                "#E0DBFF", "#FFFFFF"
            ),
            arrayOf(
                "#1AFFFFFF", "#FFFFFF", "#CCCCCC", "#FFB101",
                "#E0DBFF", "#00FFFFFF"
            ),
            arrayOf(
                "#1AFFFFFF", "#FFFFFF", "#CCCCCC", "#FFB101",
                "#E0DBFF", "#00FFFFFF"
            )
        )

    private val menuDrawables = intArrayOf(
        R.mipmap.ic_main_live,
        R.mipmap.ic_main_forecast_service,
        R.mipmap.ic_main_value_forecast,
        R.mipmap.ic_main_farm,
        R.mipmap.ic_main_environment_icon
    )

    private var SELECT_ADDRESS = 0
    private var PERMISSON_REQUESTCODE = 0
    /**
     * Current look of the screen, from 0 to 3. It picks a branch in onStyleToggleClick, indexes
     * arr, and is passed to SpUtil.setStyle and the adapter.
     */
    private var indexStyle = 0 //0 or 1: sky

    private var adCity: String? = ""
    /**
     * Both coarse and fine location are requested together. They are checked when listeners are
     * set up, before any fix is requested.
     */
    private var needPermissions = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )

    private lateinit var ll_bg: LinearLayout
    private lateinit var iv_no_emergency: ImageView

    private var product: String? = null
    private var productWarn: String? = null
    /**
     * Emergency products. Only the first element is merged into the message list.
     * Starts as an empty list instead of null, so it can be iterated before any data is loaded.
     */
    private var data2: MutableList<EmergencyBean>? = ArrayList()
    private var validWarnList: MutableList<MetroWarnReponse>? = null
    private var warnList: MutableList<MetroWarnReponse>? = null
    //预警 最新
    private val warnsNew: MutableList<MetroWarnReponse> = ArrayList()

    var currentWeather: CurrentWeather? = null
    private var hourGridMessage: HourGridMessage? = null
    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null

    private lateinit var tv_trend: TextView
    private lateinit var tv_today: TextView
    private lateinit var tv_warn: TextView
    private lateinit var tv_warn_num: TextView
    private lateinit var warnView: NoticeViewWH

    private lateinit var product_all: TextView
    private lateinit var ll_data1: LinearLayout
    private lateinit var ll_data2: LinearLayout
    private lateinit var ll_data3: LinearLayout
    private lateinit var ll_data4: LinearLayout
    private lateinit var rv_notice: RecyclerView
    private lateinit var ll_product_all: LinearLayout
    private lateinit var name: TextView
    private lateinit var dept: TextView
    private lateinit var dept_time: TextView
    private lateinit var v1: View
    private lateinit var v2: View
    private lateinit var v4: View
    private lateinit var dept1: TextView
    private lateinit var dept1_time: TextView
    private lateinit var name2: TextView
    private lateinit var dept2: TextView
    private lateinit var dept2_time: TextView
    private lateinit var name4: TextView
    private lateinit var dept4: TextView
    private lateinit var dept4_time: TextView
    private lateinit var tvAddress: TextView
    private lateinit var iv_location: ImageView
    private lateinit var title: TextView
    private lateinit var tvHumDesc: TextView
    private lateinit var tv_three: TextView
    private lateinit var tv_img_2: TextView
    private lateinit var tv_img_3: TextView
    private lateinit var element1: TextView
    private lateinit var element2: TextView
    private lateinit var element3: TextView
    private lateinit var element4: TextView
    private lateinit var element5: TextView
    private lateinit var tvPress: TextView
    private lateinit var tvPublishTime: TextView
    private lateinit var tvTimeNew: TextView
    private lateinit var vp1: ViewPager
    private lateinit var vp2: ViewPager
    private lateinit var vp3: ViewPager
    private lateinit var rg_hb: RadioGroup
    private lateinit var rv_typhoon: RecyclerView
    private lateinit var rg_china: MultiLineRadioGroup
    private lateinit var tvWeather: TextView
    private lateinit var ivWeather: ImageView
    private lateinit var data_10d: RadiusLinearLayout
    private lateinit var data_img: RadiusLinearLayout
    private lateinit var data_img1: RadiusLinearLayout
    private lateinit var data_img3: RadiusLinearLayout
    private lateinit var menu_ll: RadiusLinearLayout
    private lateinit var ll_notice: RadiusRelativeLayout
    private lateinit var rl_today: RadiusLinearLayout
    private lateinit var detail: RadiusLinearLayout
    private lateinit var dash1: View
    private lateinit var dash2: View
    private lateinit var rl_warn: RadiusLinearLayout
    private lateinit var rl_weather: RadiusLinearLayout
    private lateinit var rvMenu: RecyclerView
    private lateinit var check_mode: ImageView
    private lateinit var iv_product_all: ImageView
    private lateinit var user_detail: ImageView
    private lateinit var rv_warn: RecyclerView
    private lateinit var no_warn: ImageView
    private lateinit var style_mode: ImageView
    private lateinit var llHead: LinearLayout
    private lateinit var tvTemp: TextView
    private lateinit var time: TextView
    private lateinit var tv_wind: TextView
    private lateinit var tv_vis: TextView
    private lateinit var publish_time: TextView

    private lateinit var temp: TextView
    private lateinit var winD: TextView
    private lateinit var wind: TextView
    private lateinit var tv_hum: TextView
    private lateinit var press: TextView
    private lateinit var vis: TextView
    private lateinit var sun_start // 日出数字
            : TextView
    private lateinit var sun_end // 日落数字
            : TextView
    private lateinit var name1: TextView
    private lateinit var tv_sun_start: TextView
    private lateinit var tv_sun_end: TextView

    /**
     * Nullable; it is passed as is to hour_view.setData on each style switch.
     */
    private var hourList: List<HourGrid>? = null//24小时天气数据
    /**
     * Nullable; it is passed as is to the week view along with the style's entry from arr.
     */
    private var dayList: List<ForecastDayWeather>? = null
    /**
     * Recolored through setData on every style switch, together with hourList. Not private:
     * HourSunRiseCallBack hands it the sunrise and sunset.
     */
    lateinit var hour_view: Today24HourView//24小时天气
    private lateinit var indexHorizontalScrollView: IndexHorizontalScrollView
    private lateinit var swiperefreshlayout: SwipeRefreshLayout

    //消息列表的适配器,不仅包含的是 预报产品 还包括 应急产品
    private var weatherMessageAdapter: WeatherMessageAdapter? = null

    // 用户站点信息
    private var userStaInfo: String? = null

    private lateinit var tv_weather_message: TextView

    private var adCode = ""
    /**
     * Within this class only the handler assigns this. It starts empty, so it holds "" until the
     * first message arrives.
     */
    var marqueeStr: String = ""
    private var cityName = ""

    // Shows the text carried by a message in the marquee
    @SuppressLint("HandlerLeak")
    private var handler: Handler = object : Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the fragment, so
        // messages are handled there. Building it on a thread without a Looper throws. As an
        // anonymous inner class it holds a reference to this fragment, which is what the
        // HandlerLeak suppression covers.
        override fun handleMessage(msg: Message) {
            // This is a non-null cast. A null obj throws NullPointerException and a non-String obj
            // throws ClassCastException, so senders must always put a String in obj.
            marqueeStr = msg.obj as String
        }
    }
    //endregion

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
            getLocalForecastImageProduct()
            getTyphoonImageProduct() //获取台风产品图
        }

        SpUtil.getModelNew(context)
        modelList = mutableListOf<MainMenuResponse.Data>()
        showModel()

        getForecastImageProduct() //获取预报图
        getLocalForecastImageProduct()
        getTyphoonImageProduct() //获取台风产品图

    }

    fun showModel() {
        val user: UserEntity? = SpUtil.getUserEntity(context);
        val service = RetrofitUtil.getService(UserService::class.java)
        // A missing user falls back to the fixed id "1285", the same fallback that userLocation
        // uses.
        val phoneMode = service.showModel(if (user != null) "" + user.id else "1285");
        Log.e("test", phoneMode.request().url.toString())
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



    open fun getEmergencyData() {
        // The list is emptied before the request, so a stale first item is not shown while the
        // request is in flight.
        data2!!.clear()
        val service = RetrofitUtil.getService(DocumentService::class.java)
        val emergency = service.emergencyByDecision()
        Log.e("test", emergency.request().url.toString())
        emergency.enqueue(object : DefaultCallBack<List<EmergencyBean>>() {
            override fun onSuccess(result: List<EmergencyBean>?) {
                try {
                    if (result != null && result.size > 0) {
                        data2 =
                            result as MutableList<EmergencyBean>?

                        ll_data3!!.visibility = View.VISIBLE
                        v2!!.visibility = View.VISIBLE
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

    private fun showWarnNotices(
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
        Log.e("test", call.request().url.toString())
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
            // A chosen city other than "自动定位" is used as-is and skips the server query: its
            // weather loads from its saved coordinates.
            if (cityManagerDefault != null && cityManagerDefault!!.cityName != "自动定位") {
                Log.e("test", cityManagerDefault!!.toString())
                //用经纬度坐标获取areaCode
                findCodeByLatAndLon(
                    cityManagerDefault!!.lat,
                    cityManagerDefault!!.lon,
                    cityManagerDefault!!.cityName,
                    cityManagerDefault
                )
                return
            }
        }
        val isLogin = SpUtil.isLogin(context)
        val userId = SpUtil.getUserid(context)
        val api = RetrofitUtil.getService(DocumentService::class.java)
        // A user who is not logged in is queried as "1285".
        val loc = api.userLocation(if (isLogin) userId else "1285")
        Log.e("test", loc.request().url.toString());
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
                AppGlobal.getInstance().setCityForecast(false)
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
                    AppGlobal.getInstance().setCityForecast(false)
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
            // An error response has a null body: the boards then keep their text, as on failure.
            val products = response.body()?.products ?: return
            when (catalog) {
                "决策气象服务产品" -> {

                    val weatherBoard =
                        home.view!!.findViewById<TextView>(R.id.weather_board)!!
                    val meteBoard =
                        home.view!!.findViewById<TextView>(R.id.mete_board)!!
                    val fishBoard =
                        home.view!!.findViewById<TextView>(R.id.fish_board)!!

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
                //调用接口查询行政区码和名字
                findCodeByLatAndLon(cityManagerDefault.lat, cityManagerDefault.lon, cityManagerDefault.cityName, cityManagerDefault)
                return
            }
        }
        // 初始化定位
        mLocationClient?.onDestroy()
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
        Log.e("test", call.request().url.toString() + "")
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
                CityManagerActivity.RESULT_RELOCATE -> initLocation(false)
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
        style_mode!!.setOnClickListener { onStyleToggleClick(this, it) }
        user_detail!!.setOnClickListener { onUserCenterClick(this, it) }
    }

    /**
     * 跳转城市管理
     */
    fun toCityManager() {
        val intent = Intent(context, CityManagerActivity::class.java)
        // Started for a result so that a city change made there can be handled when the user
        // returns.
        startActivityForResult(intent, REQUEST_WEAFRAG_CITYMANAGER)
        // overridePendingTransition only affects the transition when called right after starting
        // the activity, so it must stay directly after the start call. activity!! throws if the
        // fragment is detached.
        activity!!.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun initView() {
        super.initView()
        swiperefreshlayout = `$`(R.id.swiperefreshlayout) as SwipeRefreshLayout
        rvMenu = `$`(R.id.fragment_wh_rv_menu) as RecyclerView
        ll_bg = `$`(R.id.ll_bg) as LinearLayout
        warnView = `$`(R.id.warn_view) as NoticeViewWH
        iv_no_emergency = `$`(R.id.iv_no_emergency) as ImageView
        temp = `$`(R.id.temp) as TextView
        tv_trend = `$`(R.id.tv_trend) as TextView
        tv_today = `$`(R.id.tv_today) as TextView
        tv_warn = `$`(R.id.tv_warn) as TextView
        tv_weather_message = `$`(R.id.tv_weather_message) as TextView
        product_all = `$`(R.id.product_all) as TextView
        ll_data1 = `$`(R.id.ll_data1) as LinearLayout
        ll_data2 = `$`(R.id.ll_data2) as LinearLayout
        ll_data3 = `$`(R.id.ll_data3) as LinearLayout
        ll_data4 = `$`(R.id.ll_data4) as LinearLayout
        rv_notice = `$`(R.id.rv_notice) as RecyclerView
        rv_notice.setLayoutManager(
            LinearLayoutManager(
                context
            )
        )
        name = `$`(R.id.name) as TextView
        dept = `$`(R.id.dept) as TextView
        dept_time = `$`(R.id.dept_time) as TextView
        v1 = `$`(R.id.v1)
        v2 = `$`(R.id.v2)
        v4 = `$`(R.id.v4)
        ll_product_all = `$`(R.id.ll_product_all) as LinearLayout
        name1 = `$`(R.id.name1) as TextView
        dept1 = `$`(R.id.dept1) as TextView
        dept1_time = `$`(R.id.dept1_time) as TextView
        name2 = `$`(R.id.name2) as TextView
        dept2 = `$`(R.id.dept2) as TextView
        dept2_time = `$`(R.id.dept2_time) as TextView
        name4 = `$`(R.id.name4) as TextView
        dept4 = `$`(R.id.dept4) as TextView
        dept4_time = `$`(R.id.dept4_time) as TextView
        tv_warn_num = `$`(R.id.tv_warn_num) as TextView
        tvAddress = `$`(R.id.address) as TextView
        iv_location = `$`(R.id.iv_location) as ImageView
        title = `$`(R.id.title) as TextView
        tvHumDesc = `$`(R.id.tv_hum_desc) as TextView
        wind = `$`(R.id.wind) as TextView
        tv_three = `$`(R.id.tv_three) as TextView
        tv_img_2 = `$`(R.id.tv_img_2) as TextView
        tv_img_3 = `$`(R.id.tv_img_3) as TextView
        element1 = `$`(R.id.element1) as TextView
        element2 = `$`(R.id.element2) as TextView
        element3 = `$`(R.id.element3) as TextView
        element4 = `$`(R.id.element4) as TextView
        element5 = `$`(R.id.element5) as TextView
        tvPress = `$`(R.id.tv_press) as TextView
        tvPublishTime = `$`(R.id.tv_publish_time) as TextView
        tvTimeNew = `$`(R.id.tv_time_new) as TextView
        vp1 = `$`(R.id.vp1) as ViewPager
        vp2 = `$`(R.id.vp2) as ViewPager
        vp3 = `$`(R.id.vp3) as ViewPager
        rg_hb = `$`(R.id.rg_hb) as RadioGroup
        rv_typhoon = `$`(R.id.rv_typhoon) as RecyclerView
        rv_typhoon.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        rg_china = `$`(R.id.rg_china) as MultiLineRadioGroup
        tvWeather = `$`(R.id.tv_weather) as TextView
        ivWeather = `$`(R.id.iv_weather) as ImageView
        data_10d = `$`(R.id.data_10d) as RadiusLinearLayout
        data_img = `$`(R.id.data_img) as RadiusLinearLayout
        data_img1 = `$`(R.id.data_img1) as RadiusLinearLayout
        data_img3 = `$`(R.id.data_img3) as RadiusLinearLayout
        menu_ll = `$`(R.id.menu_ll) as RadiusLinearLayout
        ll_notice = `$`(R.id.ll_notice) as RadiusRelativeLayout
        rl_today = `$`(R.id.rl_today) as RadiusLinearLayout
        detail = `$`(R.id.detail) as RadiusLinearLayout
        dash1 = `$`(R.id.dash1)
        dash2 = `$`(R.id.dash2)
        rl_warn = `$`(R.id.rl_warn) as RadiusLinearLayout
        rl_weather = `$`(R.id.rl_weather) as RadiusLinearLayout
        check_mode = `$`(R.id.check_mode) as ImageView
        iv_product_all = `$`(R.id.iv_product_all) as ImageView
        user_detail = `$`(R.id.user_detail) as ImageView
        rv_warn = `$`(R.id.rv_warn) as RecyclerView
        style_mode = `$`(R.id.style_mode) as ImageView
        no_warn = `$`(R.id.no_warn) as ImageView
        llHead = `$`(R.id.head) as LinearLayout
        tvTemp = `$`(R.id.tv_temp) as TextView
        time = `$`(R.id.time) as TextView
        tv_hum = `$`(R.id.tv_hum) as TextView
        tv_wind = `$`(R.id.tv_wind) as TextView
        tv_vis = `$`(R.id.tv_vis) as TextView
        vis = `$`(R.id.vis) as TextView
        press = `$`(R.id.press) as TextView
        publish_time = `$`(R.id.publish_time) as TextView
        winD = `$`(R.id.wind) as TextView
        sun_start = `$`(R.id.sun_start) as TextView
        sun_start = `$`(R.id.sun_start) as TextView
        sun_end = `$`(R.id.sun_end) as TextView
        tv_sun_start = `$`(R.id.tv_sun_start) as TextView
        tv_sun_end = `$`(R.id.tv_sun_end) as TextView
        hour_view = `$`(R.id.hour_view) as Today24HourView
        indexHorizontalScrollView = `$`(R.id.indexHorizontalScrollView) as IndexHorizontalScrollView
        indexHorizontalScrollView.setToday24HourView(hour_view)
        indexStyle = SpUtil.getStyle(context)
        rv_warn.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        iv_product_all.setImageDrawable(
            resources.getDrawable(
                if (indexStyle == 0 || indexStyle == 1) R.drawable.ic_round_location_blue else R.drawable.ic_round_location_white
            )
        )
        if (indexStyle == 1) {
            dash1.setBackgroundResource(R.drawable.dashed_line)
            dash2.setBackgroundResource(R.drawable.dashed_line)
            tv_trend.setTextColor(Color.parseColor("#333333"))
            tv_today.setTextColor(Color.parseColor("#333333"))
            tv_warn.setTextColor(Color.parseColor("#333333"))
            tv_weather_message.setTextColor(Color.parseColor("#333333"))
            product_all.setTextColor(Color.parseColor("#0A98FF"))
            name.setTextColor(Color.parseColor("#333333"))
            dept.setTextColor(Color.parseColor("#333333"))
            dept_time.setTextColor(Color.parseColor("#333333"))
            dept1_time.setTextColor(Color.parseColor("#333333"))
            dept4_time.setTextColor(Color.parseColor("#333333"))
            dept2_time.setTextColor(Color.parseColor("#333333"))
            v1.setBackgroundColor(Color.parseColor("#DEDEDE"))
            v2.setBackgroundColor(Color.parseColor("#DEDEDE"))
            v4.setBackgroundColor(Color.parseColor("#DEDEDE"))
            name1.setTextColor(Color.parseColor("#333333"))
            dept1.setTextColor(Color.parseColor("#333333"))
            name2.setTextColor(Color.parseColor("#333333"))
            dept2.setTextColor(Color.parseColor("#333333"))
            name4.setTextColor(Color.parseColor("#333333"))
            dept4.setTextColor(Color.parseColor("#333333"))
            tv_warn_num.setTextColor(Color.parseColor("#333333"))
            tvAddress.setTextColor(Color.parseColor("#333333"))
            title.setTextColor(Color.parseColor("#333333"))
            temp.setTextColor(Color.parseColor("#333333"))
            tvHumDesc.setTextColor(Color.parseColor("#333333"))
            wind.setTextColor(Color.parseColor("#333333"))
            tv_three.setTextColor(Color.parseColor("#333333"))
            tv_img_2.setTextColor(Color.parseColor("#333333"))
            tv_img_3.setTextColor(Color.parseColor("#333333"))
            warnView.addNotice(Color.parseColor("#333333"), warnsNew)
            element1.setTextColor(Color.parseColor("#333333"))
            element2.setTextColor(Color.parseColor("#333333"))
            element3.setTextColor(Color.parseColor("#333333"))
            element4.setTextColor(Color.parseColor("#333333"))
            element5.setTextColor(Color.parseColor("#333333"))
            vis.setTextColor(Color.parseColor("#333333"))
            tvPress.setTextColor(Color.parseColor("#333333"))
            tvPublishTime.setTextColor(Color.parseColor("#333333"))
            tvWeather.setTextColor(Color.parseColor("#333333"))
            tvTimeNew.setTextColor(Color.parseColor("#696969"))
            tvTemp.setTextColor(Color.parseColor("#696969"))
            tv_hum.setTextColor(Color.parseColor("#696969"))
            tv_wind.setTextColor(Color.parseColor("#696969"))
            tv_vis.setTextColor(Color.parseColor("#696969"))
            press.setTextColor(Color.parseColor("#696969"))
            publish_time.setTextColor(Color.parseColor("#696969"))
            changStatusIconCollor(true, Color.parseColor("#4DFFFFFF"))
            llHead.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            swiperefreshlayout.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_sky_blue))
            data_10d.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_weather.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_weather.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_weather.setEndColor(Color.parseColor("#CCFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail.setEndColor(Color.parseColor("#CCFFFFFF"))
            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_sky_blue))
            check_mode.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open
                )
            )
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))
            sun_start.setTextColor(Color.parseColor("#333333"))
            sun_end.setTextColor(Color.parseColor("#333333"))
            tv_sun_start.setTextColor(Color.parseColor("#666666"))
            tv_sun_end.setTextColor(Color.parseColor("#666666"))
            time.setTextColor(Color.parseColor("#666666"))
            hour_view.setData(
                Color.parseColor("#00E0FF"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                    "#FFFFFF"
                ), hourList
            )
            indexHorizontalScrollView.invalidate()
        } else if (indexStyle == 2) {
            dash1.setBackgroundResource(R.drawable.dashed_line_white)
            dash2.setBackgroundResource(R.drawable.dashed_line_white)
            tv_trend.setTextColor(Color.WHITE)
            tv_today.setTextColor(Color.WHITE)
            tv_warn.setTextColor(Color.WHITE)
            tv_weather_message.setTextColor(Color.WHITE)
            product_all.setTextColor(Color.WHITE)
            name.setTextColor(Color.WHITE)
            dept.setTextColor(Color.WHITE)
            dept_time.setTextColor(Color.WHITE)
            dept1_time.setTextColor(Color.WHITE)
            dept4_time.setTextColor(Color.WHITE)
            dept2_time.setTextColor(Color.WHITE)
            v1.setBackgroundColor(Color.WHITE)
            v2.setBackgroundColor(Color.WHITE)
            v4.setBackgroundColor(Color.WHITE)
            name1.setTextColor(Color.WHITE)
            dept1.setTextColor(Color.WHITE)
            name2.setTextColor(Color.WHITE)
            dept2.setTextColor(Color.WHITE)
            name4.setTextColor(Color.WHITE)
            dept4.setTextColor(Color.WHITE)
            tv_warn_num.setTextColor(Color.WHITE)
            tvAddress.setTextColor(Color.WHITE)
            title.setTextColor(Color.WHITE)
            temp.setTextColor(Color.WHITE)
            tvHumDesc.setTextColor(Color.WHITE)
            wind.setTextColor(Color.WHITE)
            tv_three.setTextColor(Color.WHITE)
            tv_img_2.setTextColor(Color.WHITE)
            tv_img_3.setTextColor(Color.WHITE)
            warnView.addNotice(Color.WHITE, warnsNew)
            element1.setTextColor(Color.WHITE)
            element2.setTextColor(Color.WHITE)
            element3.setTextColor(Color.WHITE)
            element4.setTextColor(Color.WHITE)
            element5.setTextColor(Color.WHITE)
            vis.setTextColor(Color.WHITE)
            tvPress.setTextColor(Color.WHITE)
            tvPublishTime.setTextColor(Color.WHITE)
            tvWeather.setTextColor(Color.WHITE)
            tvTimeNew.setTextColor(Color.parseColor("#82FFE1"))
            tvTemp.setTextColor(Color.parseColor("#CCCCCC"))
            tv_hum.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind.setTextColor(Color.parseColor("#CCCCCC"))
            tv_vis.setTextColor(Color.parseColor("#CCCCCC"))
            press.setTextColor(Color.parseColor("#CCCCCC"))
            publish_time.setTextColor(Color.parseColor("#CCCCCC"))
            changStatusIconCollor(false, Color.parseColor("#4D000000"))
            llHead.setBackgroundColor(Color.parseColor("#4D000000"))
            swiperefreshlayout.setBackgroundColor(Color.parseColor("#4D000000"))
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_dark_blue))
            data_10d.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img1.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img3.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#0DFFFFFF"))
            menu_ll.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#0DFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_today.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_weather.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_weather.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_weather.setEndColor(Color.parseColor("#0DFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#4D000000"))
            detail.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail.setEndColor(Color.parseColor("#0DFFFFFF"))
            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_dark_blue))
            check_mode.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_dark_blue_mode_close else R.mipmap.ic_dark_blue_mode_open
                )
            )
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
            sun_start.setTextColor(Color.WHITE)
            sun_end.setTextColor(Color.WHITE)
            tv_sun_start.setTextColor(Color.parseColor("#CCCCCC"))
            tv_sun_end.setTextColor(Color.parseColor("#CCCCCC"))
            time.setTextColor(Color.parseColor("#FFFFFF"))
            hour_view.setData(
                Color.parseColor("#00E0FF"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                    "#FFFFFF"
                ), hourList
            )
            indexHorizontalScrollView.invalidate()
        } else if (indexStyle == 3) {
            dash1.setBackgroundResource(R.drawable.dashed_line_white)
            dash2.setBackgroundResource(R.drawable.dashed_line_white)
            tv_trend.setTextColor(Color.WHITE)
            tv_today.setTextColor(Color.WHITE)
            tv_warn.setTextColor(Color.WHITE)
            tv_weather_message.setTextColor(Color.WHITE)
            product_all.setTextColor(Color.WHITE)
            name.setTextColor(Color.WHITE)
            dept.setTextColor(Color.WHITE)
            dept_time.setTextColor(Color.WHITE)
            dept1_time.setTextColor(Color.WHITE)
            dept4_time.setTextColor(Color.WHITE)
            dept2_time.setTextColor(Color.WHITE)
            v1.setBackgroundColor(Color.WHITE)
            v2.setBackgroundColor(Color.WHITE)
            v4.setBackgroundColor(Color.WHITE)
            name1.setTextColor(Color.WHITE)
            dept1.setTextColor(Color.WHITE)
            name2.setTextColor(Color.WHITE)
            dept2.setTextColor(Color.WHITE)
            name4.setTextColor(Color.WHITE)
            dept4.setTextColor(Color.WHITE)
            tv_warn_num.setTextColor(Color.WHITE)
            tvAddress.setTextColor(Color.WHITE)
            title.setTextColor(Color.WHITE)
            temp.setTextColor(Color.WHITE)
            tvHumDesc.setTextColor(Color.WHITE)
            wind.setTextColor(Color.WHITE)
            tv_three.setTextColor(Color.WHITE)
            tv_img_2.setTextColor(Color.WHITE)
            tv_img_3.setTextColor(Color.WHITE)
            warnView.addNotice(Color.WHITE, warnsNew)
            element1.setTextColor(Color.WHITE)
            element2.setTextColor(Color.WHITE)
            element3.setTextColor(Color.WHITE)
            element4.setTextColor(Color.WHITE)
            element5.setTextColor(Color.WHITE)
            vis.setTextColor(Color.WHITE)
            tvPress.setTextColor(Color.WHITE)
            tvPublishTime.setTextColor(Color.WHITE)
            tvWeather.setTextColor(Color.WHITE)
            tvTimeNew.setTextColor(Color.parseColor("#82FFE1"))
            tvTemp.setTextColor(Color.parseColor("#CCCCCC"))
            tv_hum.setTextColor(Color.parseColor("#CCCCCC"))
            tv_wind.setTextColor(Color.parseColor("#CCCCCC"))
            tv_vis.setTextColor(Color.parseColor("#CCCCCC"))
            press.setTextColor(Color.parseColor("#CCCCCC"))
            publish_time.setTextColor(Color.parseColor("#CCCCCC"))
            changStatusIconCollor(false, Color.parseColor("#1A1A1A"))
            llHead.setBackgroundColor(Color.parseColor("#1A1A1A"))
            swiperefreshlayout.setBackgroundColor(Color.parseColor("#1A1A1A"))
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_black))
            data_10d.setBackgroundColor(Color.parseColor("#4D000000"))
            data_10d.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img1.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img3.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#0DFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#4D000000"))
            data_img3.setStartColor(Color.parseColor("#4DFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#0DFFFFFF"))
            menu_ll.setBackgroundColor(Color.parseColor("#4D000000"))
            menu_ll.setStartColor(Color.parseColor("#4DFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#0DFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#4D000000"))
            ll_notice.setStartColor(Color.parseColor("#4DFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_today.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_today.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_warn.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#0DFFFFFF"))
            rl_weather.setBackgroundColor(Color.parseColor("#4D000000"))
            rl_weather.setStartColor(Color.parseColor("#4DFFFFFF"))
            rl_weather.setEndColor(Color.parseColor("#0DFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#4D000000"))
            detail.setStartColor(Color.parseColor("#4DFFFFFF"))
            detail.setEndColor(Color.parseColor("#0DFFFFFF"))
            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_black))
            check_mode.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_black_mode_close else R.mipmap.ic_black_mode_open
                )
            )
            sun_start.setTextColor(Color.WHITE)
            sun_end.setTextColor(Color.WHITE)
            tv_sun_start.setTextColor(Color.parseColor("#CCCCCC"))
            tv_sun_end.setTextColor(Color.parseColor("#CCCCCC"))
            time.setTextColor(Color.parseColor("#FFFFFF"))
            hour_view.setData(
                Color.parseColor("#00E0FF"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                    "#FFFFFF"
                ), hourList
            )
            indexHorizontalScrollView.invalidate()
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
        } else if (indexStyle == 0) {
            dash1.setBackgroundResource(R.drawable.dashed_line)
            dash2.setBackgroundResource(R.drawable.dashed_line)
            tv_trend.setTextColor(Color.parseColor("#333333"))
            tv_today.setTextColor(Color.parseColor("#333333"))
            tv_warn.setTextColor(Color.parseColor("#333333"))
            tv_weather_message.setTextColor(Color.parseColor("#333333"))
            product_all.setTextColor(Color.parseColor("#0A98FF"))
            name.setTextColor(Color.parseColor("#333333"))
            dept.setTextColor(Color.parseColor("#333333"))
            dept_time.setTextColor(Color.parseColor("#333333"))
            dept1_time.setTextColor(Color.parseColor("#333333"))
            dept4_time.setTextColor(Color.parseColor("#333333"))
            dept2_time.setTextColor(Color.parseColor("#333333"))
            v1.setBackgroundColor(Color.parseColor("#DEDEDE"))
            v2.setBackgroundColor(Color.parseColor("#DEDEDE"))
            v4.setBackgroundColor(Color.parseColor("#DEDEDE"))
            name1.setTextColor(Color.parseColor("#333333"))
            dept1.setTextColor(Color.parseColor("#333333"))
            name2.setTextColor(Color.parseColor("#333333"))
            dept2.setTextColor(Color.parseColor("#333333"))
            name4.setTextColor(Color.parseColor("#333333"))
            dept4.setTextColor(Color.parseColor("#333333"))
            tv_warn_num.setTextColor(Color.parseColor("#333333"))
            tvAddress.setTextColor(Color.parseColor("#333333"))
            title.setTextColor(Color.parseColor("#333333"))
            temp.setTextColor(Color.parseColor("#333333"))
            tvHumDesc.setTextColor(Color.parseColor("#333333"))
            wind.setTextColor(Color.parseColor("#333333"))
            tv_three.setTextColor(Color.parseColor("#333333"))
            tv_img_2.setTextColor(Color.parseColor("#333333"))
            tv_img_3.setTextColor(Color.parseColor("#333333"))
            warnView.addNotice(Color.parseColor("#333333"), warnsNew)
            element1.setTextColor(Color.parseColor("#333333"))
            element2.setTextColor(Color.parseColor("#333333"))
            element3.setTextColor(Color.parseColor("#333333"))
            element4.setTextColor(Color.parseColor("#333333"))
            element5.setTextColor(Color.parseColor("#333333"))
            vis.setTextColor(Color.parseColor("#333333"))
            tvPress.setTextColor(Color.parseColor("#333333"))
            tvPublishTime.setTextColor(Color.parseColor("#333333"))
            tvWeather.setTextColor(Color.parseColor("#333333"))
            tvTimeNew.setTextColor(Color.parseColor("#696969"))
            tvTemp.setTextColor(Color.parseColor("#696969"))
            tv_hum.setTextColor(Color.parseColor("#696969"))
            tv_wind.setTextColor(Color.parseColor("#696969"))
            tv_vis.setTextColor(Color.parseColor("#696969"))
            press.setTextColor(Color.parseColor("#696969"))
            publish_time.setTextColor(Color.parseColor("#696969"))
            changStatusIconCollor(true, Color.WHITE)
            llHead.setBackgroundColor(Color.WHITE)
            swiperefreshlayout.setBackgroundColor(Color.WHITE)
            style_mode.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_style_white))
            data_10d.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_10d.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img1.setEndColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setStartColor(Color.parseColor("#CCFFFFFF"))
            data_img3.setEndColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setStartColor(Color.parseColor("#CCFFFFFF"))
            menu_ll.setEndColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setStartColor(Color.parseColor("#CCFFFFFF"))
            ll_notice.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_today.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_warn.setEndColor(Color.parseColor("#CCFFFFFF"))
            rl_weather.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            rl_weather.setStartColor(Color.parseColor("#CCFFFFFF"))
            rl_weather.setEndColor(Color.parseColor("#CCFFFFFF"))
            detail.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
            detail.setStartColor(Color.parseColor("#CCFFFFFF"))
            detail.setEndColor(Color.parseColor("#CCFFFFFF"))
            ll_bg.setBackgroundDrawable(resources.getDrawable(R.mipmap.bg_user_center_white))
            check_mode.setImageDrawable(
                resources.getDrawable(
                    if (modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open
                )
            )
            user_detail.setImageDrawable(resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))
            sun_start.setTextColor(Color.parseColor("#333333"))
            sun_end.setTextColor(Color.parseColor("#333333"))
            tv_sun_start.setTextColor(Color.parseColor("#666666"))
            tv_sun_end.setTextColor(Color.parseColor("#666666"))
            time.setTextColor(Color.parseColor("#666666"))
            hour_view.setData(
                Color.parseColor("#00E0FF"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"),
                if (indexStyle == 0 || indexStyle == 1) Color.parseColor("#333333") else Color.parseColor(
                    "#FFFFFF"
                ), hourList
            )
            indexHorizontalScrollView.invalidate()
        }
        iv_location.setImageResource(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_home_location else R.mipmap.ic_home_location_white)
    }

    /**
     * Does nothing below API 23. From there the status bar is made transparent, and setDark sets
     * the light-status-bar flag while false clears only that flag, leaving the other visibility
     * flags as they were.
     */
    open fun changStatusIconCollor(setDark: Boolean, color: Int) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val decorView = activity!!.window
            decorView.statusBarColor = Color.TRANSPARENT
            var vis = decorView.decorView.systemUiVisibility
            vis = if (setDark) {
                vis or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                vis and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.decorView.systemUiVisibility = vis

        }
    }

    fun requestDayData(lat: Double, lon: Double) {

        val call = RetrofitUtil.getService(ForecastService::class.java).dailyGrid(lat, lon)
        Log.e("test", call.request().url.toString())
        call.enqueue(object : DefaultCallBack<MessageDay>() {
            override fun onSuccess(result: MessageDay?) {
                // Any failure below, including requireView() on a fragment with no view, is
                // caught, and the catch shows the no-data label when the view exists.
                try {
                    if (result != null) {
                        // Drops the first entry before display, so the view shows every day after
                        // it. An empty list throws here, and the catch below shows the no-data
                        // label.
                        result.list.removeAt(0)
                        dayList = result.list
                        requireView().findViewById<WeatherWHView>(R.id.rv_week_weather)!!
                            .setData(dayList,arr[indexStyle])
                        // Keeps only hours and minutes of the timestamp, e.g. a time part of
                        // 08:30:00 becomes "08:30".
                        time!!.text = "更新时间:" + DateUtils.reformat(
                            result.updateTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm"
                        )
                        requireView().findViewById<TextView>(R.id.none_data_10d)!!.visibility =
                            View.GONE
                    } else {
                        // A null result shows the no-data label here; an empty list reaches it
                        // through the catch path.
                        requireView().findViewById<TextView>(R.id.none_data_10d)!!.visibility =
                            View.VISIBLE
                    }
                } catch (e: Exception) {
                    view?.findViewById<TextView>(R.id.none_data_10d)?.visibility = View.VISIBLE
                }
            }

        })
    }

    fun getForecastImageProduct() {
        val call = RetrofitUtil.getService(ForecastService::class.java).getForecastImageProduct("000000")
        Log.e("test", call.request().url.toString())
        call.enqueue(object : DefaultCallBack<ForecastImageProduct>() {
            override fun onSuccess(result: ForecastImageProduct?) {
               chinaImg = result!!.result

                // The order of this list is the page order, so it must match the order of the
                // radio buttons in rg_china.
                val pathList = arrayListOf<String>()
                // A missing key gives the string "null" rather than an exception, so that page's
                // load goes to onLoadFailed.
                pathList.add(chinaImg!!["ER24-024"].toString())
                pathList.add(chinaImg!!["ER24-048"].toString())
                pathList.add(chinaImg!!["ER24-072"].toString())
                pathList.add(chinaImg!!["TEMMAX24-024"].toString())
                pathList.add(chinaImg!!["TEMMAX24-048"].toString())
                pathList.add(chinaImg!!["TEMMAX24-072"].toString())
                pathList.add(chinaImg!!["TEMMIN24-024"].toString())
                pathList.add(chinaImg!!["TEMMIN24-048"].toString())
                pathList.add(chinaImg!!["TEMMIN24-072"].toString())
                val list = arrayListOf<ImageView>()
                val dataimgs=arrayListOf<String>()
                pathList.forEachIndexed { index, s ->
                    val img = ImageView(context)
                    val mParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    img!!.layoutParams = mParams
                    img!!.adjustViewBounds = true

                    // Disk and memory caching are both off, so every call downloads the image
                    // again.
                    Glide.with(context!!)
                        .asBitmap()
                        .load(pathList[index])
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {

                                // Width that keeps the bitmap's aspect ratio at a fixed height of
                                // 420 px, e.g. an 800x600 bitmap gives 420 / 600 * 800 = 560 px
                                // wide.
                                val scale: Float = (420.0F / resource.getHeight().toFloat() * resource.getWidth()).toFloat()
                                // The pager's own layout params are kept (a page with plain ones fails its measure).
                                val mParams: ViewGroup.LayoutParams = img!!.layoutParams
                                mParams.width = scale.toInt()
                                mParams.height = 420
                                img!!.layoutParams = mParams
                                img!!.adjustViewBounds = true
                                //设置图片
                                img!!.setImageBitmap(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                Toast.makeText(context!!,"加载失败",Toast.LENGTH_SHORT).show()
                            }
                        })
                    // Set on every image whether or not its bitmap has arrived yet.
                    img!!.scaleType = ImageView.ScaleType.CENTER_CROP
                    list.add(img)
                    dataimgs.add(pathList[index])
                }
                // Images and URLs are added in step, so index i of both lists refers to the same
                // page.
                vp1!!.adapter = ImgForecastAdapter(
                    context,
                    list,dataimgs
                )



                vp1!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Selecting a page clicks the button with the same index, so buttons and
                        // pages must stay in the same order.
                        val child = rg_china!!.getAllRadioButton(rg_china)[position]
                        child.performClick()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
                rg_china!!.setOnCheckedChangeListener (object :
                    MultiLineRadioGroup.OnCheckedChangeListener {


                    override fun onCheckedChanged(
                        group: MultiLineRadioGroup?,
                        checkedId: Int
                    ) {
                        // The checked button's place among the group's buttons is the page
                        // index, so buttons and pages must stay in the same order.
                        val page = rg_china!!.getAllRadioButton(rg_china)
                            .indexOf(rg_china!!.findViewById<View>(checkedId))
                        if (page >= 0) {
                            vp1!!.setCurrentItem(
                                page,
                                true
                            )
                        }
                    }


                })
                // Runs after both listeners are set, so the initial pick goes through the same
                // path as a user choice.
                val child = rg_china!!.getAllRadioButton(rg_china)[0]
                child.isChecked = true
            }
        })

    }
    fun getLocalForecastImageProduct() {
        // Used unless a logged-in user's adminCode fails the "00" test. Any error while reading
        // the user keeps this code and the province title.
        var code="420000"
        if(SpUtil.isLogin(context)){
            try {
                val userEntity= SpUtil.getUserEntity(context)
                // A code ending in "00" keeps the default code and the province title. Any other
                // code is sent as is and titled with the user's county.
                if (userEntity.adminCode.endsWith("00")){
                    tv_img_2!!.text="湖北省降水预报"
                }else{
                    tv_img_2!!.text="${userEntity.county}降水预报"
                    code=userEntity.adminCode
                }
            }catch (e:Exception){
                tv_img_2!!.text="湖北省降水预报"
            }
        }else{
            tv_img_2!!.text="湖北省降水预报"
        }
        val call = RetrofitUtil.getService(ForecastService::class.java).getForecastImageProduct(code)
        Log.e("test", call.request().url.toString())
        call.enqueue(object : DefaultCallBack<ForecastImageProduct>() {
            override fun onSuccess(result: ForecastImageProduct?) {
               hbImg = result!!.result

                val pathList = arrayListOf<String>()
                pathList.add(hbImg!!["ER24-024"].toString())
                pathList.add(hbImg!!["ER24-048"].toString())
                pathList.add(hbImg!!["ER24-072"].toString())

                val list = arrayListOf<ImageView>()
                val dataimgs=arrayListOf<String>()
                pathList.forEachIndexed { index, s ->
                    val img = ImageView(context)
                    val mParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    img!!.layoutParams = mParams
                    img!!.adjustViewBounds = true
                    Glide.with(context!!)
                        .asBitmap()
                        .load(pathList[index])
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {

                                val scale: Float = (420.0F / resource.getHeight().toFloat() * resource.getWidth()).toFloat()
                                // The pager's own layout params are kept (a page with plain ones fails its measure).
                                val mParams: ViewGroup.LayoutParams = img!!.layoutParams
                                mParams.width = scale.toInt()
                                mParams.height = 420
                                img!!.layoutParams = mParams
                                img!!.adjustViewBounds = true
                                //设置图片
                                img!!.setImageBitmap(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                Toast.makeText(context!!,"加载失败",Toast.LENGTH_SHORT).show()
                            }
                        })
                    img!!.scaleType = ImageView.ScaleType.CENTER_CROP
                    list.add(img)
                    dataimgs.add(pathList[index])
                }
                vp2!!.adapter = ImgForecastAdapter(
                    context,
                    list,dataimgs
                )



                vp2!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                      // getChildAt returns null past the last child, and the safe call then does
                      // nothing. Children must be in page order.
                      rg_hb!!.getChildAt(position)?.performClick()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
                // This pager has three pages. Ids hl4 to hl6 ask for indexes 3 to 5, which
                // ViewPager clamps to its last page.
                rg_hb!!.setOnCheckedChangeListener { group, checkedId ->
                    when(checkedId){

                        R.id.rb_china_hl1 -> {

                            vp2!!.setCurrentItem(0, true)
                        }
                        R.id.rb_china_hl2 -> {
                            vp2!!.setCurrentItem(1, true)
                        }
                        R.id.rb_china_hl3 -> {
                            vp2!!.setCurrentItem(2, true)
                        }
                        R.id.rb_china_hl4 -> {
                            vp2!!.setCurrentItem(3, true)
                        }
                        R.id.rb_china_hl5 -> {
                            vp2!!.setCurrentItem(4, true)
                        }
                        R.id.rb_china_hl6 -> {
                            vp2!!.setCurrentItem(5, true)
                        }

                    }

                }
                // The listener above is registered first, so checking this child reaches it like a
                // user tap.
                val child = rg_hb!!.getChildAt(0) as RadioButton
                child.isChecked = true
            }
        })
    }
    fun getTyphoonImageProduct() {

        val call = RetrofitUtil.getService(ForecastService::class.java).getForecastTyphoonImageProduct()
        Log.e("test", call.request().url.toString())
        call.enqueue(object : DefaultCallBack<List<TyphoonForecast>>() {
            override fun onSuccess(result: List<TyphoonForecast>?) {
                try {
                    // A null or empty list hides the whole typhoon section instead of showing an
                    // empty pager.
                    if (result != null&&result!!.size>0) {
                        typhoonImg = result
                        val list = arrayListOf<ImageView>()
                        val namelist = arrayListOf<String>()
                        val dataimgAll = arrayListOf<String>()
                        typhoonImg!!.forEachIndexed { index, typhoonForecast ->
                            val img = ImageView(context)
                            val mParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            img!!.layoutParams = mParams
                            img!!.adjustViewBounds = true
                            Glide.with(context!!)
                                .asBitmap()
                                .load(RetrofitUtil.server("http://203.0.113.10:8082/api/forecast/forecastPicture/file?path=${typhoonForecast.filepath}"))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {

                                        val scale: Float = (420.0F / resource.getHeight().toFloat() * resource.getWidth()).toFloat()
                                        // The pager's own layout params are kept (a page with plain ones fails its measure).
                                        val mParams: ViewGroup.LayoutParams = img!!.layoutParams
                                        mParams.width = scale.toInt()
                                        mParams.height = 420
                                        img!!.layoutParams = mParams
                                        img!!.adjustViewBounds = true
                                        //设置图片
                                        img!!.setImageBitmap(resource)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        Toast.makeText(context!!,"加载失败",Toast.LENGTH_SHORT).show()
                                    }
                                })
                            img!!.scaleType = ImageView.ScaleType.CENTER_CROP
                            list.add(img)
                            // The name list is filled in page order, so a list position is also a
                            // page index.
                            namelist.add(typhoonForecast.element)
                            // Built the same way as the loaded URL so each adapter entry lines up
                            // with its page by index.
                            dataimgAll.add(RetrofitUtil.server("http://203.0.113.10:8082/api/forecast/forecastPicture/file?path=${typhoonForecast.filepath}"))
                        }


                        vp3!!.adapter = ImgForecastAdapter(
                            context,
                            list,dataimgAll
                        )
                        val ra = TyphoonAdapter(context, namelist)
                        ra.setOnItemClickListener {
                            // The clicked item's position is used directly as the page index.
                            vp3!!.setCurrentItem(it)
                        }
                        rv_typhoon!!.adapter = ra
                        vp3!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            override fun onPageSelected(position: Int) {
                                // Keeps the highlighted list item in step with the page the user
                                // swiped to.
                                ra.setCurrentItem(position)
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                            }

                        })

                        data_img3!!.visibility = View.VISIBLE
                    }else{
                        data_img3!!.visibility = View.GONE
                    }
                }catch (e:Exception){
                    // Any error while building the section hides it, as an empty result does.
                    data_img3!!.visibility = View.GONE
                }


            }

            // A failed request hides the section too, so it is never left showing stale or partial
            // content.
            override fun onFail(call: Call<List<TyphoonForecast>>?, t: Throwable?) {
                super.onFail(call, t)
                data_img3!!.visibility = View.GONE
            }
        })
    }

    /**
     * Loads hourly grid forecasts for a point, overlays the current hour with live weather when
     * available, then draws the 24-hour chart.
     */
    fun requestHourData(lat: Double, lon: Double) {
        val hourCall: Call<HourGridMessage> =
                RetrofitUtil.getService(ForecastService::class.java).hour(lat, lon)
        Log.e("test", hourCall.request().url.toString())
        hourCall.enqueue(object : DefaultCallBack<HourGridMessage?>() {
            override fun onSuccess(result: HourGridMessage?) {
                if (result != null) {
                    // Any exception in parsing or drawing is swallowed, leaving the previous chart
                    // on screen.
                    try {
                        hourGridMessage = result
                        hourList = hourGridMessage!!.list
                        var time = hourGridMessage!!.updateTime
                        if (hourList != null) {
                            if (hourList!!.size > 0) {
                                var gridData = hourList!![0]
                                var forecastTime = gridData.dt
                                //替换第一小时预报为实况
                                if (currentWeather != null) {
                                    // Shifts the live timestamp by 8 hours (8*60*60*1000 =
                                    // 28,800,000 ms) before formatting, so it is compared with the
                                    // forecast time in the same hourly frame.
                                    var liveTime = currentWeather!!.dt + 8*60*60*1000L
                                    var liveTimeStr = com.fensarel.nwapp_hd.util.DateUtils.format(liveTime,"yyyy-MM-dd HH")
                                    var forecastTiemStr = com.fensarel.nwapp_hd.util.DateUtils.format(forecastTime,"yyyy-MM-dd HH")
                                    // Both sides are cut to "yyyy-MM-dd HH", so the first forecast
                                    // hour is replaced by live values only when the two fall in
                                    // the same hour; minutes are ignored.
                                    if (forecastTiemStr == liveTimeStr) {
                                        if (currentWeather!!.main != null) {
                                            gridData.temperature =
                                                    currentWeather!!.main.temperature.toString() + ""
                                        }
                                        if (currentWeather!!.weather != null) {
                                            var weatherCode = currentWeather!!.weather.weatherCode
                                            if (!TextUtils.isEmpty(weatherCode)) {
                                                // A non-numeric code throws here; the empty catch
                                                // then skips the chart update and the sunrise
                                                // request for this refresh.
                                                gridData.weatherCode = weatherCode.toInt()
                                            }
                                        }
                                    }
                                }
                                // Styles 0 and 1 use darker grey and near-black text. Any other
                                // style uses light grey and white.
                                hour_view!!.setData(Color.parseColor("#00E0FF"), Color.parseColor(if (indexStyle == 0 || indexStyle == 1) "#696969" else "#CCCCCC"), Color.parseColor(if (indexStyle == 0 || indexStyle == 1) "#333333" else "#FFFFFF"), hourList)
                                indexHorizontalScrollView!!.invalidate()

                                val now = com.fensarel.nwapp_hd.util.DateUtils.formatNow("yyyy-MM-dd")
                                // Sunrise is requested only once the hour chart has data, and it
                                // uses today's date.
                                Services.getMonitorService().getSunRise(lat, lon, now).enqueue(HourSunRiseCallBack(this@HomeFragmentNew))
                            }
                        }
                    }catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Starts live weather, province and national warnings, the daily message and live data
     * requests in parallel. Only the hour forecast waits on the live call.
     */
    private fun requestData(lat: Double, lon: Double) {
        var call: Call<com.fensarel.nwapp_hd.bean.live.Message> = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        Log.e("test", call.request().url.toString())

        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_hd.bean.live.Message?>(context) {
            override fun onSuccess(result: com.fensarel.nwapp_hd.bean.live.Message?) {
            }

            override fun onFail(call: Call<com.fensarel.nwapp_hd.bean.live.Message?>, t: Throwable) {
                super.onFail(call, t)
                // On failure the warning panel is reset to the empty state with a zero count.
                no_warn!!.setImageDrawable(resources.getDrawable(if (indexStyle == 0 || indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
                no_warn!!.setVisibility(View.VISIBLE)
                tv_warn_num!!.text = "（0条）"
                rv_warn!!.visibility = View.GONE
            }

            override fun onComplete() {
                super.onComplete()
                // The hour forecast is chained here so it runs only after the live call finishes,
                // whether it succeeded or failed. This also keeps the pull-to-refresh spinner from
                // stopping before that request is sent.
                requestHourData(lat, lon)

                swiperefreshlayout!!.isRefreshing = false
            }
        })

        //加预警
        var startTime = System.currentTimeMillis() - 3*24*60*60*1000L
        var startTimeStr = com.fensarel.nwapp_hd.util.DateUtils.format(startTime, "yyyyMMddHHmmss")
        var endTimeStr = com.fensarel.nwapp_hd.util.DateUtils.format(System.currentTimeMillis(), "yyyyMMddHHmmss")
        var provinceWarnCall = RetrofitUtil.getService(ForecastService::class.java).getProvinceWarn(startTimeStr,endTimeStr)
        Log.e("test", provinceWarnCall.request().url.toString())
        provinceWarnCall.enqueue(object : DefaultCallBack<List<MetroWarnReponse>?>() {
            override fun onFail(call: Call<List<MetroWarnReponse>?>, t: Throwable) {
                super.onFail(call, t)
                //获取全国预警线
                getWarn(null)
            }

            override fun onSuccess(resultProvince: List<MetroWarnReponse>?) {
                //获取全国预警线
                getWarn(resultProvince)
            }
        })

        if (!TextUtils.isEmpty(userStaInfo)) {
            val dailyStr = "city=" + Gson().fromJson(userStaInfo, StaInfoBean::class.java).name
            val dailyUrl = RetrofitUtil.server("http://203.0.113.10:8082/api/forecast/dailyMsg?$dailyStr")
            Log.e("test", "url: " + dailyUrl)
            val dailyRequest = Request.Builder()
                    .url(dailyUrl)
                    .build()
            val dailyClient = OkHttpClient.Builder().build()
            var dailyCall = dailyClient.newCall(dailyRequest)

            // 开启异步线程访问网络
            dailyCall.enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                    if (response.body != null) {
                        try {
                            var contentStr = response.body!!.string()
                            var msg = Message.obtain()
                            msg.obj = contentStr
                            // onResponse runs off the main thread, so the body text is passed to
                            // the handler instead of touching views here. string() consumes the
                            // body and can be read only once.
                            handler.sendMessage(msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onFailure(call: okhttp3.Call, e: IOException) {

                }
            })
        }

        getLive(lat, lon)

        if (!TextUtils.isEmpty(userStaInfo)) {
            val staInfoBean = Gson().fromJson(userStaInfo, StaInfoBean::class.java)
            val name: String = staInfoBean.name
        }
    }

    private fun getWarn(resultProvince: List<MetroWarnReponse>?) {
        //获取全国预警线
        var startTime = com.fensarel.nwapp_hd.util.DateUtils.addHours(Date().time, -24);
        var nationCall: Call<List<MetroWarnReponse>> = RetrofitUtil.getService(ForecastService::class.java).getWarnData("", "", "", "", "")
        Log.e("test", nationCall.request().url.toString())
        nationCall.enqueue(object : DefaultCallBack<List<MetroWarnReponse>?>() {
            override fun onSuccess(result: List<MetroWarnReponse>?) {
                try {
                    warnList = ArrayList()
                    validWarnList = ArrayList()
                    if (result != null) {
                        var nowTime = com.fensarel.nwapp_hd.util.DateUtils.format(Date(),"yyyy-MM-dd HH:mm:ss")
                        for (i in result.indices) {
                            var nationWarnItem = result[i]
                            var forTime = nationWarnItem.ftime
                            // A plain string comparison works because "yyyy-MM-dd HH:mm:ss" is
                            // fixed-width and ordered from year to second, so "2024-01-02
                            // 10:00:00" < "2024-01-02 11:00:00". This keeps warnings whose ftime
                            // is now or later, so ftime must use the same format.
                            if (forTime != null && nowTime.compareTo(forTime) <= 0) {
                                validWarnList!!.add(nationWarnItem)
                            }
                        }
                    }
                    warnList!!.addAll(validWarnList!!)
                    // Sorting happens after the copy, so warnList keeps the filtered order and
                    // only validWarnList follows WarnTimeComparator.
                    Collections.sort(validWarnList, WarnTimeComparator())
                    for (i in validWarnList!!.indices) {
                        var warnItem = validWarnList!![i]
                        var level = warnItem.warnclass
                        var type = warnItem.pid
                        if (level == "红色") {
                            if (type == "81" || type == "82") {

                            } else if ("83" == type) {
                            }
                        } else if (level == "橙色") {
                            if (type == "81" || type == "82") {
                            } else if ("83" == type) {
                            }
                        } else if (level == "黄色") {
                            if (type == "81" || type == "82") {
                            } else if ("83" == type) {
                            }
                        } else if (level == "蓝色") {
                            if (type == "81" || type == "82") {
                            } else if ("83" == type) {
                            }
                        }
                    }

                    showWarns(validWarnList, resultProvince)
                }catch (e: Exception) {
                }
            }

        })
    }

    private fun getLive(lat: Double, lon: Double) {
        val call = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        Log.e("test", call.request().url.toString())
        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_hd.bean.live.Message?>(context) {
            override fun onSuccess(result: com.fensarel.nwapp_hd.bean.live.Message?) {
                if (null != result) {
                    // Any exception in this block ends the remaining view updates, and fields
                    // already set keep their new text.
                    try {
                        currentWeather = result.result
                        val dataSource = result.dataSource
                        if (currentWeather != null) {
                            staHistoryTodayExtreEntity = currentWeather!!.staHistoryTodayExtreEntity
                            setHistory()
                        }
                        val beijing = currentWeather!!.dtstr
                        if (!TextUtils.isEmpty(beijing)) {
                            val time =
                                DateUtils.parseDate(beijing, "yyyy-MM-dd HH:mm:ss")
                            // Station data has 8 hours added before display, while other sources
                            // are shown as parsed. For example, a station dtstr of 02:30 is shown
                            // as 10:30.
                            if (TextUtils.equals("station", dataSource)) {
                                tvTimeNew!!.text = DateUtils.format(
                                    DateUtil.calculateByHour(
                                        time, 8
                                    ), "MM月dd日 HH:mm"
                                ) + "更新"
                            } else {
                                tvTimeNew!!.text = DateUtils.format(time, "MM月dd日 HH:mm") + "更新"
                            }
                        } else {
                            if (TextUtils.equals("station", dataSource)) {
                                tvTimeNew!!.text = "-" + "更新"
                            } else {
                                tvTimeNew!!.text = "-" + "更新"
                            }
                        }
                        // Hourly rain is rounded half-up to one decimal, so 0.25 becomes 0.3.
                        // Readings at or beyond 9999 or -999 are out of range and count as zero.
                        var jsh = BigDecimal(
                            currentWeather!!.rain.pre1h.toDouble()
                        ).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                        if (jsh >= 9999.0 || jsh <= -999.0) {
                            jsh = 0f
                        }
                        val weather = currentWeather!!.weather
                        var weather_type = weather.weatherMsg.toString()
                        // Subscribers get the raw weatherMsg text, before "天" is appended below.
                        EventBus.getDefault().post(WeatherEvent(weather_type))
                        // Only these two phenomena get the "天" suffix, so "晴" displays as "晴天".
                        if ("阴" == weather_type || "晴" == weather_type) {
                            weather_type += "天"
                        }
                        // Empty text or the literal "null" leaves the previous phenomenon on
                        // screen.
                        if (!weather_type.isEmpty() && weather_type != "null") {
                            //云量天晴 阴天
                            tvWeather!!.text = weather_type
                        }
                        val weather_code1 = weather.weatherCode
                        if (!TextUtils.isEmpty(weather_code1)) {
                            if (context != null) {
                                // The icon lookup needs a whole-number code, because toInt throws
                                // on anything else.
                                Glide.with(context!!).load(
                                    WeatherUtils.cvtWeatherCode2Icon(
                                        weather_code1.toInt(), true
                                    )
                                ).into(ivWeather!!)
                            }
                        }
                        val cityManage = CityManage()
                        cityManage.setCityName(cityName)
                        cityManage.setWeatherCode(weather_code1)
                        cityManage.setWeatherType(weather_type) //天气现象
                        val temperature = currentWeather!!.main.temperature
                        // The card gets a temperature only within -999..9999. Otherwise no value
                        // is set on it.
                        if (temperature <= 9999 && temperature >= -999) {
                            cityManage.setTemp(temperature.toString() + "℃") //温度
                        }

                        cityManage.setHubei("湖北省" == currentWeather!!.local.province)
                        if (!TextUtils.isEmpty(weather_code1) && "暂无" != weather_code1 && "null" != weather_code1) {
                            if (weather_code1.contains(".")) { //判断是否有小数点.
                                val weatherCode =
                                    weather_code1.substring(0, weather_code1.lastIndexOf("."))
                            }
                        }
                        val latitude = currentWeather!!.coord.lat
                        val longitude = currentWeather!!.coord.lon
                        var windDirection_tem = currentWeather!!.wind.direction //风向
                        var windLevel_tem = currentWeather!!.wind.speed //风速
                        //计算风向和风速
                        val WindDirectionStr = Utils.getWindDirection(windDirection_tem.toDouble())
                        val windLevel_str = Utils.windSpeedToLevelStr(windLevel_tem)
                        val temperature_tem = currentWeather!!.main.temperature
                        val relativeHumidity_tem = currentWeather!!.main.humidity
                        val pressure_tem = currentWeather!!.main.pressure
                        val visibility_tem = currentWeather!!.main.visibility
                        Log.e("test", "humidity: $relativeHumidity_tem")
                        var relativeHumidity = "" + relativeHumidity_tem
                        // A humidity outside the accepted range shows as "-". The text below is
                        // also cut at the decimal point rather than rounded, so 65.8 shows as
                        // "65".
                        if (relativeHumidity_tem > 99999.0f || relativeHumidity_tem <= -999f) {
                            relativeHumidity = "-"
                        }
                        if (relativeHumidity.indexOf(".") != -1) {
                            var beginIndex = relativeHumidity.indexOf(".")
                            relativeHumidity = relativeHumidity.substring(0, beginIndex)
                        }
                        Log.d("test", "humidityStr: $relativeHumidity")

                        // Rounds to the nearest whole degree, so 23.5 shows as 24. An out-of-range
                        // reading shows "-".
                        val tStr = if (temperature_tem <= 9999 && temperature_tem >= -999) {
                            Math.round(temperature_tem).toString()
                        } else {
                            "-"
                        }
                        temp!!.text = tStr + "℃"
                        // Pressure at 90000 or above leaves the previous text in place.
                        if (pressure_tem < 90000) {
                            tvPress!!.text = pressure_tem.toString() + "hPa"
                        }
                        // Visibility is converted from metres to kilometres at one decimal,
                        // half-up, so 12350 shows as 12.4km. Values of 100000 or more are not
                        // displayed.
                        if (visibility_tem != null && visibility_tem.toDouble() < 100000) {
                            val visStr =
                                BigDecimal(visibility_tem.toDouble()).divide(BigDecimal("1000"))
                                    .setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                            vis!!.text = visStr.toString() + "km"
                        }
                        if (relativeHumidity != "-") {
                            tvHumDesc!!.text = relativeHumidity + "% "
                        }
                        tv_wind!!.text = WindDirectionStr //风向
                        winD!!.text = windLevel_str //风力
                        var rainStr = " -"
                        if (jsh != 999999f) {
                            rainStr = "" + jsh
                        }
                        // Zero rain, including an out-of-range reading reset above, shows "无"
                        // instead of "0.0mm".
                        if (jsh == 0f) {
                            tvPublishTime!!.text = "无"
                        } else {
                            tvPublishTime!!.text = "$rainStr" + "mm"
                        }
                    } catch (e: Exception) {
                    }
                }
            }

        })
    }

    /**
     * This returns the backing list itself, so a later showWarns call changes what callers already
     * hold.
     */
    fun getWarnsNew(): List<MetroWarnReponse> {
        return warnsNew
    }

    fun showWarns(warnList: List<MetroWarnReponse>?, resultProvince: List<MetroWarnReponse>?) {
        warnsNew.clear()
        // warnList must be non-null. warnsNew is rebuilt from it on every call.
        for (i in warnList!!) {
            warnsNew.add(i)
        }
        // The empty state appears only when both lists are empty. Province warnings alone are
        // enough to show the notice view.
        if ((warnsNew.size <= 0) &&
            (resultProvince == null || resultProvince.size <= 0)
        ) {                 //未查询到预警数据
            iv_no_emergency!!.visibility = View.VISIBLE //绿色对号的线
            warnView!!.visibility = View.GONE
            tv_warn_num!!.text = "（0条）"
        } else {
            showWarnNotices(warnsNew, resultProvince)
            iv_no_emergency!!.visibility = View.GONE
            warnView!!.visibility = View.VISIBLE
        }
    }

    fun findByLatAndLon(address: Boolean, findAreaByLatLon: FindAreaByLatLon) {
        //定位成功
        requestData(
            findAreaByLatLon.lat.toDouble(), findAreaByLatLon.lon.toDouble()
        )
        requestDayData(
            findAreaByLatLon.lat.toDouble(), findAreaByLatLon.lon.toDouble()
        )
        getEmergencyData()
        AppGlobal.getInstance().setCityForecast(false)
        AppGlobal.getInstance().setLocation(findAreaByLatLon)
        LocationCache.put(findAreaByLatLon)

        // When address is false, tvAddress keeps its current text.
        if (address) {
            val map = SpUtil.getCityCounty(
                context
            )
            // The mapped prefix is used only when it exists and differs from the district itself.
            // This avoids showing the same name twice.
            if (null != map && !TextUtils.isEmpty(
                    map[findAreaByLatLon.district]
                ) && !map[findAreaByLatLon.district].equals(
                    findAreaByLatLon.district, ignoreCase = false
                )
            ) {
                tvAddress!!.text = map[findAreaByLatLon.district] + findAreaByLatLon.district
            } else {
                tvAddress!!.text = findAreaByLatLon.city + " " + findAreaByLatLon.district
            }
        }
        // adCode is also set by initLocation; it holds "" until a located area has been handled.
        adCode = findAreaByLatLon.getAdCode()
        Log.e("test", "结束刷新" + findAreaByLatLon.getAdCode())
    }

    fun findCodeByLatAndLon(
        latitude: Double,
        longitude: Double,
        cityName: String,
        cityManagerDefault: CityManage
    ) {
        // The coordinates come from cityManagerDefault and pass through Float before the requests.
        val findAreaByLatLon = FindAreaByLatLon()
        findAreaByLatLon.lat = cityManagerDefault.lat.toFloat()
        findAreaByLatLon.lon = cityManagerDefault.lon.toFloat()

        Log.e("test", "定位成功: ")
        val map = SpUtil.getCityCounty(
            context
        )
        // This uses the same prefix rule as for located districts, here keyed by cityName.
        if (null != map && !TextUtils.isEmpty(
                map[cityName]
            ) && !map[cityName].equals(
                cityName, ignoreCase = false
            )
        ) {
            tvAddress!!.text = map[cityName] + cityName
        } else {
            tvAddress!!.text = cityName
        }
        Log.e("test", "requestData")
        requestData(
            findAreaByLatLon.lat.toDouble(), findAreaByLatLon.lon.toDouble()
        )
        requestDayData(
            findAreaByLatLon.lat.toDouble(), findAreaByLatLon.lon.toDouble()
        )
        getEmergencyData()
        // The city is stored as the default entry. AppGlobal's location is not updated on this
        // path.
        LocationCache.putDefault(cityManagerDefault)
    }

    private fun setHistory() {}

    override fun onClick(v: View?) {
    }

    companion object {

        /**
         * Cycles the home screen through four looks on each call: 0 white, 1 sky blue, 2 dark
         * blue, 3 black, then back to 0. Each branch posts "ACTION_n" for the style it enters,
         * restyles every bound view, and redraws the hourly chart. The shared tail then updates
         * the adapter, the location icon and the week view, and stores the style. Every view field
         * used here must already be bound, because each access uses !!.
         */
        private fun onStyleToggleClick(homeFragment: HomeFragmentNew, view: View) {
            // Exactly one branch runs per call. A value outside 0..3 would skip all of them but
            // still reach the shared tail below.
            if (homeFragment.indexStyle == 0) {
                //背景蓝
                EventBus.getDefault().post(MessageEvent("ACTION_1"))
                // indexStyle is advanced before any view is touched, so every later test of it in
                // this branch, and the shared code after the chain, sees the new value 1. The
                // event posted just above carries the number of the style being entered, not the
                // one being left.
                homeFragment.indexStyle = 1
                homeFragment.dash1!!.setBackgroundResource(R.drawable.dashed_line)
                homeFragment.dash2!!.setBackgroundResource(R.drawable.dashed_line)
                homeFragment.tv_trend!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_today!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_warn!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_weather_message!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.product_all!!.setTextColor(Color.parseColor("#0A98FF"))
                homeFragment.name!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept!!.setTextColor(Color.parseColor("#333333"))

                homeFragment.dept_time!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept1_time!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept4_time!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept2_time!!.setTextColor(Color.parseColor("#333333"))


                homeFragment.v1!!.setBackgroundColor(Color.parseColor("#DEDEDE"))
                homeFragment.v2!!.setBackgroundColor(Color.parseColor("#DEDEDE"))
                homeFragment.v4!!.setBackgroundColor(Color.parseColor("#DEDEDE"))


                homeFragment.name1!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept1!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.name2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.name4!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept4!!.setTextColor(Color.parseColor("#333333"))



                homeFragment.tv_warn_num!!.setTextColor(Color.parseColor("#333333"))

                homeFragment.tvAddress!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.title!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.temp!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvHumDesc!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.wind!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_three!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_img_2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_img_3!!.setTextColor(Color.parseColor("#333333"))

                homeFragment.element1!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element3!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element4!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element5!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.vis!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvPress!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvPublishTime!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvWeather!!.setTextColor(Color.parseColor("#333333"))

                homeFragment.tvTimeNew!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tvTemp!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tv_hum!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tv_wind!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tv_vis!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.press!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.publish_time!!.setTextColor(Color.parseColor("#696969"))

                // 0x4D is 77 of 255, about 30% white. The status-bar call, the header and the
                // refresh layout all get this same color so they match. The boolean passed is true
                // in the two light styles and false in the two dark ones.
                homeFragment.changStatusIconCollor(true, Color.parseColor("#4DFFFFFF"))
                homeFragment.llHead!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.style_mode!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_style_sky_blue))



                // 0xCC is 204 of 255, about 80% opaque white. In the light styles the background,
                // start and end colors of each card are identical. Styles 0 and 1 share these card
                // colors; they differ in the header background and icons.
                homeFragment.data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_10d!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_10d!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img1!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img1!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img1!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img3!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img3!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img3!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.menu_ll!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.menu_ll!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.ll_notice!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.ll_notice!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_today!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_today!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_warn!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_warn!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_weather!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_weather!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_weather!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.detail!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.detail!!.setEndColor(Color.parseColor("#CCFFFFFF"))

                // The notice view is refilled from warnsNew with the new text color on every style
                // switch. The other branches do the same with their own color.
                homeFragment.warnView!!.addNotice(Color.parseColor("#333333"), homeFragment.warnsNew)
                // indexStyle is already 1 here, so these ternaries always pick the sky variants in
                // this branch. If the assignment moved below them, the icons would lag one style
                // behind the text colors.
                homeFragment.no_warn!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
                homeFragment.iv_product_all!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.drawable.ic_round_location_blue else R.drawable.ic_round_location_white))
                homeFragment.ll_bg!!.setBackgroundDrawable(homeFragment.resources.getDrawable(R.mipmap.bg_user_center_sky_blue))

                homeFragment.check_mode!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
                homeFragment.user_detail!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))
                homeFragment.sun_start!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.sun_end!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_sun_start!!.setTextColor(Color.parseColor("#666666"))
                homeFragment.tv_sun_end!!.setTextColor(Color.parseColor("#666666"))
                homeFragment.time!!.setTextColor(Color.parseColor("#666666"))
                homeFragment.setHistory()
                // The first color is the same in all four styles; only the second and third switch
                // between light and dark. Because indexStyle is already 1, the light pair #696969
                // and #333333 is used. hourList may be null here.
                homeFragment.hour_view!!.setData(Color.parseColor("#00E0FF"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"), homeFragment.hourList)
                // Asks the scroll container that holds the chart to redraw, so the recolored chart
                // shows without waiting for a scroll.
                homeFragment.indexHorizontalScrollView!!.invalidate()

            } else if (homeFragment.indexStyle == 1) {
                //黑蓝
                EventBus.getDefault().post(MessageEvent("ACTION_2"))
                // Advanced first, as in the other branches, so the ternaries below see 2.
                homeFragment.indexStyle = 2
                homeFragment.dash1!!.setBackgroundResource(R.drawable.dashed_line_white)
                homeFragment.dash2!!.setBackgroundResource(R.drawable.dashed_line_white)
                homeFragment.tv_trend!!.setTextColor(Color.WHITE)
                homeFragment.tv_today!!.setTextColor(Color.WHITE)
                homeFragment.tv_warn!!.setTextColor(Color.WHITE)
                homeFragment.tv_weather_message!!.setTextColor(Color.WHITE)

                homeFragment.product_all!!.setTextColor(Color.WHITE)
                homeFragment.name!!.setTextColor(Color.WHITE)
                homeFragment.dept!!.setTextColor(Color.WHITE)

                homeFragment.dept_time!!.setTextColor(Color.WHITE)
                homeFragment.dept1_time!!.setTextColor(Color.WHITE)
                homeFragment.dept4_time!!.setTextColor(Color.WHITE)
                homeFragment.dept2_time!!.setTextColor(Color.WHITE)


                homeFragment.v1!!.setBackgroundColor(Color.WHITE)
                homeFragment.v2!!.setBackgroundColor(Color.WHITE)
                homeFragment.v4!!.setBackgroundColor(Color.WHITE)

                homeFragment.name1!!.setTextColor(Color.WHITE)
                homeFragment.dept1!!.setTextColor(Color.WHITE)
                homeFragment.name2!!.setTextColor(Color.WHITE)
                homeFragment.dept2!!.setTextColor(Color.WHITE)
                homeFragment.name4!!.setTextColor(Color.WHITE)
                homeFragment.dept4!!.setTextColor(Color.WHITE)
                homeFragment.tv_warn_num!!.setTextColor(Color.WHITE)

                homeFragment.tvAddress!!.setTextColor(Color.WHITE)
                homeFragment.title!!.setTextColor(Color.WHITE)
                homeFragment.temp!!.setTextColor(Color.WHITE)
                homeFragment.tvHumDesc!!.setTextColor(Color.WHITE)
                homeFragment.wind!!.setTextColor(Color.WHITE)
                homeFragment.tv_three!!.setTextColor(Color.WHITE)
                homeFragment.tv_img_2!!.setTextColor(Color.WHITE)
                homeFragment.tv_img_3!!.setTextColor(Color.WHITE)
                homeFragment.warnView!!.addNotice(Color.WHITE, homeFragment.warnsNew)

                homeFragment.element1!!.setTextColor(Color.WHITE)
                homeFragment.element2!!.setTextColor(Color.WHITE)
                homeFragment.element3!!.setTextColor(Color.WHITE)
                homeFragment.element4!!.setTextColor(Color.WHITE)
                homeFragment.element5!!.setTextColor(Color.WHITE)
                homeFragment.vis!!.setTextColor(Color.WHITE)
                homeFragment.tvPress!!.setTextColor(Color.WHITE)
                homeFragment.tvPublishTime!!.setTextColor(Color.WHITE)
                homeFragment.tvWeather!!.setTextColor(Color.WHITE)

                // Both dark styles give this time text the accent #82FFE1 instead of the grey used
                // in the light styles.
                homeFragment.tvTimeNew!!.setTextColor(Color.parseColor("#82FFE1"))

                homeFragment.tvTemp!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_hum!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_wind!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_vis!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.press!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.publish_time!!.setTextColor(Color.parseColor("#CCCCCC"))
                // Same 30% alpha as style 1, but over black. The boolean switches to false for the
                // dark styles.
                homeFragment.changStatusIconCollor(false, Color.parseColor("#4D000000"))
                homeFragment.llHead!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.style_mode!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_style_dark_blue))


                // Dark cards sit on 30% black (0x4D = 77), with a start color of 30% white and an
                // end color of 5% white (0x0D = 13 of 255). Styles 2 and 3 use the same card
                // colors.
                homeFragment.data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_10d!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_10d!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.data_img!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_img!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_img!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.data_img1!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_img1!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_img1!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.data_img3!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_img3!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_img3!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.menu_ll!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.menu_ll!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.ll_notice!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.ll_notice!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.rl_today!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.rl_today!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.rl_warn!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.rl_warn!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.rl_weather!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.rl_weather!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.rl_weather!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.detail!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.detail!!.setEndColor(Color.parseColor("#0DFFFFFF"))

                // indexStyle is already 2 here, so these ternaries always resolve to the dark
                // variants.
                homeFragment.no_warn!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
                homeFragment.iv_product_all!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.drawable.ic_round_location_blue else R.drawable.ic_round_location_white))
                homeFragment.ll_bg!!.setBackgroundDrawable(homeFragment.resources.getDrawable(R.mipmap.bg_user_center_dark_blue))
                homeFragment.check_mode!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.modeStatus) R.mipmap.ic_dark_blue_mode_close else R.mipmap.ic_dark_blue_mode_open))
                homeFragment.user_detail!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
                homeFragment.sun_start!!.setTextColor(Color.WHITE)
                homeFragment.sun_end!!.setTextColor(Color.WHITE)
                homeFragment.tv_sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.time!!.setTextColor(Color.parseColor("#FFFFFF"))
                homeFragment.setHistory()
                homeFragment.hour_view!!.setData(Color.parseColor("#00E0FF"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"), homeFragment.hourList)
                homeFragment.indexHorizontalScrollView!!.invalidate()
            } else if (homeFragment.indexStyle == 2) {
                //全黑
                EventBus.getDefault().post(MessageEvent("ACTION_3"))
                // Advanced first, so the ternaries below see 3.
                homeFragment.indexStyle = 3
                homeFragment.dash1!!.setBackgroundResource(R.drawable.dashed_line_white)
                homeFragment.dash2!!.setBackgroundResource(R.drawable.dashed_line_white)
                homeFragment.tv_trend!!.setTextColor(Color.WHITE)
                homeFragment.tv_today!!.setTextColor(Color.WHITE)
                homeFragment.tv_warn!!.setTextColor(Color.WHITE)
                homeFragment.tv_weather_message!!.setTextColor(Color.WHITE)



                homeFragment.product_all!!.setTextColor(Color.WHITE)
                homeFragment.name!!.setTextColor(Color.WHITE)
                homeFragment.dept!!.setTextColor(Color.WHITE)

                homeFragment.dept_time!!.setTextColor(Color.WHITE)
                homeFragment.dept1_time!!.setTextColor(Color.WHITE)
                homeFragment.dept4_time!!.setTextColor(Color.WHITE)
                homeFragment.dept2_time!!.setTextColor(Color.WHITE)


                homeFragment.v1!!.setBackgroundColor(Color.WHITE)
                homeFragment.v2!!.setBackgroundColor(Color.WHITE)
                homeFragment.v4!!.setBackgroundColor(Color.WHITE)

                homeFragment.name1!!.setTextColor(Color.WHITE)
                homeFragment.dept1!!.setTextColor(Color.WHITE)
                homeFragment.name2!!.setTextColor(Color.WHITE)
                homeFragment.dept2!!.setTextColor(Color.WHITE)
                homeFragment.name4!!.setTextColor(Color.WHITE)
                homeFragment.dept4!!.setTextColor(Color.WHITE)
                homeFragment.tv_warn_num!!.setTextColor(Color.WHITE)

                homeFragment.tvAddress!!.setTextColor(Color.WHITE)
                homeFragment.title!!.setTextColor(Color.WHITE)
                homeFragment.temp!!.setTextColor(Color.WHITE)
                homeFragment.tvHumDesc!!.setTextColor(Color.WHITE)
                homeFragment.wind!!.setTextColor(Color.WHITE)
                homeFragment.tv_three!!.setTextColor(Color.WHITE)
                homeFragment.tv_img_2!!.setTextColor(Color.WHITE)
                homeFragment.tv_img_3!!.setTextColor(Color.WHITE)
                homeFragment.warnView!!.addNotice(Color.WHITE, homeFragment.warnsNew)

                homeFragment.element1!!.setTextColor(Color.WHITE)
                homeFragment.element2!!.setTextColor(Color.WHITE)
                homeFragment.element3!!.setTextColor(Color.WHITE)
                homeFragment.element4!!.setTextColor(Color.WHITE)
                homeFragment.element5!!.setTextColor(Color.WHITE)
                homeFragment.vis!!.setTextColor(Color.WHITE)
                homeFragment.tvPress!!.setTextColor(Color.WHITE)
                homeFragment.tvPublishTime!!.setTextColor(Color.WHITE)
                homeFragment.tvWeather!!.setTextColor(Color.WHITE)



                homeFragment.tvTimeNew!!.setTextColor(Color.parseColor("#82FFE1"))
                homeFragment.tvTemp!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_hum!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_wind!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_vis!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.press!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.publish_time!!.setTextColor(Color.parseColor("#CCCCCC"))

                // A six-digit color has no alpha byte, so Color.parseColor makes it fully opaque.
                // The header of style 3 is therefore solid, not translucent like in styles 1 and
                // 2.
                homeFragment.changStatusIconCollor(false, Color.parseColor("#1A1A1A"))
                homeFragment.llHead!!.setBackgroundColor(Color.parseColor("#1A1A1A"))
                homeFragment.swiperefreshlayout!!.setBackgroundColor(Color.parseColor("#1A1A1A"))
                homeFragment.style_mode!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_style_black))
                homeFragment.data_10d!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_10d!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_10d!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.data_img!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_img!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_img!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.data_img1!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_img1!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_img1!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.data_img3!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.data_img3!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.data_img3!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.menu_ll!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.menu_ll!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.menu_ll!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.ll_notice!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.ll_notice!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.ll_notice!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.rl_today!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.rl_today!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.rl_today!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.rl_warn!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.rl_warn!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.rl_warn!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.rl_weather!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.rl_weather!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.rl_weather!!.setEndColor(Color.parseColor("#0DFFFFFF"))
                homeFragment.detail!!.setBackgroundColor(Color.parseColor("#4D000000"))
                homeFragment.detail!!.setStartColor(Color.parseColor("#4DFFFFFF"))
                homeFragment.detail!!.setEndColor(Color.parseColor("#0DFFFFFF"))


                // indexStyle is already 3 here, so the dark variants are chosen.
                homeFragment.no_warn!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
                homeFragment.iv_product_all!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.drawable.ic_round_location_blue else R.drawable.ic_round_location_white))
                homeFragment.ll_bg!!.setBackgroundDrawable(homeFragment.resources.getDrawable(R.mipmap.bg_user_center_black))
                homeFragment.check_mode!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.modeStatus) R.mipmap.ic_black_mode_close else R.mipmap.ic_black_mode_open))
                homeFragment.sun_start!!.setTextColor(Color.WHITE)
                homeFragment.sun_end!!.setTextColor(Color.WHITE)
                homeFragment.tv_sun_start!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.tv_sun_end!!.setTextColor(Color.parseColor("#CCCCCC"))
                homeFragment.time!!.setTextColor(Color.parseColor("#FFFFFF"))
                homeFragment.setHistory()
                homeFragment.hour_view!!.setData(Color.parseColor("#00E0FF"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"), homeFragment.hourList)
                homeFragment.indexHorizontalScrollView!!.invalidate()
                // This sets the same icon as style 2, just later in the sequence than in the other
                // branches.
                homeFragment.user_detail!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_home_more_style_dark))
            } else if (homeFragment.indexStyle == 3) {
                //回到初始（黑白）
                EventBus.getDefault().post(MessageEvent("ACTION_0"))
                // Wraps the cycle back to the first style. The posted event is "ACTION_0",
                // matching the new value.
                homeFragment.indexStyle = 0

                homeFragment.dash1!!.setBackgroundResource(R.drawable.dashed_line)
                homeFragment.dash2!!.setBackgroundResource(R.drawable.dashed_line)
                homeFragment.tv_trend!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_today!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_warn!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_weather_message!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.product_all!!.setTextColor(Color.parseColor("#0A98FF"))
                homeFragment.name!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept!!.setTextColor(Color.parseColor("#333333"))

                homeFragment.dept_time!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept1_time!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept4_time!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept2_time!!.setTextColor(Color.parseColor("#333333"))


                homeFragment.v1!!.setBackgroundColor(Color.parseColor("#DEDEDE"))
                homeFragment.v2!!.setBackgroundColor(Color.parseColor("#DEDEDE"))
                homeFragment.v4!!.setBackgroundColor(Color.parseColor("#DEDEDE"))

                homeFragment.name1!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept1!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.name2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.name4!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.dept4!!.setTextColor(Color.parseColor("#333333"))

                homeFragment.tv_warn_num!!.setTextColor(Color.parseColor("#333333"))

                homeFragment.tvAddress!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.title!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.temp!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvHumDesc!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.wind!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_three!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_img_2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_img_3!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.warnView!!.addNotice(Color.parseColor("#333333"), homeFragment.warnsNew)

                homeFragment.element1!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element2!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element3!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element4!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.element5!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.vis!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvPress!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvPublishTime!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvWeather!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tvTimeNew!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tvTemp!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tv_hum!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tv_wind!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.tv_vis!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.press!!.setTextColor(Color.parseColor("#696969"))
                homeFragment.publish_time!!.setTextColor(Color.parseColor("#696969"))
                // Style 0 uses opaque white for the header and the refresh layout, while style 1
                // uses 30% white. This is the main visual difference between the two light styles.
                homeFragment.changStatusIconCollor(true, Color.WHITE)
                homeFragment.llHead!!.setBackgroundColor(Color.WHITE)
                homeFragment.swiperefreshlayout!!.setBackgroundColor(Color.WHITE)

                homeFragment.style_mode!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_style_white))
                homeFragment.data_10d!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_10d!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_10d!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img1!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img1!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img1!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img3!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img3!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.data_img3!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.menu_ll!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.menu_ll!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.menu_ll!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.ll_notice!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.ll_notice!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.ll_notice!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_today!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_today!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_today!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_warn!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_warn!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_warn!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_weather!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_weather!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.rl_weather!!.setEndColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.detail!!.setBackgroundColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.detail!!.setStartColor(Color.parseColor("#CCFFFFFF"))
                homeFragment.detail!!.setEndColor(Color.parseColor("#CCFFFFFF"))

                // indexStyle is already 0 here, so the sky variants are chosen, the same as for
                // style 1.
                homeFragment.no_warn!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.mipmap.ic_no_warn_sky else R.mipmap.ic_no_warn_dark))
                homeFragment.iv_product_all!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.drawable.ic_round_location_blue else R.drawable.ic_round_location_white))
                homeFragment.ll_bg!!.setBackgroundDrawable(homeFragment.resources.getDrawable(R.mipmap.bg_user_center_white))
                homeFragment.check_mode!!.setImageDrawable(homeFragment.resources.getDrawable(if (homeFragment.modeStatus) R.mipmap.ic_white_mode_close else R.mipmap.ic_white_mode_open))
                homeFragment.user_detail!!.setImageDrawable(homeFragment.resources.getDrawable(R.mipmap.ic_wh_home_more_style_sky))
                homeFragment.sun_start!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.sun_end!!.setTextColor(Color.parseColor("#333333"))
                homeFragment.tv_sun_start!!.setTextColor(Color.parseColor("#666666"))
                homeFragment.tv_sun_end!!.setTextColor(Color.parseColor("#666666"))
                homeFragment.time!!.setTextColor(Color.parseColor("#666666"))
                homeFragment.setHistory()
                homeFragment.hour_view!!.setData(Color.parseColor("#00E0FF"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#696969") else Color.parseColor("#CCCCCC"), if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) Color.parseColor("#333333") else Color.parseColor("#FFFFFF"), homeFragment.hourList)
                homeFragment.indexHorizontalScrollView!!.invalidate()
            }

            // The adapter may not exist yet when the toggle runs. In that case only the views are
            // restyled here, and the adapter does not receive the new style from this method.
            if (homeFragment.weatherMessageAdapter != null) {
                homeFragment.weatherMessageAdapter!!.setIndexStyle(homeFragment.indexStyle)
            }
            // This runs after the chain, so it uses the new style. Styles 0 and 1 get the normal
            // icon; 2 and 3 get the white one.
            homeFragment.iv_location!!.setImageResource(if (homeFragment.indexStyle == 0 || homeFragment.indexStyle == 1) R.mipmap.ic_home_location else R.mipmap.ic_home_location_white)
            // The week view is looked up on the fragment's root view on every switch. view!!
            // throws if the fragment's view is not created or has been destroyed, so this method
            // must only run while the view exists.
            var rv_week_weather=homeFragment.view!!.findViewById<WeatherWHView>(R.id.rv_week_weather)!!
            // arr is indexed by the new style, which this method only ever sets to 0, 1, 2 or 3,
            // so arr needs at least four entries. dayList may still be null when this runs.
            rv_week_weather.setData(homeFragment.dayList,homeFragment.arr[homeFragment.indexStyle])
            // The style is saved only after all views are restyled. If any !! above throws
            // partway, indexStyle and the posted event have already moved on, but the stored style
            // keeps its old value.
            SpUtil.setStyle(homeFragment.context, homeFragment.indexStyle)

        }

        /**
         * Opens the user center only when SpUtil reports a logged-in user; otherwise it opens the
         * login screen instead. The view argument is not read.
         */
        private fun onUserCenterClick(homeFragment: HomeFragmentNew, view: View) {
            if (SpUtil.isLogin(homeFragment.context)) {
                val intent = Intent(homeFragment.context, WHUserCenterActivity::class.java)
                homeFragment.startActivity(intent)
            } else {
                val intent = Intent(homeFragment.context, LoginActivity::class.java)
                homeFragment.startActivity(intent)
            }
        }
    }
}
