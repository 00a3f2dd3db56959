/*
 * Displays a map with a semi-transparent image laid over fixed geographic bounds, with red
 * boundary lines on top. onCreateView reads a local file path from the "path" argument and shows
 * the file's modification time as the title. It then adds an empty ground overlay for the bounds
 * in lonlatMap, centres and zooms the camera, and fills the overlay once Glide has decoded the
 * file. showCityBoundary builds the boundary polylines on a worker thread and adds them on the
 * main thread. The MapView lifecycle is forwarded in onCreateView and onDestroy.
 */
package com.fensarel.nwapp_hd.doc.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineMapFragment extends Fragment {
    private MapView mapView;
    private AMap aMap;
    private TextView tvRadarTitle;
    /**
     * Bounds per key, ordered south-west latitude, south-west longitude, north-east latitude,
     * north-east longitude, the order getRadarBound takes them in. The map is static, so all
     * instances share it.
     */
    private static Map<String, float[]> lonlatMap = new HashMap<>();
    private static final String TAG = "OfflineMapFragment";

    static {
        lonlatMap.put("hb", new float[]{26.996548f, 107.00403f, 34.99932f, 117.00566f});
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map, container, false);
        mapView = view.findViewById(R.id.map_view);
        // The MapView must receive onCreate before getMap is used.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        tvRadarTitle = view.findViewById(R.id.tv_radar_title);
        UiSettings settings = aMap.getUiSettings();
        //设置不能旋转
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        showCityBoundary();
        float[] lanlonArray = lonlatMap.get("hb");
        // The overlay starts with no image; gol is kept so the Glide callback can set the image
        // later.
        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                .positionFromBounds(getRadarBound(lanlonArray[0], lanlonArray[1], lanlonArray[2], lanlonArray[3]))
                .transparency(0.3f);
        //添加一个图片
        final GroundOverlay gol = aMap.addGroundOverlay(groundOverlayOptions);
        //设置相机位置
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLng(new LatLng((lanlonArray[0] + lanlonArray[2]) / 2, (lanlonArray[1] + lanlonArray[3]) / 2));
        // The camera centres on the midpoint of the bounds: for "hb" that is (26.996548 +
        // 34.99932) / 2 ≈ 30.997934 and (107.00403 + 117.00566) / 2 ≈ 112.004845.
        aMap.moveCamera(cameraUpdate);
        // The "path" argument is a local file path, which the File check below relies on.
        String url = (String) getArguments().get("path");
        Log.d(TAG, "onCreateView: " + url);
        File file = new File(url);
        // A missing file leaves the title unset.
        if (file.exists()) {
            long lastModified = file.lastModified();
            String radarTitle = DateUtils.format(lastModified, "yyyy-MM-dd HH:mm:ss");
            tvRadarTitle.setText(radarTitle + " BJT");
        }
        // Keying the cache on lastModified makes Glide reload the file after it is rewritten at
        // the same path, instead of reusing the cached bitmap.
        Glide.with(getActivity()).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).signature(new ObjectKey(file.lastModified())).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                gol.setImage(BitmapDescriptorFactory.fromBitmap(resource));
            }
        });
        // The zoom is applied after centring, as a separate camera move.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(5.7f);
        aMap.moveCamera(zoom);
        return view;
    }

    /**
     * LatLngBounds takes the south-west corner first, then the north-east corner.
     */
    private LatLngBounds getRadarBound(float swlat, float swlon, float nelat, float nelon) {
        return new LatLngBounds(new LatLng(swlat, swlon), new LatLng(nelat, nelon));
    }

    private void showCityBoundary() {
        final List<Polyline> cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {

            // Reading the boundary data runs off the main thread; the lines are added on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each inner list becomes its own polyline, so separate rings are never joined
                    // to each other.
                    List<List<LatLon>> boundList = MyApplication.getAutoStationCity().getBound();
                    final List<PolylineOptions> optionsList = new ArrayList<>();
                    for (int i = 0; i < boundList.size(); i++) {
                        List<LatLon> bound = boundList.get(i);
                        List<LatLng> xyList = new ArrayList<>();
                        for (int j = 0; j < bound.size(); j++) {
                            xyList.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
                        }
                        PolylineOptions options = new PolylineOptions().width(3f).addAll(xyList).color(Color.RED);
                        optionsList.add(options);
                    }
                    mapView.post(new Runnable() {
                        @Override
                        public void run() {
                            for (PolylineOptions o : optionsList) {
                                Polyline polyline = aMap.addPolyline(o);
                                cityPolylines.add(polyline);
                            }
                        }
                    });
                }
            }).start();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the destroy to the MapView, ending the lifecycle started in onCreateView.
        mapView.onDestroy();
    }
}
