/*
 * Lets the user choose a place on an AMap map and returns it to the caller with RESULT_OK as the
 * string extra "result". The map opens centred on the "lat,lng" string passed in the "LatLng"
 * extra. Typing in the search field runs a POI search whose hits fill the list; choosing one
 * stores it in poiItem and moves the camera there, while any touch on the map clears it again. On
 * submit, a stored POI is returned directly. Otherwise the camera centre is range-checked and
 * reverse-geocoded, and the reply decides how much address text comes before the coordinates.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.CitySearchNewAdapter;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;

import java.util.ArrayList;

public class SelectMapActivity extends AppCompatActivity implements PoiSearch.OnPoiSearchListener {
    private LinearLayout ll_head;
    private MapView mMapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    private EditText et;
    private RecyclerView rv;
    /**
     * POI picked from the search list, or null once the map has been touched. Submit prefers it
     * over the camera centre.
     */
    private PoiItem poiItem = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();

        setContentView(R.layout.activity_select_map);
        ll_head = findViewById(R.id.ll_head);
        et = findViewById(R.id.et);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (poiItem != null) {
                    Intent resultIntent = new Intent();
                    // The result is the address text, "_", then latitude and longitude joined by a
                    // comma. For city A, district B and title C at 30.5, 114.3, the extra is
                    // "ABC_30.5,114.3".
                    resultIntent.putExtra("result", poiItem.getCityName()
                            + poiItem.getAdName()
                            + poiItem.getTitle()
                            + "_"
                            + poiItem.getLatLonPoint().getLatitude()
                            + ","
                            + poiItem.getLatLonPoint().getLongitude());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    CameraPosition cameraPosition = aMap.getCameraPosition();
                    LatLng target = cameraPosition.target;
                    // Centres outside latitude 3 to 54 or longitude 73 to 135 are rejected with a
                    // toast and nothing is returned. A centre at latitude 60 stops here; one at
                    // 30.5, 114.3 goes on to reverse geocoding.
                    if (target.latitude > 54 || target.latitude < 3 || target.longitude < 73 || target.longitude > 135) {
                        ToastUtil.showToast("位置选择错误");
                        return;
                    }

                    //获取经纬度对应的详细地址
                    //初始化搜索对象
                    GeocodeSearch mGeocodeSearch = new GeocodeSearch(SelectMapActivity.this);
                    mGeocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // On success the address is city, district and township, followed by
                            // the first nearby POI title when the reply has any POIs. The
                            // coordinates are always those of the camera target, not of that POI.
                            if (i == AMapException.CODE_AMAP_SUCCESS) { //1000为正确解析
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                Intent resultIntent = new Intent();
                                if(regeocodeAddress.getPois().isEmpty()){
                                    resultIntent.putExtra("result", regeocodeAddress.getCity()
                                            + regeocodeAddress.getDistrict()
                                            + regeocodeAddress.getTownship()
                                            + "_"
                                            + target.latitude
                                            + ","
                                            + target.longitude);
                                }else {
                                    resultIntent.putExtra("result", regeocodeAddress.getCity()
                                            + regeocodeAddress.getDistrict()
                                            + regeocodeAddress.getTownship()
                                            + regeocodeAddress.getPois().get(0).getTitle()
                                            + "_"
                                            + target.latitude
                                            + ","
                                            + target.longitude);
                                }

                                setResult(RESULT_OK, resultIntent);
                                finish();
                            } else {
                                // Any other status code still finishes with RESULT_OK, but the
                                // result holds only "lat,lng" with no address and no underscore,
                                // so the caller gets either shape.
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("result", target.latitude
                                        + ","
                                        + target.longitude);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            // The listener interface requires this callback, but only a reverse
                            // query is started in this file; it returns bare coordinates, like the
                            // failure path.
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("result", target.latitude
                                    + ","
                                    + target.longitude);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    });
                    //逆地理编码：地址和经纬度
                    LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
                    // Starts an asynchronous reverse geocode of the centre with radius 200 in AMap
                    // coordinates. The activity stays open until one of the callbacks above calls
                    // finish.
                    mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mMapView = findViewById(R.id.map_view);
        // The MapView needs the activity's lifecycle calls forwarded to it here and in onResume,
        // onPause and onDestroy. onCreate runs before getMap so the map exists when it is fetched.
        mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false); //地图旋转
        aMap.getUiSettings().setTiltGesturesEnabled(false); //地图倾斜

        aMap.getUiSettings().setCompassEnabled(false); //指南针
        aMap.getUiSettings().setZoomControlsEnabled(false); //缩放（左下角）

        // Expected as "latitude,longitude". It is split on the comma and each half is parsed as a
        // double, so "30.5,114.3" centres the camera at 30.5, 114.3.
        String latLng = getIntent().getStringExtra("LatLng");

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(latLng.split(",")[0]),
                Double.parseDouble(latLng.split(",")[1]))));

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // query is false only right after a POI was picked, when et.setText in that
                // handler fires this callback. That one change is skipped and the flag is reset,
                // so the chosen title does not start a new search.
                if (query) {
                    // Each text change searches for the whole current text, first page, 10
                    // results, with an empty type and the fixed third argument. Results arrive in
                    // onPoiSearched.
                    PoiSearch.Query query = new PoiSearch.Query(et.getText().toString(), "", "420000");
                    query.setPageSize(10);
                    query.setPageNum(1);
                    PoiSearch poiSearch = new PoiSearch(SelectMapActivity.this, query);
                    poiSearch.setOnPoiSearchListener(SelectMapActivity.this);
                    poiSearch.searchPOIAsyn();
                } else {
                    query = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Once the map has moved, the picked POI may no longer match the centre, so submit
                // falls back to reverse-geocoding the camera target.
                poiItem = null;
            }
        });
    }

    /**
     * Lets the layout draw under a transparent status bar with dark icons. The top padding set on
     * ll_head in onCreate keeps the header below the bar.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(vis);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Set false by the list click handler and back to true by the next text change it triggers.
     */
    boolean query = true;
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Each result set replaces the list with a fresh adapter, and an empty result hides the
        // list.
        ArrayList<PoiItem> pois = poiResult.getPois();
        if (!pois.isEmpty()) {
            rv.setVisibility(View.VISIBLE);
            CitySearchNewAdapter adapter = new CitySearchNewAdapter(SelectMapActivity.this, "", pois);
            adapter.setOnItemClickListener(new CitySearchNewAdapter.OnItemClickListener() {
                @Override
                public void onItem(PoiItem poiItem) {
                    SelectMapActivity.this.poiItem = poiItem;
                    // Zoom is set to level 14 before the camera is centred on the chosen POI.
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude())));
                    // Cleared before setText so the text change it causes does not search again.
                    // The cursor is then placed after the title.
                    query = false;
                    et.setText(poiItem.getTitle());
                    et.setSelection(poiItem.getTitle().length());

                    rv.setVisibility(View.GONE);
                }
            });
            rv.setAdapter(adapter);
        } else {
            rv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own onDestroy runs.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
