/*
 * Lists water readings split over four tabs. initView wires the back button and the tab group,
 * then starts one asynchronous request. On success the handler stores the whole list in
 * waterDataList and calls setWaterRv for the checked tab. setWaterRv filters that shared list by
 * reservoirType, sorts it and installs a new adapter, and later tab changes call it again without
 * a new request. onDestroy cancels the request.
 */
package com.fensarel.nwapp_hd.wh

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.adapter.WaterAdapter
import com.fensarel.nwapp_hd.bean.WaterBean
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.RetrofitUtil
import com.fensarel.nwapp_hd.net.api.MonitorService
import com.fensarel.nwapp_hd.util.DateUtils

import java.util.ArrayList
import java.util.Collections

import retrofit2.Call

class WaterListActivity : AppCompatActivity() {
    private var rg_water_list: RadioGroup? = null
    private var ll_water: LinearLayout? = null
    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private var waterData: Call<WaterBean>? = null
    /**
     * Stays null until a non-empty response arrives, and setWaterRv returns at once while it is
     * null.
     */
    private var waterDataList: List<WaterBean.Data>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar();
        setContentView(R.layout.activity_water_list)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initView(savedInstanceState)

    }

    override fun onDestroy() {
        waterData?.cancel()
        super.onDestroy()
    }

    private fun setLightStatusBar() {
        // On API 21 and later, content is laid out under a transparent status bar that uses the
        // light-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = resources.getColor(R.color.transparent)
        }

    }

    fun initView(savedInstance: Bundle?) {
        ll_water = findViewById(R.id.ll_water)
        val back = findViewById<ImageView>(R.id.back)
        back.setOnClickListener { finish() }
        rg_water_list = findViewById(R.id.rg_water_list)
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // The starting tab comes from the intent extra. It must be a child index of the radio
        // group, or the RadioButton cast below fails.
        val index = intent.getIntExtra("index", 0)
        findViewById<TextView>(R.id.water_hl_title).visibility = View.GONE
        if (index == 0 || index == 2) {
            findViewById<TextView>(R.id.water_bxx_title).text = "比汛线"
        }
        // The default tab is checked before the listener is attached, so this does not call
        // setWaterRv; the list for that tab is built once the data arrives.
        var defaultTab = rg_water_list!!.getChildAt(index)
        (defaultTab as RadioButton).isChecked = true
        rg_water_list!!.setOnCheckedChangeListener { radioGroup, i ->
            val index2 = radioGroup.indexOfChild(radioGroup.findViewById(i))
            if (index2 == 0 || index2 == 2) {
                findViewById<TextView>(R.id.water_hl_title).visibility = View.GONE
                findViewById<TextView>(R.id.water_bxx_title).text = "比汛线"
            } else {
                findViewById<TextView>(R.id.water_hl_title).visibility = View.GONE
                findViewById<TextView>(R.id.water_bxx_title).text = "比警戒"
            }
            setWaterRv(index2)
        }
        waterData = RetrofitUtil.getService(MonitorService::class.java).waterQueryData()
        Log.e("test", waterData!!.request().url.toString())
        waterData!!.enqueue(object : DefaultCallBack<WaterBean>() {
            override fun onSuccess(datas: WaterBean?) {
                Log.e("test", "onSuccess")
                // Stamps the device's current time to the hour, not a time taken from the
                // response.
                findViewById<TextView>(R.id.water_time).text =
                    DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日HH时")
                // A missing or empty payload leaves waterDataList null, so the list stays empty
                // and tab changes show nothing.
                if (datas == null || datas.data == null || datas.data.size <= 0) return
                waterDataList = datas.data
                // The list is built for the tab checked now, which the user may have changed
                // while the request was under way.
                setWaterRv(rg_water_list!!.indexOfChild(rg_water_list!!.findViewById(rg_water_list!!.checkedRadioButtonId)))
            }

            override fun onComplete() {
                super.onComplete()
            }
        })
    }

    private fun setWaterRv(index: Int) {
        var waterData = ArrayList<WaterBean.Data>()
        for (data in waterDataList ?: return) {
            // Tab 0 keeps type 1, tab 1 type 5, tab 2 types 2 and 3, and tab 3 type 4. Any other
            // index gives an empty list.
            if (index == 0 && data.reservoirType == 1) {
                waterData.add(data)
            } else if (index == 1 && data.reservoirType == 5) {
                waterData.add(data)
            } else if (index == 2 && (data.reservoirType == 2 || data.reservoirType == 3)) {
                waterData.add(data)
            } else if (index == 3 && data.reservoirType == 4) {
                waterData.add(data)
            }
        }
        Collections.sort(waterData, object : Comparator<WaterBean.Data> {
            override fun compare(p0: WaterBean.Data, p1: WaterBean.Data): Int {
                // Tabs 1 and 3 sort on riverBzc and tabs 0 and 2 on reservoirBzc. Each value is
                // parsed, scaled by 1000 and truncated to Int, and a missing value becomes
                // -999999. right - left puts larger values first: 0.5 gives 500 and 1.25 gives
                // 1250, so the result is 750 and the 1.25 row comes first. Missing values land
                // behind any value above -999.999.
                var base: Int = -999999
                var left = if ((index == 1) || (index == 3)) p0.riverBzc
                    ?.let {
                        (it.toFloat() * 1000).toInt()
                    } ?: base else p0.reservoirBzc
                    ?.let { (it.toFloat() * 1000).toInt() } ?: base
                var right = if ((index == 1) || (index == 3)) p1.riverBzc
                    ?.let {
                        (it.toFloat() * 1000).toInt()
                    } ?: base else p1.reservoirBzc
                    ?.let { (it.toFloat() * 1000).toInt() } ?: base
                return right - left
            }
        })
        // Each call installs a new adapter over the filtered list instead of updating the old one.
        findViewById<RecyclerView>(R.id.rv).adapter = WaterAdapter(this@WaterListActivity, waterData)
    }


}
