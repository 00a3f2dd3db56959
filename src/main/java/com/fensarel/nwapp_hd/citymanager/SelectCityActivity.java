/*
 * Lists every city in a hot-cities section followed by sections for each pinyin initial, with a
 * letter sidebar for jumping and a floating overlay that shows the touched letter. onCreate
 * flattens the sections into data, one row per city, plus two parallel index lists. letterCharList
 * gives each row its section title index into title, or -1, and letterPositionList gives the first
 * row of each section. The adapter, the scroll listener and the sidebar callback all read these
 * lists. Tapping a city not yet in the managed-city table returns it to the caller as the
 * "city_name" extra with RESULT_OK.
 */
package com.fensarel.nwapp_hd.citymanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.db.City;
import com.fensarel.nwapp_hd.cache.DefaultCity;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.MySideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择
 */
public class SelectCityActivity extends AppCompatActivity implements View.OnClickListener, MySideBar.OnTouchingLetterChangedListener {

    private static final String TAG = "SelectCityActivity";
    private ListView mainList;// 显示主List
    private TextView overlay; // 在屏幕中显示选中的字母
    private MySideBar myView; // 右侧的自定义view
    private TextView tv01; // 在固定的位置显示选中的字母
    private Handler handler;
    private OverlayThread overlayThread;
    /**
     * Row of the last header seen at the top, used to label non-header rows when scrolling up.
     */
    private int lastFirstVisibleItem; // 保存上一个位置
    private ArrayList<City> hotCityList;
    public TextView cityTV;
    private List<City> cityList;
    private List<City> data; //listview的数据源
    private List<Integer> letterCharList; //保存转换所有'字母'而成的整数的集合
    private List<Integer> letterPositionList;//保存标识字母的Item的位置的集合

    /**
     * Section n is labelled title[n]: index 0 is the hot section, and later entries must follow
     * the order of the pinyin initials in the city list.
     */
    private String[] title = {"热门城市", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S",
            "T", "W", "X", "Y", "Z"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setText("城市选择");
        View subTitle = findViewById(R.id.subtitle);
        subTitle.setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mainList = (ListView) findViewById(R.id.mainlist);
        myView = (MySideBar) findViewById(R.id.myview);
        tv01 = (TextView) findViewById(R.id.main_tv01);
        cityTV = findViewById(R.id.cityTV);
        DefaultCity city = LocationCache.getLocationCity();
        if (city != null) {
            String cityName = city.getCityName();
            cityTV.setText(cityName);
        }

        myView.setOnTouchingLetterChangedListener(this);

        // 方法：在每一个字母对应的item中第一个出现的位置填充相应字母
//        初始化mainlist的数据
        data = new ArrayList<City>();
        // The grouping below needs a non-empty list in which cities sharing a pinyin initial are
        // contiguous.
        cityList = MyApplication.getCityList();
        //从cityList中取出热门城市
        hotCityList = new ArrayList<City>();
        for (City temp : cityList) {
            if ("1".equals(temp.getHot())) {
                hotCityList.add(temp);
            }
        }
        letterCharList = new ArrayList<Integer>();
        letterPositionList = new ArrayList<Integer>();
//        由cityList集合生成data,letterCharList,letterPositionList三个集合
        handler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();

        int k = 0, count = 1;
        List<List<City>> mlist = new ArrayList<List<City>>(); //总的集合
        //填充热门城市
        for (int n = 0; n < hotCityList.size(); n++) {
            mlist.add(new ArrayList<City>());
            mlist.get(0).add(hotCityList.get(n));
        }

        //填充其他字母
        letterCharList.add(0);
        String string = cityList.get(0).getPy_city().substring(0, 1).trim();
        // count advances each time the first pinyin letter changes, so group 1 holds the first
        // initial, group 2 the next, and so on. An empty list is appended on every pass, so
        // mlist.get(count) always exists.
        for (int n = 0; n < cityList.size(); n++) {
            mlist.add(new ArrayList<City>());
            if (!string.equals(cityList.get(n).getPy_city().substring(0, 1))) {
                string = cityList.get(n).getPy_city().substring(0, 1);//获取首字母
                count++;
            }
            mlist.get(count).add(cityList.get(n));
        }

        //得到data
        int e = 0;
        for (int n = 0; n < mlist.size(); n++) {
            for (int p = 0; p < mlist.get(n).size(); p++) {
                if (n == 0 && p == 0) {
                    e++;
                    letterPositionList.add(k);
                } else if (p == 0) {
                    letterCharList.add(e);
                    letterPositionList.add(k);
                    e++;
                } else {
                    letterCharList.add(-1);
                }
                k++;
                data.add(mlist.get(n).get(p));
            }
        }
        SelectCityAdapter adapter = new SelectCityAdapter(this, data, letterCharList, title);
        mainList.setAdapter(adapter);


        // 滑动的时候更新TV1显示的字母
        mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
//                当以下变量等于-1的时候说明此时的位置不是'字母'
                if (letterCharList.get(firstVisibleItem) >= 0) {
                    tv01.setText(title[letterCharList.get(firstVisibleItem)]);

                    //保存上一个位置的值，方便当时是'字母'时进行处理
                    lastFirstVisibleItem = firstVisibleItem;
                } else {
                    // The label changes only when the remembered header row lies below the new top
                    // row, that is, when scrolling up past a header. It then shows the previous
                    // section's title: leaving row 5 (title index 2) for row 4 shows title[1].
                    if (lastFirstVisibleItem > firstVisibleItem) {
                        tv01.setText(title[letterCharList.get(lastFirstVisibleItem) - 1]);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new SelectCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, City city) {
                 // A city already in the managed-city table is refused with a toast. Otherwise the
                 // result carries the whole City object.
                 if(isCityNoAdd(city.getCity())){
                     Intent intent = new Intent();
                     intent.putExtra("city_name", city);
                     setResult(Activity.RESULT_OK, intent);
                     finish();
                 }else{
                     ToastUtil.showToast("城市:" + city.getCity()+"已添加");
                 }
            }
        });

    }

    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The overlay is attached directly to the WindowManager rather than to this layout, so
        // onDestroy must remove it. It ignores touches and focus, leaving the list beneath usable.
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(overlay, lp);
    }

    @Override
    public void onTouchingLetterChanged(int pos) {
        // 该字母首次出现的位置
        int position = letterPositionList.get(pos);
        mainList.setSelection(position);
        overlay.setText(title[pos]);
        overlay.setVisibility(View.VISIBLE);
        // Each touch cancels the pending hide and posts it again, so the overlay disappears one
        // second after the last letter change.
        handler.removeCallbacks(overlayThread);
        handler.postDelayed(overlayThread, 1000);
    }

    /**
     * 设置overlay不可见
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // The pending hide is cancelled before the overlay is removed, so the runnable never
        // touches a detached view.
        handler.removeCallbacks(overlayThread);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(overlay);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * True when queryCityManage reports zero rows for this city name.
     */
    private boolean isCityNoAdd(String city){
        WeatherDBOperate weatherDBOperate = WeatherDBOperate.getInstance();
        int cnt = weatherDBOperate.queryCityManage(city);
        return cnt==0;
    }
}
