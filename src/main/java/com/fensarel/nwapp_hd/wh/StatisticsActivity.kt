/*
 * Shows rain, temperature and wind readings from monitoring stations as a summary sentence plus a
 * table, for the province or for the logged-in user's area. Radio groups choose the element and
 * time window by writing the shared fields element, elementName, elementUnit, hour, elementMethod
 * and queryB, then call requestData, which reads those fields and the tv_start/tv_end texts. When
 * queryB is set it asks MonitorService.getStatisticData for a summed range; otherwise it asks
 * getWeatherData for the current element. Both paths keep positive values, split rain into six
 * amount bands, count stations and towns per band, and build the text and the list adapter.
 * onCreate must fill areaMap, adminMap, adCity and province first, and setListener must run before
 * initData, whose tab check drives the listeners that issue the first request.
 */
package com.fensarel.nwapp_hd.wh

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.bean.WeatherDataNew
import com.fensarel.nwapp_hd.bean.user.UserEntity
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.RetrofitUtil
import com.fensarel.nwapp_hd.net.api.MonitorService
import com.fensarel.nwapp_hd.user.StaInfoBean
import com.fensarel.nwapp_hd.util.ClipboardHelper
import com.fensarel.nwapp_hd.util.DateUtils
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.util.ToastUtil
import com.fensarel.nwapp_hd.util.Utils
import com.fensarel.nwapp_hd.view.LoadingView
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date

import retrofit2.Call

class StatisticsActivity : AppCompatActivity() {

    /**
     * Created in initView and used with !! by requestData, so no request may be made before
     * initView has run; each request shows it and its onComplete dismisses it.
     */
    var promptDialog : LoadingView ?=null

    /**
     * Area name to short area code. When province is true the statistics request sends
     * areaMap[adCity] as its area code, so adCity has to match a key here or the value sent is
     * null.
     */
    private var areaMap : MutableMap<String,String>?=null
    /**
     * Area name to admin code text, looked up by adCity and sent as a separate statistics
     * parameter; the 长江流域 entry carries two codes joined by a comma. onCreate compares the user's
     * adminCode with the same string this map holds for 湖北省.
     */
    private var adminMap : MutableMap<String,String>?=null
    /**
     * Logged-in user read from SpUtil; supplies adminCode and, when province is false, the city
     * name written into the summaries.
     */
    private var userEntity: UserEntity? = null
    /**
     * JSON of the saved station info, parsed into StaInfoBean in onCreate to pick adCity.
     */
    private var userStaInfo: String? = null
    /**
     * Admin code sent in place of an area code whenever province is false, by both request paths.
     */
    private var adminCode:String?=null
    val areaName ="鄂州市"
    /**
     * Comma-separated station types sent to getStatisticData; onCreate narrows it to "1,2" when
     * the intent carries a "type" extra. getWeatherData sends its own literal "1,2" instead of
     * this field.
     */
    var stationType="1,2,3"
    /**
     * Current element code sent in requests, copied from preArr, temp or wind by the radio
     * listeners; requestData also tests it against temp and wind to tell rain from other elements.
     */
    var element:String=""
    /**
     * Default start text built by initData in "yyyy-MM-dd HH:mm" form with minutes floored to
     * tens; hourDefault below is the matching end text.
     */
    var timeDefault:String=""
    var hourDefault:String=""
    /**
     * Display name and unit of the selected element. elementName also decides ASC ordering (for
     * 最低温) in the statistics request, and both form the table header for non-rain elements.
     */
    var elementName:String=""
    var elementUnit:String=""
    /**
     * Window length in hours as text, sent with the statistics request; it is "" for the first
     * temperature choice.
     */
    var hour:String=""
    var default=-1
    /**
     * Aggregation keyword (SUM, MAX, MIN or "") copied from the method lists by the same index as
     * the name and hour.
     */
    var elementMethod=""
    val preTime= listOf<String>("pre1H","pre1H","pre1H","pre1H","pre1H","pre1H")
    /**
     * Temperature element codes. Index i here lines up with tempName[i], tempHour[i] and
     * tempMethod[i]; the rg_temp listener reads all four at the checked button's position.
     */
    val temp= listOf<String>("temperature","tempMax","tempMin")
    /**
     * Wind element codes, aligned by index with windName, windHour and windMethod; both entries
     * are the same code, so the two wind buttons differ only in name, hour and method.
     */
    val wind= listOf<String>("windSInstMax","windSInstMax")
    /**
     * Names for the rain buttons, read by index together with preArr, preHour and preMethod in the
     * rg_time listener.
     */
    val preTimeName= listOf<String>("过去1小时降水","过去3小时降水","过去6小时降水",
        "过去12小时降水","过去24小时降水","过去48小时降水")
    val tempName= listOf<String>("气温","最高温","最低温")
    val windName= listOf<String>("1小时极大风","24小时极大风")
    val preHour= listOf<String>("1","3","6","12","24","48")
    val windHour= listOf<String>("1","24")
    /**
     * The first entry is empty, like the first entry of tempMethod; the other two pair 24 hours
     * with MAX and MIN.
     */
    val tempHour= listOf<String>("","24","24")
    /**
     * The first entry of each method list is empty and the rest are SUM, MAX or MIN; each list is
     * read at the same index as its name and hour list.
     */
    val preMethod= listOf<String>("","SUM","SUM","SUM","SUM","SUM")
    val tempMethod= listOf<String>("","MAX","MIN")
    val windMethod= listOf<String>("","MAX")
    /**
     * Area name; starts as "" and is set in onCreate from the customer bean, the station info or
     * the intent's "type" extra. It keys areaMap and adminMap and appears in the no-rain message.
     */
    private var adCity: String? = ""
    /**
     * True for a province-wide query. onCreate clears it for a logged-in user whose admin code
     * differs from "420000", and the rg_area listener sets it from the checked position. While
     * true, neither request sends the user's adminCode and the summaries name 湖北省.
     */
    var province=true
    /**
     * Rain element codes for rg_time: indexes 0 to 4 go with rb_1h to rb_24h, 5 with rb_08 and 6
     * with rb_20. The same codes pick the time-window branch in the getWeatherData handler.
     */
    private val preArr = arrayOf("PRE_1h", "PRE_3h", "PRE_6h", "PRE_12h", "PRE_24h", "R0808", "R2020", "pre1H")

