package com.fensarel.nwapp_hd.wh

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.adapter.TyphoonAdapter
import com.fensarel.nwapp_hd.base.BaseFragment
import com.fensarel.nwapp_hd.bean.TyphoonForecast
import com.fensarel.nwapp_hd.bean.forecast.MessageDay
import com.fensarel.nwapp_hd.net.DefaultCallBack
import com.fensarel.nwapp_hd.net.RetrofitUtil
import com.fensarel.nwapp_hd.net.api.ForecastService
import com.fensarel.nwapp_hd.util.DateUtils
import com.fensarel.nwapp_hd.util.SpUtil
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather
import com.fensarel.nwapp_hd.wh.radius.RadiusLinearLayout
import retrofit2.Call

// Loads the forecast image pagers for China, Hubei and typhoons, and the daily weather data,
// and handles their results.
open class HomeFragmentNew : BaseFragment(), View.OnClickListener {

    var vp1: ViewPager? = null
    var vp2: ViewPager? = null
    var vp3: ViewPager? = null
    var data_img3: RadiusLinearLayout? = null
    var rg_china: MultiLineRadioGroup? = null
    var rg_hb: RadioGroup? = null
    var rv_typhoon: RecyclerView? = null
    private var dayList: List<ForecastDayWeather>? = null
    var chinaImg: Map<String, String>? = null
    var hbImg: Map<String, String>? = null
    var typhoonImg: List<TyphoonForecast>? = null
    private var indexStyle = 0


    private var tv_img_2: TextView? = null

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

    var time: TextView? = null

    fun requestDayData(lat: Double, lon: Double) {

        val call = RetrofitUtil.getService(ForecastService::class.java).dailyGrid(lat, lon)
        Log.e("test", call.request().url().toString())
        call.enqueue(object : DefaultCallBack<MessageDay>() {
            override fun onSuccess(result: MessageDay?) {
                // Everything below, including requireView() on a fragment with no view, is
                // swallowed by the empty catch, so a failure leaves the previous data on screen.
                try {
                    if (result != null) {
                        // Drops the first entry before display, so the view shows every day after
                        // it. An empty list throws here, and the catch below swallows it, which
                        // leaves the view and labels unchanged.
                        result.list.removeAt(0)
                        dayList = result.list
                        requireView().findViewById<WeatherWHView>(R.id.rv_week_weather)
                            .setData(dayList,arr[indexStyle])
                        // Keeps only hours and minutes of the timestamp, e.g. a time part of
                        // 08:30:00 becomes "08:30".
                        time!!.text = "更新时间:" + DateUtils.reformat(
                            result.updateTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm"
                        )
                        requireView().findViewById<TextView>(R.id.none_data_10d).visibility =
                            View.GONE
                    } else {
                        // Only a null result shows the no-data label; an empty list takes the
                        // catch path instead.
                        requireView().findViewById<TextView>(R.id.none_data_10d).visibility =
                            View.VISIBLE
                    }
                } catch (e: Exception) {
                }
            }

        })
    }

    fun getForecastImageProduct() {
        val call = RetrofitUtil.getService(ForecastService::class.java).getForecastImageProduct("000000")
        Log.e("test", call.request().url().toString())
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
                                val mParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                                    scale.toInt(),
                                    420
                                )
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
                        child.callOnClick()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }

                })
                rg_china!!.setOnCheckedChangeListener (object :
                    MultiLineRadioGroup.OnCheckedChangeListener {


                    override fun onCheckedChanged(
                        group: MultiLineRadioGroup?,
                        checkedId: Int,
                        checkeds: Array<out Any>?
                    ) {
                        // Acts only when the first element reads "true". The third element is
                        // parsed as a 1-based page number, hence the minus one.
                        if (checkeds!![0].toString() == "true") {
                            vp1!!.setCurrentItem(
                                checkeds[2].toString().toInt() - 1,
                                true
                            )
                        }
                    }


                })
                // Runs after both listeners are set, so the initial pick goes through the same
                // path as a user choice.
                val child = rg_china!!.getAllRadioButton(rg_china)[0] as RadioButton
                child.isChecked = true
            }
        })

    }
    fun getForecastImageProduct1() {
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
        Log.e("test", call.request().url().toString())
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
                                val mParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                                    scale.toInt(),
                                    420
                                )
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
                      rg_hb!!.getChildAt(position)?.callOnClick()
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
    fun getTyphoonImageProduct1() {

        val call = RetrofitUtil.getService(ForecastService::class.java).getForecastTyphoonImageProduct()
        Log.e("test", call.request().url().toString())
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
                                .load("http://203.0.113.10:8082/api/forecast/forecastPicture/file?path=${typhoonForecast.filepath}")
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {

                                        val scale: Float = (420.0F / resource.getHeight().toFloat() * resource.getWidth()).toFloat()
                                        val mParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                                            scale.toInt(),
                                            420
                                        )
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
                            dataimgAll.add("http://203.0.113.10:8082/api/forecast/forecastPicture/file?path=${typhoonForecast.filepath}")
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
                                ra.setPositon(position)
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
            override fun onFail(call: Call<*>?, t: Throwable?) {
                super.onFail(call, t)
                data_img3!!.visibility = View.GONE
            }
        })
    }
}
