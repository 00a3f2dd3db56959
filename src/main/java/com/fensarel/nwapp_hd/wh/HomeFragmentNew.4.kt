package com.fensarel.nwapp_hd.wh

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.adapter.WeatherMessageAdapter
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.forecast.HourGrid
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity
import com.fensarel.nwapp_hd.user.login.LoginActivity
import com.fensarel.nwapp_hd.user.message.MessageEvent
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.chart24hweather.IndexHorizontalScrollView
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout
import com.fensarel.nwapp_hd.wh.radius.RadiusRelativeLayout
import org.greenrobot.eventbus.EventBus

class HomeFragmentNew : BaseFragment(), View.OnClickListener {

    /**
     * Current look of the screen, from 0 to 3. It picks a branch in onStyleToggleClick, indexes
     * arr, and is passed to SpUtil.setStyle and the adapter.
     */
    private var indexStyle: Int = 0
    private var style_mode: ImageView? = null
    private var tv_three: TextView? = null
    private var tv_img_2: TextView? = null
    private var tv_img_3: TextView? = null
    private var check_mode: ImageView? = null
    private var user_detail: ImageView? = null
    /**
     * Picks between the "close" and "open" check_mode icon in every style. It is not changed by
     * the style toggle.
     */
    private var modeStatus: Boolean = true
    private var detail: RadiusLinearLayout? = null
    private var temp: TextView? = null
    private var wind: TextView? = null
    private var press: TextView? = null
    private var publish_time: TextView? = null
    private var vis: TextView? = null
    private var sun_start: TextView? = null
    private var sun_end: TextView? = null
    private var dept: TextView? = null
    private var dept1: TextView? = null
    private var dept2: TextView? = null
    private var dept4: TextView? = null
    private var dept_time: TextView? = null
    private var dept1_time: TextView? = null
    private var dept4_time: TextView? = null
    private var dept2_time: TextView? = null
    private var name: TextView? = null
    private var name1: TextView? = null
    private var name2: TextView? = null
    private var name4: TextView? = null
    private var time: TextView? = null
    private var tv_warn_num: TextView? = null
    private var v1: View? = null
    private var v2: View? = null
    private var v4: View? = null
    private var tvAddress: TextView? = null
    private var title: TextView? = null
    private var ll_notice: RadiusRelativeLayout? = null
    private var ll_bg: LinearLayout? = null
    private var rl_today: RadiusLinearLayout? = null
    private var rl_warn: RadiusLinearLayout? = null
    private var data_10d: RadiusLinearLayout? = null
    private var rl_weather: RadiusLinearLayout? = null
    private var data_img: RadiusLinearLayout? = null
    private var data_img1: RadiusLinearLayout? = null
    private var data_img3: RadiusLinearLayout? = null
    private var menu_ll: RadiusLinearLayout? = null
    private var llHead: LinearLayout? = null
    private var swiperefreshlayout: SwipeRefreshLayout? = null
    private var no_warn: ImageView? = null
    private var iv_location: ImageView? = null
    private var warnView: NoticeViewWH? = null
    private var weatherMessageAdapter: WeatherMessageAdapter? = null
    /**
     * A read-only val, passed unchanged to warnView.addNotice on every style switch.
     */
    private val warnsNew: List<MetroWarnReponse> = ArrayList()

    private var tvTimeNew: TextView? = null
    private var tvHumDesc: TextView? = null
    private var product_all: TextView? = null
    private var tvTemp: TextView? = null
    private var tv_hum: TextView? = null
    private var tv_wind: TextView? = null
    private var tv_vis: TextView? = null
    private var iv_product_all: ImageView? = null
    private var tv_warn: TextView? = null
    private var dash1: View? = null
    private var dash2: View? = null
    private var tv_trend: TextView? = null
    private var tv_today: TextView? = null
    private var tv_weather_message: TextView? = null
    private var tv_sun_start: TextView? = null
    private var tv_sun_end: TextView? = null
    private var indexHorizontalScrollView: IndexHorizontalScrollView? = null
    /**
     * Recolored through setData on every style switch, together with hourList.
     */
    private var hour_view: Today24HourView? = null//24小时天气

    /**
     * Nullable; it is passed as is to the week view along with the style's entry from arr.
     */
    private var dayList: List<ForecastDayWeather>? = null
    /**
     * Nullable; it is passed as is to hour_view.setData on each style switch.
     */
    private var hourList: List<HourGrid>? = null//24小时天气数据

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
            var rv_week_weather=homeFragment.view!!.findViewById<WeatherWHView>(R.id.rv_week_weather)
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


    /**
     * Although declared after the companion, these are ordinary instance fields. The companion's
     * private functions can reach them through homeFragment because they sit in the same class.
     */
    private var tvWeather: TextView? = null
    private var tvPress: TextView? = null
    private var tvPublishTime: TextView? = null
    private var element1: TextView? = null
    private var element2: TextView? = null
    private var element3: TextView? = null
    private var element4: TextView? = null
    private var element5: TextView? = null


    /**
     * Request code for the city manager screen. The result comes back to this fragment's
     * onActivityResult tagged with 2, so any handler must match this value.
     */
    private val REQUEST_WEAFRAG_CITYMANAGER = 2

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

}
