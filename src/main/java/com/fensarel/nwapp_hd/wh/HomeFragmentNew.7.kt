package com.fensarel.nwapp_hd.wh

import android.graphics.Color
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.forecast.HourGrid
import com.fensarel.nwapp_hd.bean.forecast.HourGridMessage
import com.fensarel.nwapp_hd.bean.live.CurrentWeather
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.RetrofitUtil
import com.fensarel.nwapp_hd.net.Services
import com.fensarel.nwapp_hd.net.api.ForecastService
import com.fensarel.nwapp_hd.user.StaInfoBean
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Call
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.Date

class HomeFragmentNew :BaseFragment(), View.OnClickListener {
    var rv_warn: RecyclerView? = null
    var no_warn: ImageView? = null
    var hour_view: Today24HourView? = null
    private var warnList: MutableList<MetroWarnReponse>? = null
    private var validWarnList: MutableList<MetroWarnReponse>? = null
    var cityName: String = ""
    var adCode: String = ""
    var marqueeStr: String = ""
    var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    private var hourGridMessage: HourGridMessage? = null
    private var hourList: MutableList<HourGrid>? = null
    var currentWeather: CurrentWeather? = null
    var swiperefreshlayout: SwipeRefreshLayout? = null
    var tv_warn_num: TextView? = null
    private var userStaInfo: String? = null
    private var indexStyle: Int = 0 //0 or 1: sky

    /**
     * Loads hourly grid forecasts for a point, overlays the current hour with live weather when
     * available, then draws the 24-hour chart.
     */
    fun requestHourData(lat: Double, lon: Double) {
        val hourCall: Call<HourGridMessage> =
                RetrofitUtil.getService(ForecastService::class.java).hour(lat, lon)
        Log.e("test", hourCall.request().url().toString())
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
        Log.e("test", call.request().url().toString())

        call.enqueue(object : DefaultCallBack<com.fensarel.nwapp_hd.bean.live.Message?>(context) {
            override fun onSuccess(result: com.fensarel.nwapp_hd.bean.live.Message?) {
            }

            override fun onFail(call: Call<com.fensarel.nwapp_hd.bean.live.Message>, t: Throwable) {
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
        Log.e("test", provinceWarnCall.request().url().toString())
        provinceWarnCall.enqueue(object : DefaultCallBack<List<MetroWarnReponse>?>() {
            override fun onFail(call: Call<List<MetroWarnReponse>>, t: Throwable) {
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
            val dailyUrl = "http://203.0.113.10:8082/api/forecast/dailyMsg?$dailyStr"
            Log.e("test", "url: " + dailyUrl)
            val dailyRequest = Request.Builder()
                    .url(dailyUrl)
                    .build()
            val dailyClient = OkHttpClient.Builder().build()
            var dailyCall = dailyClient.newCall(dailyRequest)

            // 开启异步线程访问网络
            dailyCall.enqueue(object : okhttp3.Callback {
                override fun onResponse(call: okhttp3.Call, response: Response) {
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
        Log.e("test", nationCall.request().url().toString())
        nationCall.enqueue(object : DefaultCallBack<List<MetroWarnReponse>?>() {
            override fun onSuccess(result: List<MetroWarnReponse>?) {
                try {
                    if (result != null) {
                        warnList = ArrayList()
                        validWarnList = ArrayList()
                        var nowTime = com.fensarel.nwapp_hd.util.DateUtils.format(Date(),"yyyy-MM-dd HH:mm:ss")
                        for (i in result.indices) {
                            var nationWarnItem = result[i]
                            var forTime = nationWarnItem.ftime
                            // A plain string comparison works because "yyyy-MM-dd HH:mm:ss" is
                            // fixed-width and ordered from year to second, so "2024-01-02
                            // 10:00:00" < "2024-01-02 11:00:00". This keeps warnings whose ftime
                            // is now or later, so ftime must use the same format.
                            if (nowTime.compareTo(forTime) <= 0) {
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

                    addTopMap(validWarnList, resultProvince)
                }catch (e: Exception) {
                }
            }

        })
    }
}
