package com.fensarel.nwapp_hd.map.cluster;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups items into clusters by on-screen distance and draws one marker per cluster; subclasses
 * build the marker. This is the generic form of {@link ClusterWaterOverlay}.
 * <p>
 * The cluster distance in metres is clusterSize pixels at the current scale; clusterSize 0 draws
 * every item on its own. Clustering runs on the "calculateCluster" thread and marker drawing on
 * the "addMarker" thread; onDestroy stops both. The overlay becomes the map's marker click
 * listener and, when clusterSize &gt; 0, its camera listener (re-clustering after a zoom change).
 */
public abstract class ClusterOverlay<T extends ClusterItem> implements AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {

    private static final int CALCULATE_CLUSTER = 0;
    private static final int ADD_CLUSTER_LIST = 0;

    protected Context mContext;
    protected AMap mAMap;
    /**
     * The constructor's fifth argument (an element type or user id); kept for subclasses.
     */
    protected String mTag;

    private final List<T> mClusterItems;
    private final List<Cluster<T>> mClusters = new ArrayList<>();
    /**
     * Every marker of this overlay on the map, those still fading out included.
     */
    private final List<Marker> mAddMarkers = new CopyOnWriteArrayList<>();
    private final int mClusterSize;
    private volatile double mClusterDistance;
    private float mZoom;
    private final HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");
    private final HandlerThread mSignClusterThread = new HandlerThread("calculateCluster");
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Handler mMarkerHandler;
    private Handler mSignClusterHandler;
    private ClusterClickListener<T> mClusterClickListener;
    private volatile boolean mIsCanceled = false;
    private volatile boolean mIsDestroyed = false;

    public ClusterOverlay(AMap amap, int clusterSize, Context context) {
        this(amap, null, clusterSize, context, "");
    }

