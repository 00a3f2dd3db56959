/*
 * Groups water-element items into distance-based clusters and draws one marker per cluster on an
 * AMap, redrawing whenever the zoom settles more than 0.3 levels away from the last clustering.
 * Two HandlerThreads split the work. SignClusterHandler owns the item and cluster lists and
 * computes clusters, then posts its results to MarkerHandler, which adds markers, fades out old
 * ones and refreshes icons. The cluster radius in meters is meters-per-pixel times mClusterSize,
 * recomputed on every camera stop. Icons are TextViews rendered to bitmaps and cached by item
 * count. onDestroy stops both threads and removes every tracked marker.
 */
package com.fensarel.nwapp_hd.map.cluster;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.map.cluster.single.WaterElementItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClusterWaterOverlay<T extends ClusterItem> implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {
    /**
     * Used as given (not copied) when passed in; later items are appended to it on the cluster
     * thread.
     */
    private List<WaterElementItem> mClusterItems;
    /**
     * Current clusters; cleared, rebuilt and appended only on the cluster thread, which hands a
     * copy to the marker thread.
     */
    private List<Cluster<WaterElementItem>> mClusters;

    protected Context mContext;
    protected AMap mAMap;
    /**
     * Markers added by this overlay; touched by the marker thread and onDestroy, both synchronized
     * on this instance.
     */
    private List<Marker> mAddMarkers = new ArrayList<>();
    /**
     * Cluster radius in meters: for example, a clusterSize of 50 px at 2 m per pixel gives 100 m.
     */
    private double mClusterDistance;
    private int mClusterSize;
    private HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");
    private HandlerThread mSignClusterThread = new HandlerThread("calculateCluster");
    private Handler mMarkerhandler;
    private Handler mSignClusterHandler;
    private ClusterClickListener<T> mClusterClickListener;
    private float mPXInMeters;
    private ClusterRender mClusterRender;
    /**
     * Set true to abort a running calculateClusters loop; calculateClusters sets it back to false
     * when it starts.
     */
    private boolean mIsCanceled = false;

    /**
     * Handlers are created before assignClusters because that call posts to mSignClusterHandler.
     * The camera listener is registered only for a positive clusterSize.
     */
    public ClusterWaterOverlay(final AMap amap, List<WaterElementItem> items, int clusterSize, Context context) {
        if (items != null) {
            mClusterItems = items;
        } else {
            mClusterItems = new ArrayList<>();
        }
        mContext = context;
        mClusters = new ArrayList<Cluster<WaterElementItem>>();
        mAMap = amap;
        mClusterSize = clusterSize;
        // Meters per screen pixel at the current zoom.
        mPXInMeters = mAMap.getScalePerPixel();
        mClusterDistance = mPXInMeters * mClusterSize;
        if (mClusterSize > 0) {
            mAMap.setOnCameraChangeListener(this);
        }
        mAMap.setOnMarkerClickListener(this);
        initThreadHandler();
        assignClusters();
        // Baseline for the 0.3-level zoom check; it is read here, while the first clustering is
        // still queued on the cluster thread.
        zoom = mAMap.getCameraPosition().zoom;
    }

    public ClusterWaterOverlay(AMap amap, int clusterSize, Context context) {
        this(amap, null, clusterSize, context);
    }

    public void setOnClusterClickListener(ClusterClickListener<T> clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * The cluster thread casts obj to WaterElementItem, so the item must be one. It is appended to
     * mClusterItems and merged into a nearby cluster or given a new one.
     */
    public void addClusterItem(T item) {
        Message message = Message.obtain();
        message.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
        message.obj = item;
        mSignClusterHandler.sendMessage(message);
    }

    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
    }

    /**
     * Queued messages are dropped before the threads quit. evictAll calls entryRemoved for each
     * cached icon, which recycles its bitmap.
     */
    public synchronized void onDestroy() {
        mIsCanceled = true;
        mSignClusterHandler.removeCallbacksAndMessages(null);
        mMarkerhandler.removeCallbacksAndMessages(null);
        mSignClusterThread.quit();
        mMarkerHandlerThread.quit();
        for (Marker marker : mAddMarkers) {
            marker.remove();
        }
        mAddMarkers.clear();
        mLruCache.evictAll();
    }

    private void initThreadHandler() {
        // Threads start first because getLooper blocks until each thread's looper exists.
        mMarkerHandlerThread.start();
        mSignClusterThread.start();
        mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
        mSignClusterHandler = new SignClusterHandler(mSignClusterThread.getLooper());
    }

    /**
     * One shared fade-in animation is applied to every newly added marker.
     */
    private AlphaAnimation mADDAnimation = new AlphaAnimation(0, 1);
    /**
     * Icon cache keyed by cluster item count, holding up to 80 entries. On eviction, removal or
     * replacement, entryRemoved recycles the bitmap.
     */
    private LruCache<Integer, BitmapDescriptor> mLruCache = new LruCache<Integer, BitmapDescriptor>(80) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor
                newValue) {
            oldValue.getBitmap().recycle();
        }
    };

    float zoom; // zoom level at which clusters were last calculated
    @Override
    public void onCameraChange(CameraPosition position) {

    }

    private volatile List<Polyline> countyPolylines;
    private volatile boolean mCountyBuilding;

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // The radius is refreshed on every camera stop, even when no reclustering follows.
        mPXInMeters = mAMap.getScalePerPixel();
        mClusterDistance = mPXInMeters * mClusterSize;
        // Reclusters only when the zoom moves by more than 0.3: 10 to 10.2 keeps the clusters, 10
        // to 10.5 rebuilds them. A baseline zoom of 0 never triggers this.
        if (0 != zoom && Math.abs(position.zoom - zoom) > 0.3) {
            zoom = position.zoom;
            assignClusters();
        }
        Log.e("test", "onCameraChange: 地图的放大级别为: ==" + position.zoom);
        // County boundaries are visible at zoom 8 and above and hidden below it.
        if (position.zoom < 8) {
            showCountyBoundary(false);
        } else {
            showCountyBoundary(true);
        }

    }

    /**
     * Once polylines exist, this only toggles their visibility. Otherwise they are built once, on a
     * new thread, added on the main thread and given the requested visibility.
     */
    private void showCountyBoundary(boolean isShow) {
        //绘制县边界线
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(isShow);
            }
        }else if (!mCountyBuilding) {
            // The flag is set before the thread starts, so camera stops that arrive during the
            // build do not start a second builder.
            mCountyBuilding = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        List<Polyline> polylines = new ArrayList<Polyline>();
                        // Each inner list is one county outline, converted point by point from
                        // LatLon to LatLng.
                        List<List<LatLon>> bounds = MyApplication.getAutoStationCounty().getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> countyBounds = bounds.get(i);
                            List<LatLng> countyLatLngs = new ArrayList<LatLng>();
                            for (int j = 0; j < countyBounds.size(); j++) {
                                countyLatLngs.add(new LatLng(countyBounds.get(j).getLat(), countyBounds.get(j).getLon()));
                            }
                            //构造PolylineOptions
                            PolylineOptions polylineOptions = new PolylineOptions().width(2).addAll(countyLatLngs).color(Color.BLACK);
                            // addPolyline runs on the main thread in a later post, so
                            // countyPolylines is assigned while still empty. Show calls in that
                            // window neither toggle nor rebuild, and each polyline takes the
                            // isShow value captured when it was built.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Polyline polyline = mAMap.addPolyline(polylineOptions);
                                    polyline.setVisible(isShow);
                                    polylines.add(polyline);
                                }
                            });
                        }
                        countyPolylines = polylines;
                    }
                }
            }).start();
        }
    }

    /**
     * With no listener every click is consumed. Markers carrying a Cluster object go to the
     * listener. Other markers return false and fall through to the map's own handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mClusterClickListener == null) {
            return true;
        }
        @SuppressWarnings("unchecked")
        Cluster<T> cluster = (Cluster<T>) marker.getObject();
        if (cluster != null) {
            mClusterClickListener.onClick(marker, cluster.getClusterItems());
            return true;
        }
        return false;
    }

    /**
     * Runs on the addMarker thread and dispatches each message to the matching map update by its
     * what code.
     */
    class MarkerHandler extends Handler {
        static final int ADD_CLUSTER_LIST = 0;
        static final int ADD_SINGLE_CLUSTER = 1;
        static final int UPDATE_SINGLE_CLUSTER = 2;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ADD_CLUSTER_LIST:
                    @SuppressWarnings("unchecked")
                    List<Cluster<T>> clusters = (List<Cluster<T>>) message.obj;
                    addClusterToMap(clusters);
                    break;
                case ADD_SINGLE_CLUSTER:
                    @SuppressWarnings("unchecked")
                    Cluster<T> cluster = (Cluster<T>) message.obj;
                    addSingleClusterToMap(cluster);
                    break;
                case UPDATE_SINGLE_CLUSTER:
                    @SuppressWarnings("unchecked")
                    Cluster<T> updated = (Cluster<T>) message.obj;
                    updateCluster(updated);
                    break;
            }
        }
    }

    /**
     * 淡出动画结束后移除旧的标记
     */
    class MyAnimationListener implements Animation.AnimationListener {
        private List<Marker> mRemoveMarkers;

        MyAnimationListener(List<Marker> removeMarkers) {
            mRemoveMarkers = removeMarkers;
        }

        @Override
        public void onAnimationEnd() {
            for (Marker marker : mRemoveMarkers) {
                marker.remove();
            }
            mRemoveMarkers.clear();

        }

        @Override
        public void onAnimationStart() {

        }
    }

    /**
     * Fades out every tracked marker with one shared animation, then adds a marker per new
     * cluster. The snapshot list is what the listener removes once the fade ends.
     */
    private synchronized void addClusterToMap(List<Cluster<T>> clusters) {
        List<Marker> removeMarkersList = new CopyOnWriteArrayList<>();
        removeMarkersList.addAll(mAddMarkers);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        MyAnimationListener myAnimationListener = new MyAnimationListener(removeMarkersList);
        for (Marker marker : removeMarkersList) {
            marker.setAnimation(alphaAnimation);
            marker.setAnimationListener(myAnimationListener);
            marker.startAnimation();
        }
        for (Cluster<T> cluster : clusters) {
            addSingleClusterToMap(cluster);
        }

    }

    /**
     * Links marker and cluster both ways, so click handling and updateCluster can find each other.
     */
    private synchronized void addSingleClusterToMap(Cluster<T> cluster) {
        Marker marker = getMarkerFromCluster(cluster);
        marker.setObject(cluster);
        cluster.setMarker(marker);
        mAddMarkers.add(marker);
    }

    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        LatLng latlng = cluster.getCenterLatLng();
        MarkerOptions markerOptions = new MarkerOptions();
        // The anchor is centered on the cluster position, and the icon is chosen by item count.
        markerOptions.anchor(0.5f, 0.5f).icon(getBitmapDes(cluster.getClusterCount())).position(latlng);
        Marker marker = mAMap.addMarker(markerOptions);
        marker.setAnimation(mADDAnimation);
        marker.setObject(cluster);
        marker.startAnimation();
        return marker;
    }

    private LatLngBounds getRadarBound(float lat1, float lng1, float lat2, float lng2) {
        return new LatLngBounds(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    /**
     * Single greedy pass: each item joins the first cluster whose center lies within
     * mClusterDistance, otherwise it starts a new cluster at its own position. With a 100 m
     * radius, item B 60 m from A joins A's cluster, while C 150 m away starts its own.
     */
    private void calculateClusters() {
        Log.e("test", "calculateClusters");
        mIsCanceled = false;
        mClusters.clear();
        for (WaterElementItem clusterItem : mClusterItems) {
            if (mIsCanceled) {
                return;
            }
            LatLng latlng = clusterItem.getPosition();
            // This skips items only when mClusterSize is negative.
            if (mClusterSize != 0 && mClusterSize <= 0) {
                continue;
            }
            Cluster<WaterElementItem> cluster = getCluster(latlng, mClusters);
            if (cluster != null) {
                cluster.addClusterItem(clusterItem);
            } else {
                cluster = new Cluster<>(latlng);
                mClusters.add(cluster);
                cluster.addClusterItem(clusterItem);
            }
        }
        // Pending list messages are dropped so that only the newest cluster list gets drawn.
        mMarkerhandler.removeMessages(MarkerHandler.ADD_CLUSTER_LIST);
        // The copy keeps the marker thread from seeing later clears of and additions to mClusters.
        List<Cluster<WaterElementItem>> mClustersTemp = new ArrayList<Cluster<WaterElementItem>>();
        mClustersTemp.addAll(mClusters);
        Message message = Message.obtain();
        message.what = MarkerHandler.ADD_CLUSTER_LIST;
        message.obj = mClustersTemp;
        // If assignClusters ran during the loop, this stale result is not sent.
        if (mIsCanceled) {
            return;
        }
        mMarkerhandler.sendMessage(message);
    }

    private void assignClusters() {
        // Raising the flag stops a running calculation at its next item. Removing queued requests
        // keeps at most one pending recalculation.
        mIsCanceled = true;
        mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
        mSignClusterHandler.sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
    }

    /**
     * Runs on the calculateCluster thread, so every change to mClusters and mClusterItems made
     * through it happens one at a time.
     */
    class SignClusterHandler extends Handler {
        static final int CALCULATE_CLUSTER = 0;
        static final int CALCULATE_SINGLE_CLUSTER = 1;

        SignClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case CALCULATE_CLUSTER:
                    calculateClusters();
                    break;
                case CALCULATE_SINGLE_CLUSTER:
                    WaterElementItem clusterItem = (WaterElementItem) message.obj;
                    mClusterItems.add(clusterItem);
                    Log.i("ClusterWaterOverlay", "calculate single cluster");
                    calculateSingleCluster(clusterItem);
                    break;
            }
        }
    }

    /**
     * An item that joins an existing cluster only refreshes that marker's icon. Earlier pending
     * update messages are removed first and the new one is delayed 5 ms, so within a burst only
     * the latest queued update survives.
     */
    private void calculateSingleCluster(WaterElementItem clusterItem) {
        Log.e("test", "calculateSingleCluster");
        LatLng latlng = clusterItem.getPosition();
        if (mClusterSize < 0) {
            return;
        }
        Cluster<WaterElementItem> cluster = getCluster(latlng, mClusters);
        if (cluster != null) {
            cluster.addClusterItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
            message.obj = cluster;
            mMarkerhandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
            mMarkerhandler.sendMessageDelayed(message, 5);
        } else {
            cluster = new Cluster<>(latlng);
            mClusters.add(cluster);
            cluster.addClusterItem(clusterItem);
            Message message = Message.obtain();
            message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
            message.obj = cluster;
            mMarkerhandler.sendMessage(message);
        }
    }

    /**
     * Returns the first cluster in list order within range, not the nearest. At zoom 19 or higher
     * it always returns null, so every item gets its own cluster. calculateLineDistance measures
     * in meters.
     */
    private Cluster<WaterElementItem> getCluster(LatLng markerPosition, List<Cluster<WaterElementItem>> clusters) {
        for (Cluster<WaterElementItem> cluster : clusters) {
            LatLng clusterCenterPoint = cluster.getCenterLatLng();
            double distance = AMapUtils.calculateLineDistance(markerPosition, clusterCenterPoint);
            if (distance < mClusterDistance && mAMap.getCameraPosition().zoom < 19) {
                return cluster;
            }
        }
        return null;
    }

    /**
     * A count of 1 gets no text. The background comes from the renderer when it supplies one,
     * otherwise from a default drawable. Each count is rendered once and then served from the
     * cache.
     */
    private BitmapDescriptor getBitmapDes(int num) {
        BitmapDescriptor bitmapDes = mLruCache.get(num);
        if (bitmapDes == null) {
            TextView textView = new TextView(mContext);
            if (num > 1) {
                textView.setText(String.valueOf(num));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (mClusterRender != null && mClusterRender.getDrawAble(num) != null) {
                textView.setBackgroundDrawable(mClusterRender.getDrawAble(num));
            } else {
                textView.setBackgroundResource(R.drawable.wind_east);
            }
            bitmapDes = BitmapDescriptorFactory.fromView(textView);
            mLruCache.put(num, bitmapDes);
        }
        return bitmapDes;
    }

    /**
     * Only the icon changes to match the new count; the marker keeps its position.
     */
    protected void updateCluster(Cluster<T> cluster) {
        Marker marker = cluster.getMarker();
        marker.setIcon(getBitmapDes(cluster.getClusterCount()));
    }
}
