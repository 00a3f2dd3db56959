package com.fensarel.nwapp_hd.wh

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.adapter.WeatherMessageAdapter
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.MainMenuResponse
import com.fensarel.nwapp_hd.bean.TyphoonForecast
import com.fensarel.nwapp_hd.bean.forecast.HourGrid
import com.fensarel.nwapp_hd.bean.forecast.HourGridMessage
import com.fensarel.nwapp_hd.bean.live.CurrentWeather
import com.fensarel.nwapp_hd.bean.product.EmergencyBean
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_hd.wh.radius.RadiusRelativeLayout
import com.yayandroid.locationmanager.LocationManager

class HomeFragmentNew : BaseFragment(), View.OnClickListener {
    //region HomeFragmentNew 变量
    private var modelList: List<MainMenuResponse.Data>? = null
    private var resultData: List<MainMenuResponse.Data>? = null
    private val REQUEST_WEAFRAG_CITYMANAGER = 1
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
    private var indexStyle = 0

    private var adCity = ""
    /**
     * Both coarse and fine location are requested together.
     */
    private var needPermissions = arrayOf(
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.ACCESS_FINE_LOCATION"
    )

    var ll_bg: LinearLayout? = null
    var iv_no_emergency: ImageView? = null

    private var product: String? = null
    private var productWarn: String? = null
    /**
     * Starts as an empty list instead of null, so it can be iterated before any data is loaded.
     */
    private var data2: List<EmergencyBean> = ArrayList()
    private var validWarnList: List<MetroWarnReponse>? = null
    private var warnList: List<MetroWarnReponse>? = null
    /**
     * Declared as a read-only val List, so this property can neither be reassigned nor changed
     * through this type. It stays empty unless it is cast to a mutable type.
     */
    private val warnsNew: List<MetroWarnReponse> = ArrayList()

    var currentWeather: CurrentWeather? = null
    private var hourGridMessage: HourGridMessage? = null
    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null

    var tv_trend: TextView? = null
    var tv_today: TextView? = null
    var tv_warn: TextView? = null
    var tv_warn_num: TextView? = null
    private var warnView: NoticeViewWH? = null

    var product_all: TextView? = null
    var ll_data1: LinearLayout? = null
    var ll_data2: LinearLayout? = null
    var ll_data3: LinearLayout? = null
    var ll_data4: LinearLayout? = null
    var rv_notice: RecyclerView? = null
    var ll_product_all: LinearLayout? = null
    var name: TextView? = null
    var dept: TextView? = null
    var dept_time: TextView? = null
    var v1: View? = null
    var v2: View? = null
    var v4: View? = null
    var dept1: TextView? = null
    var dept1_time: TextView? = null
    var name2: TextView? = null
    var dept2: TextView? = null
    var dept2_time: TextView? = null
    var name4: TextView? = null
    var dept4: TextView? = null
    var dept4_time: TextView? = null
    var tvAddress: TextView? = null
    var iv_location: ImageView? = null
    var title: TextView? = null
    var tvHumDesc: TextView? = null
    var tv_three: TextView? = null
    var tv_img_2: TextView? = null
    var tv_img_3: TextView? = null
    var element1: TextView? = null
    var element2: TextView? = null
    var element3: TextView? = null
    var element4: TextView? = null
    var element5: TextView? = null
    var tvPress: TextView? = null
    var tvPublishTime: TextView? = null
    var tvTimeNew: TextView? = null
    var vp1: ViewPager? = null
    var vp2: ViewPager? = null
    var vp3: ViewPager? = null
    var rg_hb: RadioGroup? = null
    var rv_typhoon: RecyclerView? = null
    var rg_china: MultiLineRadioGroup? = null
    var tvWeather: TextView? = null
    var ivWeather: ImageView? = null
    var data_10d: RadiusLinearLayout? = null
    var data_img: RadiusLinearLayout? = null
    var data_img1: RadiusLinearLayout? = null
    var data_img3: RadiusLinearLayout? = null
    var menu_ll: RadiusLinearLayout? = null
    var ll_notice: RadiusRelativeLayout? = null
    var rl_today: RadiusLinearLayout? = null
    var detail: RadiusLinearLayout? = null
    var dash1: View? = null
    var dash2: View? = null
    var rl_warn: RadiusLinearLayout? = null
    var rl_weather: RadiusLinearLayout? = null
    var rvMenu: RecyclerView? = null
    var check_mode: ImageView? = null
    var iv_product_all: ImageView? = null
    var user_detail: ImageView? = null
    var rv_warn: RecyclerView? = null
    var no_warn: ImageView? = null
    var style_mode: ImageView? = null
    var llHead: LinearLayout? = null
    var tvTemp: TextView? = null
    var time: TextView? = null
    var tv_wind: TextView? = null
    var tv_vis: TextView? = null
    var publish_time: TextView? = null

    var temp: TextView? = null
    var winD: TextView? = null
    var wind: TextView? = null
    var tv_hum: TextView? = null
    var press: TextView? = null
    var vis: TextView? = null
    var sun_start // 日出数字
            : TextView? = null
    var sun_end // 日落数字
            : TextView? = null
    var name1: TextView? = null
    var tv_sun_start: TextView? = null
    private var tv_sun_end: TextView? = null

    private var hourList: List<HourGrid>? = null
    private var dayList: List<ForecastDayWeather>? = null
    private var hour_view: Today24HourView? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    private var swiperefreshlayout: SwipeRefreshLayout? = null

    private var weatherMessageAdapter: WeatherMessageAdapter? = null

    private var userStaInfo: String? = null

    var tv_weather_message: TextView? = null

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
}