    /**
     * A null list becomes an empty one; a given list is used as is.
     */
    public ClusterOverlay(AMap amap, List<T> clusterItems, int clusterSize, Context context, String tag) {
        mClusterItems = clusterItems != null ? clusterItems : new ArrayList<T>();
        mContext = context;
        mAMap = amap;
        mClusterSize = clusterSize;
        mTag = tag;
        mClusterDistance = mAMap.getScalePerPixel() * mClusterSize;
        if (mClusterSize > 0) {
            mAMap.setOnCameraChangeListener(this);
        }
        mAMap.setOnMarkerClickListener(this);
        initThreadHandler();
        mZoom = mAMap.getCameraPosition().zoom;
        // Subclass constructors and the caller (text criteria, click listener) finish their set-up
        // after this returns, so the first clustering waits for the main thread to get to it.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                assignClusters();
            }
        });
    }

    /**
     * Builds and adds the marker for a cluster; null adds none (the cluster is then not shown).
     * Runs on the marker thread.
     */
    public abstract Marker getMarkerFromCluster(Cluster<T> cluster);

    /**
     * Refreshes the marker of a cluster whose items changed.
     */
    protected abstract void updateCluster(Cluster<T> cluster);

    public void setOnClusterClickListener(ClusterClickListener<T> clusterClickListener) {
        mClusterClickListener = clusterClickListener;
    }

    /**
     * Stops a running pass and both threads, drops queued work and removes every marker added.
     */
    public synchronized void onDestroy() {
        mIsDestroyed = true;
        mIsCanceled = true;
        mMainHandler.removeCallbacksAndMessages(null);
        mSignClusterHandler.removeCallbacksAndMessages(null);
        mMarkerHandler.removeCallbacksAndMessages(null);
        mSignClusterThread.quit();
        mMarkerHandlerThread.quit();
        for (Marker marker : mAddMarkers) {
            marker.remove();
        }
        mAddMarkers.clear();
    }

    private void initThreadHandler() {
        mMarkerHandlerThread.start();
        mSignClusterThread.start();
        mMarkerHandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
        mSignClusterHandler = new SignClusterHandler(mSignClusterThread.getLooper());
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    /**
     * The distance follows the new scale; clusters are rebuilt only after a zoom change of more
     * than 0.3 levels.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        mClusterDistance = mAMap.getScalePerPixel() * mClusterSize;
        if (0 != mZoom && Math.abs(position.zoom - mZoom) > 0.3) {
            mZoom = position.zoom;
            assignClusters();
        }
    }

    /**
     * With no listener the click is consumed. A marker that is not one of this overlay's clusters
     * is left to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mClusterClickListener == null) {
            return true;
        }
        Object object = marker.getObject();
        if (object instanceof Cluster) {
            @SuppressWarnings("unchecked")
            Cluster<T> cluster = (Cluster<T>) object;
            mClusterClickListener.onClick(marker, cluster.getClusterItems());
            return true;
        }
        return false;
    }

    /**
     * Only one request is kept queued, so rapid zoom changes collapse into one pass; the flag stops
     * a pass in progress.
     */
    private void assignClusters() {
        if (mIsDestroyed) {
            return;
        }
        mIsCanceled = true;
        mSignClusterHandler.removeMessages(CALCULATE_CLUSTER);
        mSignClusterHandler.sendEmptyMessage(CALCULATE_CLUSTER);
    }

    /**
     * Greedy single pass: each item joins the first cluster whose centre is closer than the
     * cluster distance (only below zoom 19), else it starts a new cluster centred on itself.
     */
    private void calculateClusters() {
        mIsCanceled = false;
        mClusters.clear();
        boolean canJoin = mAMap.getCameraPosition().zoom < 19;
        for (T clusterItem : mClusterItems) {
            if (mIsCanceled) {
                return;
            }
            LatLng latlng = clusterItem.getPosition();
            Cluster<T> cluster = canJoin ? getCluster(latlng, mClusters) : null;
            if (cluster == null) {
                cluster = new Cluster<>(latlng);
                mClusters.add(cluster);
            }
            cluster.addClusterItem(clusterItem);
        }
        // The marker thread gets a copy, and only the latest result is drawn.
        List<Cluster<T>> clustersCopy = new ArrayList<>(mClusters);
        if (mIsCanceled) {
            return;
        }
        mMarkerHandler.removeMessages(ADD_CLUSTER_LIST);
        mMarkerHandler.sendMessage(Message.obtain(mMarkerHandler, ADD_CLUSTER_LIST, clustersCopy));
    }

    private Cluster<T> getCluster(LatLng position, List<Cluster<T>> clusters) {
        for (Cluster<T> cluster : clusters) {
            double distance = AMapUtils.calculateLineDistance(position, cluster.getCenterLatLng());
            if (distance < mClusterDistance) {
                return cluster;
            }
        }
        return null;
    }

    /**
     * The old markers fade out and are removed when the fade ends (onDestroy removes any still
     * fading); the new ones are added, each carrying its cluster for onMarkerClick.
     */
    private synchronized void addClusterToMap(List<Cluster<T>> clusters) {
        if (mIsDestroyed) {
            return;
        }
        List<Marker> removeMarkers = new ArrayList<>(mAddMarkers);
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        RemoveMarkersListener listener = new RemoveMarkersListener(removeMarkers);
        for (Marker marker : removeMarkers) {
            marker.setAnimation(fadeOut);
            marker.setAnimationListener(listener);
            marker.startAnimation();
        }
        for (Cluster<T> cluster : clusters) {
            Marker marker = getMarkerFromCluster(cluster);
            if (marker == null) {
                continue;
            }
            marker.setObject(cluster);
            cluster.setMarker(marker);
            mAddMarkers.add(marker);
        }
    }

    private class RemoveMarkersListener implements Animation.AnimationListener {
        private final List<Marker> mRemoveMarkers;

        RemoveMarkersListener(List<Marker> removeMarkers) {
            mRemoveMarkers = removeMarkers;
        }

        @Override
        public void onAnimationStart() {
        }

        @Override
        public void onAnimationEnd() {
            for (Marker marker : mRemoveMarkers) {
                marker.remove();
            }
            mAddMarkers.removeAll(mRemoveMarkers);
        }
    }

    private class MarkerHandler extends Handler {
        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == ADD_CLUSTER_LIST) {
                @SuppressWarnings("unchecked")
                List<Cluster<T>> clusters = (List<Cluster<T>>) message.obj;
                addClusterToMap(clusters);
            }
        }
    }

    private class SignClusterHandler extends Handler {
        SignClusterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == CALCULATE_CLUSTER) {
                calculateClusters();
            }
        }
    }
}