    /**
     * Start and end of the rain window in epoch milliseconds, rewritten on each getWeatherData
     * success from the response's timeDesc.
     */
    var startL:Long=0
    var endL:Long=0
    /**
     * Set to true by rb_48h and back to false by the other rain-period buttons; the temperature
     * and wind handlers leave it as it is. requestData sends the range statistics request while it
     * is true.
     */
    var queryB=false
    /**
     * The maps are filled and adCity, stationType and province are settled before initView,
     * setListener and initData run, because initData's tab check reaches requestData, which reads
     * all of them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        areaMap = HashMap()
        areaMap!!["鄂州市"]="ez"
        areaMap!!["郧西"]="yx"
        areaMap!!["东宝区"]="db"
        areaMap!!["荆门"]="jm"
        areaMap!!["湖北省"]="hb"
        areaMap!!["长江流域"]="cjly"

        adminMap = HashMap()
        adminMap!!["鄂州市"]="4207"
        adminMap!!["郧西"]="420322"
        adminMap!!["东宝区"]="420802"
        adminMap!!["荆门"]="4208"
        adminMap!!["湖北省"]="420000"
        adminMap!!["长江流域"]="420000,430000"

        setContentView(R.layout.activity_statistics)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        userStaInfo = SpUtil.getUserStaInfo(this)
        val customerBean =  SpUtil.getCustomerBean(this)
        // With no saved station info adCity stays "". Otherwise a customer bean whose city
        // contains 东宝 supplies that city, and in the other cases the station name is used.
        if(!TextUtils.isEmpty(userStaInfo)) {
            val staInfoBean = Gson().fromJson<StaInfoBean>(userStaInfo, StaInfoBean::class.java)
            if(customerBean!=null){
                if(customerBean.city.contains("东宝")){
                    adCity =customerBean.city
                }else{
                    adCity =staInfoBean.name
                }
            }else{
                adCity = staInfoBean.name
            }
        }
        adCity!!.contains("东宝")

        // A non-empty "type" extra replaces adCity with its text and limits stationType to "1,2".
        var stringExtra = intent.getStringExtra("type")
        if(!TextUtils.isEmpty(stringExtra)){
            stationType="1,2"
            adCity = stringExtra
        }

        // With no saved user the area switch is hidden and province stays true.
        userEntity = SpUtil.getUserEntity(this)
        if (userEntity == null) {
            findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_area).visibility  = View.GONE
        } else {
            adminCode = userEntity!!.adminCode
            // The local/province switch appears only for a logged-in user whose admin code is set
            // and is not "420000"; for such a user the first button (local) starts checked and
            // province is cleared. Example: adminCode "4207" shows the switch, "420000" hides it.
            if(adminCode != null && SpUtil.isLogin(this) && adminCode!="420000") {
                findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_area).visibility  = View.VISIBLE
                // The rg_area listener is attached later in setListener, so this check sends no
                // request; province is cleared by hand just below.
                val radioButton = findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_area).getChildAt(0) as RadioButton
                radioButton.isChecked = true
                province=false
            }
            else{
                findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_area).visibility  = View.GONE
            }
        }
        initView(savedInstanceState)
        setListener()
        initData()

    }

    /**
     * On API 21 and up, asks for dark status-bar icons, lays the content out under the status bar
     * and makes the bar's colour transparent.
     */
    private fun setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            //根据上面设置是否对状态栏单独设置颜色
            this.window.statusBarColor = resources.getColor(R.color.transparent)
        }
    }
    /**
     * Creates the loading view that requestData needs, and gives the table list a
     * LinearLayoutManager with nested scrolling off, so scrolling is left to the enclosing layout.
     */
    fun initView(savedInstance:Bundle?){
        promptDialog = LoadingView(this)
        findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).isNestedScrollingEnabled=false
        findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).setHasFixedSize(true)
        findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).isFocusable=false
        findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).layoutManager=
            LinearLayoutManager(this@StatisticsActivity)


        findViewById<ImageView>(com.fensarel.nwapp_hd.R.id.iv).getLayoutParams()
    }
    /**
     * Fills tv_start and tv_end with the default 24-hour range, then checks a tab from the "index"
     * extra. The end is now rounded by DateUtils.getTimeRound10MinNew, and the start is 24 hours
     * before it.
     */
    fun initData() {

        var currentTimeMillis = System.currentTimeMillis()
        currentTimeMillis=DateUtils.getTimeRound10MinNew(currentTimeMillis)
        var oneDayAgo = currentTimeMillis -24*60*60*1000

        var timeStr = DateUtils.format(oneDayAgo, "yyyy-MM-dd HH:mm")

        timeDefault = timeStr
        // Floors the last two characters, the minutes, to tens: "…14:37" gives 37/10*10 = 30 and
        // "…14:30"; "…14:05" gives 0, which is written as "00". This relies on the text ending in
        // two minute digits.
        timeStr = timeDefault.substring(timeDefault.length - 2, timeDefault.length)
        var data0 = timeStr.toInt() / 10 * 10
        timeDefault=timeDefault.substring(0, timeDefault.length-2)+(if(data0<10) "00" else data0 )
        findViewById<TextView>(R.id.tv_start).text=timeDefault

        timeStr = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm")

        hourDefault = timeStr
        timeStr = hourDefault.substring(hourDefault.length - 2, hourDefault.length)
        data0 = timeStr.toInt() / 10 * 10
        hourDefault=hourDefault.substring(0, hourDefault.length-2)+(if(data0<10) "00" else data0 )

        findViewById<TextView>(R.id.tv_end).text=hourDefault


        // Index 0 checks the tab group's second child, 1 its first, and any other value the child
        // at that position. Checking fires the tab listener attached in setListener, which picks
        // the subgroup and its default choice.
        val index = intent.getIntExtra("index", 0)
        Log.e("test", "index:" +index)
        var type = intent.getStringExtra("type")
        // Both rows stay hidden, so the screen keeps the element family chosen from the intent.
        findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_tab_st).visibility = View.GONE
        findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_v).visibility = View.GONE

        when(index){
            0 -> {
                val radioButton = findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_tab_st).getChildAt(1) as RadioButton
                radioButton.isChecked = true
            }
            1 -> {
                val radioButton = findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_tab_st).getChildAt(0) as RadioButton
                radioButton.isChecked = true
            }
            else -> {
                val radioButton = findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_tab_st).getChildAt(index) as RadioButton
                radioButton.isChecked = true
            }
        }
    }

    /**
     * Wires the screen's controls. Element and period handlers write the shared fields and call
     * requestData; picker and dialog handlers just rewrite TextView texts that later requests
     * read.
     */
    fun setListener(){

        findViewById<ImageView>(com.fensarel.nwapp_hd.R.id.btn_back).setOnClickListener {
            finish()
        }


        // For each tab, shows its subgroup, makes the matching indicator view (v1, v2 or v3)
        // visible and clears then re-checks the subgroup's first choice. Clearing first matters
        // because a radio group reports only changes, so re-checking an already checked button
        // would not reach the subgroup listener and no request would be sent.
        findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_tab_st).setOnCheckedChangeListener { group, checkedId ->
            var selectedIndex: Int = group.indexOfChild(group.findViewById(checkedId))
            when(checkedId){
                com.fensarel.nwapp_hd.R.id.rb_pre->{
                    findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_time).visibility = View.VISIBLE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_temp).visibility = View.GONE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_wind).visibility = View.GONE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v1).visibility = View.VISIBLE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v2).visibility = View.INVISIBLE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v3).visibility = View.INVISIBLE
                    findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_time).clearCheck()
                    // For rain the default period is rb_1h, checked by id.
                    findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_time).check(R.id.rb_1h)
                }
                com.fensarel.nwapp_hd.R.id.rb_temp->{
                    findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_time).visibility = View.GONE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_temp).visibility = View.VISIBLE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_wind).visibility = View.GONE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v1).visibility = View.INVISIBLE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v2).visibility = View.INVISIBLE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v3).visibility = View.VISIBLE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_temp).clearCheck()
                    // For temperature and wind the first child must be a RadioButton; the cast
                    // throws otherwise.
                    val radioButton = findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_temp).getChildAt(0) as RadioButton
                    radioButton.isChecked = true
                }
                com.fensarel.nwapp_hd.R.id.rb_wind->{
                    findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_time).visibility = View.GONE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_temp).visibility = View.GONE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_wind).visibility = View.VISIBLE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v1).visibility = View.INVISIBLE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v2).visibility = View.VISIBLE
                    findViewById<View>(com.fensarel.nwapp_hd.R.id.v3).visibility = View.INVISIBLE
                    findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_wind).clearCheck()
                    val radioButton = findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_wind).getChildAt(0) as RadioButton
                    radioButton.isChecked = true
                }
            }
        }
        // Position 0 is the local area (province false), any other position the province. The
        // handler reloads at once with the current element.
        findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_area).setOnCheckedChangeListener { group, checkedId ->
            val selectedIndex: Int = group.indexOfChild(group.findViewById(checkedId))
            if(selectedIndex==0){
                province=false
            }else{
                province=true
            }
            // requestData picks its request from queryB, so after rb_48h this reloads the range
            // statistics.
            requestData(false)
        }
        // Each rain-period button copies its index into element, elementName, elementUnit, hour
        // and elementMethod, hides the range row ll and the hour row ll_time, clears queryB and
        // reloads. rb_48h instead sets queryB and shows ll, so nothing is requested until tv_query
        // or tv_query1 is tapped.
        findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_time).setOnCheckedChangeListener { group, checkedId ->

            when(checkedId){
                com.fensarel.nwapp_hd.R.id.rb_1h->{
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.GONE
                    queryB=false
                    element=preArr[0]
                    elementName=preTimeName[0]
                    elementUnit="mm"
                    hour=preHour[0]
                    elementMethod=preMethod[0]

                    requestData(false)
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE
                }
                com.fensarel.nwapp_hd.R.id.rb_3h->{
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.GONE
                    queryB=false
                    element=preArr[1]
                    elementName=preTimeName[1]
                    elementUnit="mm"
                    hour=preHour[1]
                    elementMethod=preMethod[1]
                    requestData(false)
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE

                }
                com.fensarel.nwapp_hd.R.id.rb_6h->{
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.GONE
                    queryB=false
                    element=preArr[2]
                    elementName=preTimeName[2]
                    elementUnit="mm"
                    hour=preHour[2]
                    elementMethod=preMethod[2]
                    requestData(false)
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE

                }
                com.fensarel.nwapp_hd.R.id.rb_12h->{
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.GONE
                    queryB=false
                    element=preArr[3]
                    elementName=preTimeName[3]
                    elementUnit="mm"
                    hour=preHour[3]
                    elementMethod=preMethod[3]
                    requestData(false)
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE

                }
                com.fensarel.nwapp_hd.R.id.rb_24h->{
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.GONE
                    queryB=false
                    element=preArr[4]
                    elementName=preTimeName[4]
                    elementUnit="mm"
                    hour=preHour[4]
                    elementMethod=preMethod[4]
                    requestData(false)
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE

                }
                // No request here; the range comes from tv_start and tv_end when a query button is
                // tapped.
                com.fensarel.nwapp_hd.R.id.rb_48h->{
                    queryB=true
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.VISIBLE
                }
                com.fensarel.nwapp_hd.R.id.rb_08->{
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.GONE
                    queryB=false
                    element=preArr[5]
                    elementName=preTimeName[5]
                    elementUnit="mm"
                    hour=preHour[5]
                    elementMethod=preMethod[5]
                    requestData(false)
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE
                }
                // rb_20 changes element only; elementName, elementUnit, hour and elementMethod
                // keep whatever the previous button left.
                com.fensarel.nwapp_hd.R.id.rb_20->{
                    queryB=false
                    element=preArr[6]
                    requestData(false)
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE
                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll).visibility = View.GONE
                }
            }
        }
        // Position 0 hides the hour row ll_time and the other positions show it. After clearCheck
        // the checked id is -1 and the position comes out as -1, so the guard below keeps the
        // lists from being indexed with it and sends no request.
        findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_temp).setOnCheckedChangeListener { group, checkedId ->
            val selectedIndex: Int = group.indexOfChild(group.findViewById(checkedId))
            if(selectedIndex==0){
                findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.VISIBLE
            }
            // Example: position 2 sets element "tempMin", elementName "最低温", hour "24" and
            // elementMethod "MIN", then reloads.
            if(selectedIndex>=0){
                element=temp[selectedIndex]
                elementName=tempName[selectedIndex]
                elementUnit="℃"
                elementMethod=tempMethod[selectedIndex]
                hour=tempHour[selectedIndex]
                requestData(false)
            }
        }
        // Only positions 0 and 1 have entries in the wind lists and send a request. Position 2
        // shows ll_time, and any other position, including -1 after clearCheck, just sets
        // elementName to 极大风 without a request.
        findViewById<RadioGroup>(com.fensarel.nwapp_hd.R.id.rg_wind).setOnCheckedChangeListener { group, checkedId ->
            val selectedIndex: Int = group.indexOfChild(group.findViewById(checkedId))
            if(selectedIndex==2){
                findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.ll_time).visibility = View.GONE
            }
            if(selectedIndex>=0&&selectedIndex<2){
                element=wind[selectedIndex]
                elementName=windName[selectedIndex]
                hour=windHour[selectedIndex]
                elementUnit="m/s"
                elementMethod=windMethod[selectedIndex]
                requestData(false)
            }else{
                elementName="极大风"
            }
        }
        // Opens the hour dialog preset from tv_time's text; the picked time is written back as
        // "yyyy-MM-dd HH:00", dropping minutes. tv_hour below works the same way, and its text is
        // later passed to StatisticsAdapter.
        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_time).setOnClickListener{
            showTimeDialog(findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_time).text.toString()) { it ->
                val calendarTime = DateUtils.format(it, "yyyy-MM-dd HH")
                findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_time).setText("$calendarTime:00")
            }
        }
        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_hour).setOnClickListener{
            showTimeDialog(findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_hour).text.toString()) { it ->
                val calendarTime = DateUtils.format(it, "yyyy-MM-dd HH")
                findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_hour).setText("$calendarTime:00")
            }
        }

        // Both open the wheel picker; the argument tells initTimePicker which TextView receives
        // the choice.
        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_start).setOnClickListener ({
            initTimePicker("start")
        })
        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_end).setOnClickListener {
            initTimePicker("end")
        }

        // Both query buttons start a request; while queryB is set this sends the range statistics
        // built from tv_start and tv_end.
        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_query).setOnClickListener({
            requestData(true)
        })

        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_query1).setOnClickListener({
            requestData(true)
        })

        // Copies the summary only when its trimmed text is non-empty, so a cleared summary gives
        // no toast.
        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_copy).setOnClickListener {
            if (!TextUtils.isEmpty(findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).text.toString().trim())) {
                val clipboardHelper =
                    ClipboardHelper(this)
                clipboardHelper.copyText(findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).text.toString())
                ToastUtil.showToast("复制成功")
            }
        }

        // Hides the table and summary; the next successful response makes them visible again.
        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv2).setOnClickListener {
                findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).visibility = View.GONE
                findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).visibility = View.GONE
        }
    }


    /**
     * Opens a wheel picker preset from tv_start or tv_end and limited to the span from two days
     * ago to now. Both texts and both limits are floored to ten minutes before parsing. Confirming
     * writes the choice to tv_start when time is "start" and to tv_end for any other value; no
     * request is sent until a query button is tapped.
     */
    private fun initTimePicker(time:String) {

        val startText = findViewById<TextView>(R.id.tv_start).text.toString()
        val startMinute = startText.substring(startText.length - 2, startText.length)
        val min = startMinute.toInt() / 10 * 10
        val start = startText.substring(0, startText.length - 2) + (if (min < 10) "00" else min)

        // The parsed milliseconds go into a Calendar because the picker takes Calendar values for
        // its preset and its range.
        val dateStart = DateUtils.parseLongDate(start!!,"yyyy-MM-dd HH:mm")
        val date = Date()
        date!!.time = dateStart
        val startDate = Calendar.getInstance()
        startDate.time = date


        val endText = findViewById<TextView>(R.id.tv_end).text.toString()
        val endMinute = endText.substring(endText.length - 2, endText.length)
        val min1 = endMinute.toInt() / 10 * 10
        val end = endText.substring(0, endText.length - 2) + (if (min1 < 10) "00" else min1)

        val dateEnd = DateUtils.parseLongDate(end!!,"yyyy-MM-dd HH:mm")
        val date1 = Date()
        date1!!.time = dateEnd
        val endDate = Calendar.getInstance()
        endDate.time = date1


        val currentTimeMillis = System.currentTimeMillis()

        //可选范围起点：两天前，分钟按10分钟取整
        val minTime = DateUtils.format(currentTimeMillis - 2 * 24 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm")
        val currentTime = minTime.substring(minTime.length - 2, minTime.length)
        val max = currentTime.toInt() / 10 * 10

        val s = minTime.substring(0, minTime.length - 2) + (if (max < 10) "00" else max)
        val dateMin=DateUtils.parseLongDate(s,"yyyy-MM-dd HH:mm")

        val dateMindate = Date()
        dateMindate!!.time = dateMin
        val minDate = Calendar.getInstance()
        minDate.time = dateMindate

        //可选范围终点：当前时间，分钟按10分钟取整
        val maxTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm")
        // Example: at 14:37 both limits use 14:30, two days apart; at 14:05 the minutes become
        // "00".
        val currentTime2 = maxTime.substring(maxTime.length - 2, maxTime.length)
        val max2 = currentTime2.toInt() / 10 * 10

        // The test is written the other way round from the lines above but gives the same text: 0
        // becomes "00", and 10 to 50 stay as numbers.
        val s2 = maxTime.substring(0, maxTime.length - 2) + (if (max2 >= 10) max2 else "00")
        val maxsdate=DateUtils.parseLongDate(s2,"yyyy-MM-dd HH:mm")

        val dateMaxDate = Date()
        dateMaxDate!!.time = maxsdate
        val maxDate = Calendar.getInstance()
        maxDate.time = dateMaxDate

        // The confirm callback formats the picked Date with the same "yyyy-MM-dd HH:mm" pattern
        // initData uses, so later minute flooring and parsing keep working. The setType flags hide
        // the year and second wheels.
        val dateCalendar = TimePickerBuilder(
            this
        ) { date, v ->
            var dateSelected = DateUtils.format(date.getTime(), "yyyy-MM-dd HH:mm")
            val select =
                SimpleDateFormat("yyyy-MM-dd hh:mm")

            if (time == "start") {
                findViewById<TextView>(R.id.tv_start).setText(dateSelected)
            } else {
                findViewById<TextView>(R.id.tv_end).setText(dateSelected)
            }

        }
            .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                override fun onTimeSelectChanged(date: Date?) {
                }
            })
            .setType(booleanArrayOf(false, true, true, true, true, false))
            .setDate(if (time == "start") startDate else endDate)
            .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
            .setM(true)
            .addOnCancelClickListener { //监听到按钮点击可以处理你自己的逻辑了
                Log.i("pvTime", "onCancelClickListener")
            }
            .setItemVisibleCount(5) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
            .setLineSpacingMultiplier(2.0f) //条目间距倍数 默认1.6
            .isAlphaGradient(true)
            .setRangDate(
                minDate,//设置起始时间
                maxDate//设置终止时间
            )
            .build()
        // Stretches the picker container across the bottom, sets the slide animation and a 0.3
        // dim. The picker is shown only when its dialog has a window.
        val mDialog = dateCalendar.dialog
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        dateCalendar.dialogContainerLayout.layoutParams = params
        val dialogWindow = mDialog.window
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f)
            dateCalendar.show()
        }

    }

    /**
     * Parses the text with "yyyy-MM-dd HH", passes it to AutoStationTimeDialog as the "dateTime"
     * argument and sets the earliest choosable time to three days before now; the listener
     * receives the confirmed time.
     */
    fun showTimeDialog(time: String?,listener: AutoStationTimeDialog.OnConfirmListener?) {
        val timePickerDialog = AutoStationTimeDialog()
        val dateTime: Long = DateUtils.parseLongDate(time, "yyyy-MM-dd HH")
        val args = Bundle()
        args.putLong("dateTime", dateTime)
        timePickerDialog.setArguments(args)
        timePickerDialog.setMinTime(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000)
        timePickerDialog.setConfirmListener(listener)
        timePickerDialog.show(supportFragmentManager, "editTimeDialog")
    }
    /**
     * Like the overload above but with a caller-given pattern, and an earliest time of three days
     * plus one hour before now.
     */
    fun showTimeDialog(time: String?,format:String?,listener: AutoStationTimeDialog.OnConfirmListener?) {
        val timePickerDialog = AutoStationTimeDialog()
        val dateTime: Long = DateUtils.parseLongDate(time, format)
        val args = Bundle()
        args.putLong("dateTime", dateTime)
        timePickerDialog.setArguments(args)
        timePickerDialog.setMinTime(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000 -1* 60 * 60 * 1000)
        timePickerDialog.setConfirmListener(listener)
        timePickerDialog.show(supportFragmentManager, "editTimeDialog")
    }

    /**
     * Takes epoch milliseconds directly; a null time throws on time!!. The earliest time is three
     * days plus one hour back.
     */
    fun showTimeDialog(time: Long?,listener: AutoStationTimeDialog.OnConfirmListener?) {
        val timePickerDialog = AutoStationTimeDialog()
        val args = Bundle()
        args.putLong("dateTime", time!!)
        timePickerDialog.setArguments(args)
        timePickerDialog.setMinTime(System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000 -1* 60 * 60 * 1000)
        timePickerDialog.setConfirmListener(listener)
        timePickerDialog.show(supportFragmentManager, "editTimeDialog")
    }

    /**
     * Shows the loading view and sends one of two requests chosen by queryB; the argument does not
     * affect the choice. On success the handlers set the summary text, table header, list adapter
     * and visibility, and onComplete dismisses the loading view.
     */
    private fun requestData(query: Boolean) {
        promptDialog!!.showLoading()
        val userStaInfo = SpUtil.getUserStaInfo(this)
        var admincode:String? = ""

        if(!TextUtils.isEmpty(userStaInfo)) {
            val staInfoBean = Gson().fromJson<StaInfoBean>(userStaInfo, StaInfoBean::class.java)
            admincode = staInfoBean.admincode
        }

        // Both texts are in "yyyy-MM-dd HH:mm" form; ":00" is appended to each for the statistics
        // request.
        val endTime = findViewById<TextView>(R.id.tv_end).text.toString()
        val startTime = findViewById<TextView>(R.id.tv_start).text.toString()

        if(queryB) {

            // Range request: the area code is areaMap[adCity] for the province or the user's
            // adminCode, the element is fixed to "pre1H" summed with SUM, and the order is ASC
            // only when elementName is 最低温, DESC otherwise. hour and elementUnit are whatever the
            // last handler left, since rb_48h sets neither.
            val statisticData = RetrofitUtil.getService(MonitorService::class.java)
                .getStatisticData(adCity,
                    if(province) areaMap!![adCity] else adminCode,
                    stationType,
                    "pre1H",
                    "累计雨量",
                        elementUnit,
                    hour,
                        adminMap!![adCity],
                    "$startTime:00",
                    "$endTime:00",
                    "SUM",
                    if(elementName=="最低温") "ASC" else "DESC",
                    "",
                    "0"
                )
            val url = statisticData.request().url.toString()
            Log.e("test",url)
            // On success shows the list and summary, keeps stations above zero, bands and counts
            // them and writes the summary; when nothing is kept but the response has stations, the
            // summary becomes the no-rain message.
            statisticData.enqueue(object : DefaultCallBack<StatisticData>() {
                override fun onSuccess(result: StatisticData) {
                    findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).visibility = View.VISIBLE
                    findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).visibility = View.VISIBLE

                    val d: MutableList<StatisticData.StationDataList> = result.stationDataList

                    // Only stations with a value above zero go into sortData1, which feeds the
                    // bands, the totals and the table.
                    val sortData1: MutableList<StatisticData.StationDataList> = ArrayList<StatisticData.StationDataList>()
                    if (d.size > 0) {
                        for (sd in d){
                            if(sd.value>0)
                                sortData1.add(sd)
                        }
                    }
                    //降序
                    Collections.sort(d, object : Comparator<StatisticData.StationDataList> {
                        override fun compare(o1: StatisticData.StationDataList, o2: StatisticData.StationDataList): Int {
                            return o2.value.compareTo(o1.value)
                        }
                    })
                    //对列表数据进行分组
                    var level1 = 0
                    var level2 = 0
                    var level3 = 0
                    var level4 = 0
                    var level5 = 0
                    var level6= 0
                    // Sum of positive values as BigDecimal; it stays null when no station is
                    // positive, and the average then reads "0".
                    var level7: BigDecimal?=null
                    val list1: ArrayList<StatisticData.StationDataList> = ArrayList()
                    val list2: ArrayList<StatisticData.StationDataList> = ArrayList()
                    val list3: ArrayList<StatisticData.StationDataList> = ArrayList()
                    val list4: ArrayList<StatisticData.StationDataList> = ArrayList()
                    val list5: ArrayList<StatisticData.StationDataList> = ArrayList()
                    val list6 = ArrayList<StatisticData.StationDataList>()
                    val rainList: MutableList<StatisticData.StationDataList> = ArrayList()
                    for (ld in sortData1!!) {
                        val value = ld.value

                        if(value != 0.0 && value>0){
                            if(level7==null)
                                level7 = BigDecimal(ld.value)
                            else
                                level7=level7.add(BigDecimal(ld.value))
                        }

                        // Bands are [0.1,10), [10,25), [25,50), [50,100), [100,250) and 250 up.
                        // level6 and list5 hold the 100–250 band, level5 and list6 the 250-up
                        // band, and the summary pairs them that way. A value above 0 but under
                        // 0.1, such as 0.05, enters the sum but no band.
                        if (value!! >= 0.1 && value!! < 10) {
                            level1++
                            list1.add(ld)
                        } else if (value!! >= 10 && value!! < 25) {
                            level2++
                            list2.add(ld)
                        } else if (value!! >= 25 && value!! < 50) {
                            level3++
                            list3.add(ld)
                        } else if (value!! >= 50 && value!! < 100) {
                            level4++
                            list4.add(ld)
                        } else if (value!! >= 100 && value!! < 250) {
                            level6++
                            list5.add(ld)
                        } else if (value!! >= 250) {
                            level5++
                            list6.add(ld)
                        }
                    }
                    // rainList is every banded station, lowest band first. It is used only to
                    // count distinct towns for the total.
                    rainList.addAll(list1)
                    rainList.addAll(list2)
                    rainList.addAll(list3)
                    rainList.addAll(list4)
                    rainList.addAll(list5)
                    rainList.addAll(list6)

            //moon 所有
            val result3 = rainList.groupBy {
                it.town
            }

            //moon 1-10
            val result4 = list1.groupBy {
                it.town
            }
            //moon 10-24.9
            val result5 = list2.groupBy {
                it.town
            }
            //moon 25-49.9
            val result6 = list3.groupBy {
                it.town
            }
            //moon 50-99
            val result7 = list4.groupBy {
                it.town
            }
            //moon 100-250
            val result8 = list5.groupBy {
                it.town
            }
            //moon 250上
            val result9 = list6.groupBy {
                it.town
            }

            val maxValue1 = Utils.deleteZero(sortData1.firstOrNull()?.value ?: 0.0)
            val maxValueStr1 =
                Utils.deleteZero(String.format("%.1f", maxValue1.toFloat()))

            // Each non-empty band adds "range + stations站(towns乡镇)，" in band order, and the text
            // ends with 最大降水 taken from the first entry of sortData1. Example: three stations in
            // two towns below 10 mm give "0.1~9.9毫米3站(2乡镇)，".
            val levelRange1 = StringBuilder().append(if (level1 != 0) "0.1~9.9毫米" + level1 + "站(" + result4!!.size+"乡镇)，" else "")
                .append(if (level2 != 0) "10~24.9毫米" + level2 + "站(" + result5!!.size+"乡镇)，" else "")
                .append(if (level3 != 0) "25~49.9毫米" + level3 + "站(" + result6!!.size+"乡镇)，" else "")
                .append(if (level4 != 0) "50~99.9毫米" + level4 + "站(" + result7!!.size+"乡镇)，" else "")
                .append(if (level6 != 0) "100~249.9毫米" + level6 + "站(" + result8!!.size+"乡镇)，" else "")
                .append(if (level5 != 0) "≥250毫米" + level5 + "站(" + result9!!.size+"乡镇)，" else "")
                .append("最大降水" + maxValueStr1 + "毫米("+ sortData1.firstOrNull()?.county+ sortData1.firstOrNull()?.name+ ")。")
                .toString()

            var level7Str = "0"
            if (level7 != null) {
                // Average is the sum divided by d.size, the count of all returned stations
                // including zero ones, to one decimal HALF_UP; "0.0" is shown as "0". Example: sum
                // 7 over 4 stations gives 1.75, printed 1.8.
                var str = (level7.divide(BigDecimal(d.size), 1, RoundingMode.HALF_UP).toFloat().toString())
                if(str =="0.0"){
                    level7Str = "0"
                }else{
                    level7Str= str
                }

            }

                    // Names 湖北省 for the province, otherwise the user's city. province becomes
                    // false only in onCreate with a user present or through rg_area, which
                    // onCreate shows only when a user is loaded.
                    var cityt =""
                    if(province)
                        cityt="湖北省"
                    else
                        cityt= userEntity!!.city
                    // The span is reformatted from the two TextViews to "MM月dd日HH时mm分", followed
                    // by the area, total stations and towns, average and band text.
                    findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).text = "${DateUtils.reformat(findViewById<TextView>(R.id.tv_start).text.toString(),"yyyy-MM-dd HH:mm","MM月dd日HH时mm分")} - " +
                            "${DateUtils.reformat(findViewById<TextView>(R.id.tv_end).text.toString(),"yyyy-MM-dd HH:mm","MM月dd日HH时mm分")}，" +
                            "${cityt}" +
                            "共有${sortData1!!.size}站(" + result3.size+"乡镇)降雨，平均降水"+level7Str+"毫米，其中"+levelRange1

                    // The map image is loaded only when the response carries a colorMapDetail URL.
                    // Tapping it opens PictureViewActivity with that URL as the one "file".
                    if (result.colorMapDetail != null && !TextUtils.isEmpty(result.colorMapDetail.url)){
                        Glide.with(this@StatisticsActivity).load(result.colorMapDetail.url).into(findViewById<ImageView>(
                            com.fensarel.nwapp_hd.R.id.iv
                        ))

                        findViewById<ImageView>(com.fensarel.nwapp_hd.R.id.iv).setOnClickListener {
                            val intent = Intent(this@StatisticsActivity,PictureViewActivity::class.java)
                            intent.putStringArrayListExtra("file", arrayListOf(result.colorMapDetail.url))
                            startActivity(intent)
                        }
                    }
                    // The tv_hour text goes to StatisticsAdapter unchanged.
                    val hourtime = findViewById<TextView>(com.fensarel.nwapp_hd.R.id.tv_hour).text.toString()
                    Log.e("test",hourtime)

                    // This path titles the value column 雨量(mm), matching its fixed pre1H SUM
                    // request.
                    findViewById<TextView>(com.fensarel.nwapp_hd.R.id.title_ele).visibility = View.GONE
                    findViewById<TextView>(com.fensarel.nwapp_hd.R.id.title_value).text="雨量(mm)"
                    // When no station is positive the summary is replaced, but only if the
                    // response listed any stations; an empty list keeps the summary built above.
                    if(sortData1.isNullOrEmpty()){

                        // The end is shown to the hour, as "MM月dd日HH时".
                        val end= DateUtils.reformat(endTime,"yyyy-MM-dd HH:mm","MM月dd日HH时")
                        if(result.stationDataList.isNotEmpty()){
                            val firstStation = result.stationDataList.get(0)
                            val secondStation = result.stationDataList.getOrNull(1)
                            var start=""
                            // The start hour is the end hour minus N-1, so the text names the
                            // first and last hour inclusively. Example: 3h ending 14时 reads
                            // 12时-14时. For 1h, start equals end. For 48h the start comes from
                            // tv_start.
                            when(findViewById<MultiLineRadioGroup>(com.fensarel.nwapp_hd.R.id.rg_time).checkedRadioButtonId){
                                com.fensarel.nwapp_hd.R.id.rb_12h->{
                                    start= DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime,"yyyy-MM-dd HH:mm"),-11,"MM月dd日HH时")
                                }
                                com.fensarel.nwapp_hd.R.id.rb_1h->{
                                    start= DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime,"yyyy-MM-dd HH:mm"),0,"MM月dd日HH时")
                                }
                                com.fensarel.nwapp_hd.R.id.rb_24h->{
                                    start=DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime,"yyyy-MM-dd HH:mm"),-23,"MM月dd日HH时")
                                }
                                com.fensarel.nwapp_hd.R.id.rb_3h->{
                                    start= DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime,"yyyy-MM-dd HH:mm"),-2,"MM月dd日HH时")
                                }
                                com.fensarel.nwapp_hd.R.id.rb_48h->{
                                    start= DateUtils.reformat(findViewById<TextView>(R.id.tv_start).text.toString(),"yyyy-MM-dd HH:mm","MM月dd日HH时")
                                }
                                com.fensarel.nwapp_hd.R.id.rb_6h->{
                                    start= DateUtils.addHoursFormat(DateUtils.parseLongDate(endTime,"yyyy-MM-dd HH:mm"),-5,"MM月dd日HH时")
                                }
                            }
                            // Gray text "start-end，adCity无降水。" through Html.fromHtml; rb_08 and
                            // rb_20 have no branch above, so start stays "" for them.
                            findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic)
                                .setText(Html.fromHtml("<font color=\"#333333\">$start-$end，$adCity"+ "无降水。</font>"))
                        }
                    }

                    // The adapter gets sortData1, so the table lists positive stations, with the
                    // element code and the tv_hour text.
                    findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).adapter = StatisticsAdapter(this@StatisticsActivity, sortData1, false,element,hourtime)

                    findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.cl_table).visibility= View.VISIBLE
                }

                // Runs when the request ends and hides the loading view shown at the top of
                // requestData.
                override fun onComplete() {
                    super.onComplete()
                    promptDialog!!.dismiss()
                }
            })
        }else{

            // Per-element request: element code, fixed station types "1,2", false, and null
            // instead of adminCode for the province.
            val call = RetrofitUtil.getService(MonitorService::class.java).getWeatherData(element,"1,2",false,if(province) null else adminCode)
            var url = call.request().url.toString()
            Log.e("test", url)
            call.enqueue(object : DefaultCallBack<WeatherDataNew?>() {
                // On success shows the list and summary, sets the table header, keeps rows, sorts
                // them high to low, bands rain values and writes the summary and adapter; with no
                // rows kept the text, list and table are cleared.
                override fun onSuccess(result: WeatherDataNew?) {
                    findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).visibility = View.VISIBLE
                    findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).visibility = View.VISIBLE

                    // Temperature and wind readings are listed as they come; the bands and the
                    // summary below are for rain elements alone.
                    val rain = element !in temp && element !in wind
                    findViewById<TextView>(R.id.title_ele).visibility = View.GONE
                    // Rain gives "雨量(mm)"; other elements join name and unit, for example
                    // "最高温(℃)".
                    findViewById<TextView>(R.id.title_value).text=if (rain) "雨量(mm)" else "$elementName($elementUnit)"

                    // result is used with !!, so a null body throws here.
                    val d: List<WeatherDataNew.DataJcList> = result!!.dataJcList
                    var sortData = ArrayList<WeatherDataNew.DataJcList>()

                    //去除无效站和0值站点,只留有值的站点
                    if(d!!.size>0) {
                        for (sd in d!!) {
                                // Only positive rain readings are kept. Zero and negative values are
                                // dropped before sorting and banding.
                                if (sd.`val`>0 || !rain)
                                        sortData.add(sd)
                        }
                    }
                    // When no station is left (no positive rain value, or no reading at all), the
                    // else branch below clears the text, list and table.
                    if (sortData!!.size>0) {
                        //降序
                        Collections.sort(
                            sortData,
                            object : Comparator<WeatherDataNew.DataJcList> {
                                // Descending by val, so sortData[0] is the highest reading and
                                // feeds 最大降水.
                                override fun compare(o1: WeatherDataNew.DataJcList, o2: WeatherDataNew.DataJcList): Int {
                                    return o2.`val`.compareTo(o1.`val`)
                                }
                            }
                        )
                        //对列表数据进行分组
                        var level1 = 0
                        var level2 = 0
                        var level3 = 0
                        var level4 = 0
                        var level5 = 0
                        var level6 = 0
                        var level7: BigDecimal? = null
                        val list1: ArrayList<WeatherDataNew.DataJcList> = ArrayList()
                        val list2: ArrayList<WeatherDataNew.DataJcList> = ArrayList()
                        val list3: ArrayList<WeatherDataNew.DataJcList> = ArrayList()
                        val list4: ArrayList<WeatherDataNew.DataJcList> = ArrayList()
                        val list5: ArrayList<WeatherDataNew.DataJcList> = ArrayList()
                        val list6: ArrayList<WeatherDataNew.DataJcList> = ArrayList()
                        val rainList = ArrayList<WeatherDataNew.DataJcList>()

                        // Same sum and bands as the range path, but on Float values.
                        for (ld in sortData) {
                            // s is true for an exact zero; only readings above zero add to level7.
                            var s = ld.`val`== 0.0f
                            if (!s) {
                                if(ld.`val`>0.0f) {
                                    if (level7 == null)
                                        level7 = BigDecimal(ld.`val`.toDouble())
                                    else
                                        level7 = level7!!.add(BigDecimal(ld.`val`.toDouble()))
                                }
                            }

                            if (ld.`val` >= 0.1 && ld.`val` < 10f) {
                                level1++
                                list1.add(ld)
                            } else if (ld.`val` >= 10f && ld.`val` < 25f) {
                                level2++
                                list2.add(ld)
                            } else if (ld.`val` >= 25f && ld.`val` < 50f) {
                                level3++
                                list3.add(ld)
                            } else if (ld.`val` >= 50f && ld.`val` < 100f) {
                                level4++
                                list4.add(ld)
                            } else if (ld.`val` >= 100f && ld.`val` < 250f) {
                                level6++
                                list5.add(ld)
                            } else if (ld.`val` >= 250f) {
                                level5++
                                list6.add(ld)
                            }
                        }

                        rainList.addAll(list1)
                        rainList.addAll(list2)
                        rainList.addAll(list3)
                        rainList.addAll(list4)
                        rainList.addAll(list5)
                        rainList.addAll(list6)

                        //moon 所有
                        val result3 = rainList.groupBy {
                            it.town
                        }

                        //moon 1-10
                        val result4 = list1.groupBy {
                            it.town
                        }
                        //moon 10-24.9
                        val result5 = list2.groupBy {
                            it.town
                        }
                        //moon 25-49.9
                        val result6 = list3.groupBy {
                            it.town
                        }
                        //moon 50-99
                        val result7 = list4.groupBy {
                            it.town
                        }
                        //moon 100-250
                        val result8 = list5.groupBy {
                            it.town
                        }
                        //moon 250上
                        val result9 = list6.groupBy {
                            it.town
                        }

                        //降雨时段
                        val timeDesc = result.timeDesc
                        val time = timeDesc.split(" - ")
                        Log.e("test", time[0] +"   " + time[1])
                        // The top reading goes through Utils.deleteZero, is formatted with %.1f
                        // and passed through deleteZero again before it is printed.
                        val maxValue = Utils.deleteZero(sortData!![0].`val`)
                        val maxValueStr =
                            Utils.deleteZero(String.format("%.1f", maxValue.toFloat()))

                        val levelRange = StringBuilder().append(if (level1 != 0) "0.1~9.9毫米" + level1 + "站(" + result4!!.size+"乡镇)，" else "")
                            .append(if (level2 != 0) "10~24.9毫米" + level2 + "站(" + result5!!.size+"乡镇)，" else "")
                            .append(if (level3 != 0) "25~49.9毫米" + level3 + "站(" + result6!!.size+"乡镇)，" else "")
                            .append(if (level4 != 0) "50~99.9毫米" + level4 + "站(" + result7!!.size+"乡镇)，" else "")
                            .append(if (level6 != 0) "100~249.9毫米" + level6 + "站(" + result8!!.size+"乡镇)，" else "")
                            .append(if (level5 != 0) "≥250毫米" + level5 + "站(" + result9!!.size+"乡镇)，" else "")
                            .append("最大降水" + maxValueStr + "毫米("+ sortData!!.get(0).county+ sortData!!.get(0).name+ ")。")
                            .toString()


                        System.currentTimeMillis()
                        val time1: String
                        // The window start is parsed from time[0] and the end is start plus the
                        // window length: 24 hours for PRE_24h, R0808 and R2020, 12, 6 and 3 hours
                        // for PRE_12h, PRE_6h and PRE_3h, and 1 hour otherwise, temperature and
                        // wind codes included. Example: PRE_3h starting at 10时00分 ends at 13时00分.
                        // Both ends print as "MM月dd日HH时mm分".
                        if(element=="PRE_24h"){
                            startL = DateUtils.parseLongDate(time[0], "yyyy年MM月dd日HH时mm分")
                            endL= startL + 24 * 60 * 60 * 1000
                            val endL1 = DateUtils.format(
                                endL
                                , "MM月dd日HH时mm分"
                            )
                            val s = DateUtils.format(
                                startL,
                                "MM月dd日HH时mm分"
                            )
                            time1 = "$s - $endL1"
                        }else if(element=="R0808") {
                            startL = DateUtils.parseLongDate(time[0], "yyyy年MM月dd日HH时")
                            endL= startL + 24 * 60 * 60 * 1000
                            val endL1 = DateUtils.format(
                                endL
                                , "MM月dd日HH时mm分"
                            )
                            val s = DateUtils.format(
                                startL,
                                "MM月dd日HH时mm分"
                            )
                            time1 = "$s - $endL1"
                        } else if(element=="R2020") {
                            startL = DateUtils.parseLongDate(time[0], "yyyy年MM月dd日HH时")
                            endL= startL + 24 * 60 * 60 * 1000
                            val endL1 = DateUtils.format(
                                endL
                                , "MM月dd日HH时mm分"
                            )
                            val s = DateUtils.format(
                                startL,
                                "MM月dd日HH时mm分"
                            )
                            time1 = "$s - $endL1"
                        } else if(element=="PRE_12h"){
                            startL = DateUtils.parseLongDate(time[0], "yyyy年MM月dd日HH时mm分")
                            endL= startL + 12 * 60 * 60 * 1000
                            val endL1 = DateUtils.format(
                                endL
                                , "MM月dd日HH时mm分"
                            )
                            val s = DateUtils.format(
                                startL,
                                "MM月dd日HH时mm分"
                            )
                            time1 = "$s - $endL1"
                        } else if(element=="PRE_6h") {
                            startL = DateUtils.parseLongDate(time[0], "yyyy年MM月dd日HH时mm分")
                            endL= startL + 6 * 60 * 60 * 1000
                            val endL1 = DateUtils.format(
                                endL
                                , "MM月dd日HH时mm分"
                            )
                            val s = DateUtils.format(
                                startL,
                                "MM月dd日HH时mm分"
                            )
                            time1 = "$s - $endL1"
                        } else if(element=="PRE_3h") {
                            startL = DateUtils.parseLongDate(time[0], "yyyy年MM月dd日HH时mm分")
                            endL= startL + 3 * 60 * 60 * 1000
                            val endL1 = DateUtils.format(
                                endL
                                , "MM月dd日HH时mm分"
                            )
                            val s = DateUtils.format(
                                startL,
                                "MM月dd日HH时mm分"
                            )
                            time1 = "$s - $endL1"
                        }
                        else{
                            startL = DateUtils.parseLongDate(time[0], "yyyy年MM月dd日HH时mm分")
                            endL= startL + 1 * 60 * 60 * 1000
                            val endL1 = DateUtils.format(
                                endL
                                , "MM月dd日HH时mm分"
                            )
                            val s = DateUtils.format(
                                startL,
                                "MM月dd日HH时mm分"
                            )
                            time1 = "$s - $endL1"
                        }

                        var level7Str = "0"
                        if (level7 != null) {
                            // The average divides the positive sum by every row in dataJcList,
                            // zeros included; "0.0" prints as "0". Example: sum 5 over 2 rows
                            // gives 2.5.
                            var str = (level7.divide(BigDecimal(result.dataJcList.size), 1, RoundingMode.HALF_UP).toFloat().toString())
                            if(str =="0.0"){
                                level7Str = "0"
                            }else{
                                level7Str= str
                            }

                        }

                        var cityt =""
                        if(province)
                            cityt="湖北省"
                        else
                            cityt= userEntity!!.city
                        // The summary is empty for temperature and wind. The station total is the
                        // sum of the six band counts, so readings above 0 but under 0.1 add to the
                        // average's sum yet not to the total.
                        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).text = if (!rain) "" else "$time1，${cityt}" +
                                "共有${level1+level2+level3+level4+level6+level5}站(" + result3.size+"乡镇)降雨，平均降水"+level7Str+"毫米，其中"+levelRange


                        // StatisticsPreAdapter lists sortData, high to low, with the element code.
                        findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).adapter = StatisticsPreAdapter(this@StatisticsActivity, sortData,element)

                        findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.cl_table).visibility= View.VISIBLE
                    } else {
                        findViewById<TextView>(com.fensarel.nwapp_hd.R.id.text_statistic).text = ""
                        findViewById<RecyclerView>(com.fensarel.nwapp_hd.R.id.rv).adapter = null
                        findViewById<LinearLayout>(com.fensarel.nwapp_hd.R.id.cl_table).visibility= View.GONE
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    promptDialog!!.dismiss()
                }

                // Failure handling is left to DefaultCallBack; nothing is added here.
                override fun onFail(call: Call<WeatherDataNew?>, t: Throwable) {
                    super.onFail(call, t)
                }
            } )
        }
    }
}
