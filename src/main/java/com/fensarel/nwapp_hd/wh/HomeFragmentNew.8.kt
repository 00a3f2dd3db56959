package com.fensarel.nwapp_hd.wh

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon
import com.fensarel.nwapp_hd.bean.live.CurrentWeather
import com.fensarel.nwapp_hd.bean.live.Message
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.cache.LocationCache
import com.fensarel.nwapp_hd.citymanager.AppGlobal
import com.fensarel.nwapp_hd.citymanager.CityManage
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.Services
import com.fensarel.nwapp_hd.util.DateUtil
import com.fensarel.nwapp_hd.util.DateUtils
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.Utils
import com.fensarel.nwapp_hd.util.WeatherUtils
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus

class HomeFragmentNew : BaseFragment(), View.OnClickListener {



    var currentWeather: CurrentWeather? = null
    private var iv_no_emergency: ImageView? = null
    private var tvAddress: TextView? = null
    var tvHumDesc: TextView? = null
    var tvWeather: TextView? = null
    var wind: TextView? = null
    var winD: TextView? = null
    var vis: TextView? = null
    var tvPress: TextView? = null
    var temp: TextView? = null
    var tvPublishTime: TextView? = null
    var tv_wind: TextView? = null
    var ivWeather: ImageView? = null
    private var warnView: NoticeViewWH? = null
    private var tv_warn_num: TextView? = null
    private var warnList: List<MetroWarnReponse>? = null
    private lateinit var adCode: String
    private var staHistoryTodayExtreEntity: CurrentWeather.StaHistoryTodayExtreEntity? = null
    private val warnsNew: MutableList<MetroWarnReponse> = ArrayList()
    var tvTimeNew: TextView? = null

    private fun getLive(lat: Double, lon: Double) {
        val call = Services.getMonitorService().currentWeatherByLatLon(lat, lon)
        Log.e("test", call.request().url.toString())
        call.enqueue(object : DefaultCallBack<Message?>(context) {
            override fun onSuccess(result: Message?) {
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
                        val WindDirectionStr = Utils.getWindDirection(windDirection_tem)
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
     * This returns the backing list itself, so a later addTopMap call changes what callers already
     * hold.
     */
    fun getWarnsNew(): List<MetroWarnReponse> {
        return warnsNew
    }

    fun addTopMap(warnList: List<MetroWarnReponse>?, resultProvince: List<MetroWarnReponse>?) {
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
            findLastServer(warnsNew, resultProvince)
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
        // adCode is assigned only here, so it stays uninitialized until a located area has been
        // handled.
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
}
