package com.fensarel.nwapp_hd.wh

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.forecast.HourGrid
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_hd.wh.radius.RadiusRelativeLayout

/**
 * Home screen fragment: looks up its views and colours them according to the
 * selected display style (0 and 1 light, 2 and 3 dark).
 */
open class HomeFragmentNew : BaseFragment(), View.OnClickListener {
    private lateinit var check_mode: ImageView
    private lateinit var dash1: View
    private lateinit var dash2: View
    private lateinit var data_10d: RadiusLinearLayout
    private lateinit var data_img: RadiusLinearLayout
    private lateinit var data_img1: RadiusLinearLayout
    private lateinit var data_img3: RadiusLinearLayout
    private lateinit var dept: TextView
    private lateinit var dept1: TextView
    private lateinit var dept1_time: TextView
    private lateinit var dept2: TextView
    private lateinit var dept2_time: TextView
    private lateinit var dept4: TextView
    private lateinit var dept4_time: TextView
    private lateinit var dept_time: TextView
    private lateinit var detail: RadiusLinearLayout
    private lateinit var element1: TextView
    private lateinit var element2: TextView
    private lateinit var element3: TextView
    private lateinit var element4: TextView
    private lateinit var element5: TextView
    private var hourList: List<HourGrid>? = null
    private lateinit var hour_view: Today24HourView
    private lateinit var indexHorizontalScrollView: IndexHorizontalScrollView
    private var indexStyle = 0
    private lateinit var ivWeather: ImageView
    private lateinit var iv_location: ImageView
    private lateinit var iv_no_emergency: ImageView
    private lateinit var iv_product_all: ImageView
    private lateinit var llHead: LinearLayout
    private lateinit var ll_bg: LinearLayout
    private lateinit var ll_data1: LinearLayout
    private lateinit var ll_data2: LinearLayout
    private lateinit var ll_data3: LinearLayout
    private lateinit var ll_data4: LinearLayout
    private lateinit var ll_notice: RadiusRelativeLayout
    private lateinit var ll_product_all: LinearLayout
    private lateinit var menu_ll: RadiusLinearLayout
    private lateinit var name: TextView
    private lateinit var name1: TextView
    private lateinit var name2: TextView
    private lateinit var name4: TextView
    private lateinit var no_warn: ImageView
    private lateinit var press: TextView
    private lateinit var product_all: TextView
    private lateinit var publish_time: TextView
    private lateinit var rg_china: MultiLineRadioGroup
    private lateinit var rg_hb: RadioGroup
    private lateinit var rl_today: RadiusLinearLayout
    private lateinit var rl_warn: RadiusLinearLayout
    private lateinit var rl_weather: RadiusLinearLayout
    private lateinit var rvMenu: RecyclerView
    private lateinit var rv_notice: RecyclerView
    private lateinit var rv_typhoon: RecyclerView
    private lateinit var rv_warn: RecyclerView
    private lateinit var style_mode: ImageView
    private lateinit var sun_end: TextView
    private lateinit var sun_start: TextView
    private lateinit var swiperefreshlayout: SwipeRefreshLayout
    private lateinit var temp: TextView
    private lateinit var time: TextView
    private lateinit var title: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvHumDesc: TextView
    private lateinit var tvPress: TextView
    private lateinit var tvPublishTime: TextView
    private lateinit var tvTemp: TextView
    private lateinit var tvTimeNew: TextView
    private lateinit var tvWeather: TextView
    private lateinit var tv_hum: TextView
    private lateinit var tv_img_2: TextView
    private lateinit var tv_img_3: TextView
    private lateinit var tv_sun_end: TextView
    private lateinit var tv_sun_start: TextView
    private lateinit var tv_three: TextView
    private lateinit var tv_today: TextView
    private lateinit var tv_trend: TextView
    private lateinit var tv_vis: TextView
    private lateinit var tv_warn: TextView
    private lateinit var tv_warn_num: TextView
    private lateinit var tv_weather_message: TextView
    private lateinit var tv_wind: TextView
    private lateinit var user_detail: ImageView
    private lateinit var v1: View
    private lateinit var v2: View
    private lateinit var v4: View
    private lateinit var vis: TextView
    private lateinit var vp1: ViewPager
    private lateinit var vp2: ViewPager
    private lateinit var vp3: ViewPager
    private lateinit var warnView: NoticeViewWH
    private lateinit var winD: TextView
    private lateinit var wind: TextView

    //预警 最新
    private val warnsNew: MutableList<MetroWarnReponse> = ArrayList()
    private var modeStatus = false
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
}
