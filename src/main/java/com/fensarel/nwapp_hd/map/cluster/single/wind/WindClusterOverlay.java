/*
 * Builds wind markers for the AMap cluster overlay. Each item's speed picks a level icon from the
 * assets folder, under wind/warn/ or wind/normal/. The icon is rotated by the wind direction and
 * placed in the wind marker layout, together with the speed text, a speed-banded marker background
 * and padding that depends on direction. getBitmapDes runs getImageFromAssetsFile, then
 * rotateBitmap, then getMarkerView, and a null bitmap at any step makes it return null.
 */
package com.fensarel.nwapp_hd.map.cluster.single.wind;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.map.cluster.single.ElementClusterOverlay;
import com.fensarel.nwapp_hd.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Desc：风数据叠加图层
 */
public class WindClusterOverlay  extends ElementClusterOverlay<WindElementItem> {

    /**
     * Speeds at or above this take the icon from warn/ instead of normal/, e.g. 7.9 goes to warn/
     * and 7.8 to normal/.
     */
    private static final float WARN_WIND_SPEED = 7.9f;

    private AssetManager assetManager;
    private float[] floats;

    private boolean isShowName;

    /**
     * isShowName is unboxed into a primitive field, so passing a null Boolean throws
     * NullPointerException.
     */
    public WindClusterOverlay(AMap amap, List<WindElementItem> clusterItems, int clusterSize, Context context,Boolean isShowName) {
            super(amap, clusterItems, clusterSize, context);
        assetManager = context.getAssets();
        this.isShowName=isShowName;

    }

    public WindClusterOverlay(AMap amap, List<WindElementItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
        assetManager = context.getAssets();
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WindElementItem item) {
        //根据风速获取等级
        int level = Utils.windSpeedToLevelStrNews(item.getWindSpeed());
        // A speed of 10 gives wind/warn/ plus the level above plus .png; a missing or undecodable
        // file gives a null bitmap.
        Bitmap bm = getImageFromAssetsFile("wind/" + (item.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + level + ".png");
        //风向
        bm = rotateBitmap(bm,item.getWindDirection());
        // The raw speed and direction are passed on because the layout also uses them for text,
        // padding and background colour.
        View view = getMarkerView(bm,item.getWindSpeed(),item.getWindDirection());

        if(view==null){
            return null;
        }else {
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    @Override
    protected float[] getAnchor() {
        // Centres the marker on its point: half the width, half the height.
        float[] floats = {0.5f, 0.5f};
        return floats;
    }

    /**
     * 获取图标view
     * @param bmp
     * @return
     */
    private View getMarkerView(Bitmap bmp,float windSpeed,float windDir){

        if(bmp==null){
            return null;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);

        ImageView ivWind = view.findViewById(R.id.iv_wind);
        ImageView ivMarker = view.findViewById(R.id.iv_marker);
        TextView tvValue = view.findViewById(R.id.tv_marker_value);
        LinearLayout llRoot = view.findViewById(R.id.ll_root);

        // Concatenation gives the float's default text, e.g. 10 shows as 10.0.
        tvValue.setText(windSpeed + "");
        //设置不同方位的布局
        if(windDir <= 180 && windDir >= 0){

            // Within 0 to 180, up to 90 (e.g. 45) gets left and bottom padding; above 90 (e.g.
            // 135) gets left and top padding.
            if(windDir <= 90){
                llRoot.setPadding((int) mContext.getResources().getDimension(R.dimen.dp_25),0,0,(int)mContext.getResources().getDimension(R.dimen.dp_20));
            }else {
                llRoot.setPadding((int) mContext.getResources().getDimension(R.dimen.dp_25),(int) mContext.getResources().getDimension(R.dimen.dp_20),0,0);

            }

        }else  {

            // Every direction outside 0 to 180, negatives included, lands here: 270 and above
            // (e.g. 300) gets bottom padding, the rest (e.g. 200 or -10) top padding.
            if(windDir >= 270){
                llRoot.setPadding(0,0,0,(int)mContext.getResources().getDimension(R.dimen.dp_20));
            }else {
                llRoot.setPadding(0,(int)mContext.getResources().getDimension(R.dimen.dp_20),0,0);
            }
        }

        //设置marker背景图
        if(windSpeed <= 5.4f)
        {
            // Bands run up to 5.4, 13.8, 20.7, 28.4 and above, so 10 picks the f3d42e resource; a
            // NaN speed matches no band and sets no image.
            ivMarker.setImageResource(R.drawable.ic_marker_23fe00);

        } else if (windSpeed > 5.4f && windSpeed <= 13.8f) {
            ivMarker.setImageResource(R.drawable.ic_marker_f3d42e);

        } else if (windSpeed > 13.8f && windSpeed <= 20.7f) {
            ivMarker.setImageResource(R.drawable.ic_marker_fc6305);

        } else if (windSpeed > 20.7f && windSpeed <= 28.4f) {
            ivMarker.setImageResource(R.drawable.ic_marker_d50537);

        } else if (windSpeed > 28.4f) {
            ivMarker.setImageResource(R.drawable.ic_marker_b330b0);

        }



        if(bmp!=null){
            ivWind.setImageBitmap(bmp);
        }

        return view;



    }

    /**
     * 根据风向旋转图片
     * @param bitmap
     * @param degree
     * @return
     */
    private Bitmap rotateBitmap(Bitmap bitmap,float degree){

        if(bitmap==null){
            return null;
        }

        Bitmap reBitmap = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Matrix matrix = new Matrix();
            // Positive degrees turn the icon clockwise on screen, and createBitmap sizes the
            // result to the rotated bounds, so 45 gives a larger bitmap than 90.
            matrix.setRotate(degree);

            reBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            //如果经过方向旋转，两个位图不相等，才回收原图
            if(!reBitmap.equals(bitmap)){
                // The source is recycled only when a separate bitmap came back, so the returned
                // bitmap is never the recycled one.
                bitmap.recycle();//回收不需要的位图。
            }
        }catch (Exception e){
            // Any failure here yields null, which getMarkerView turns into a null view.
            return null;
        }

        return reBitmap;

    }

    //从assets 文件夹中获取文件并读取数据
        private Bitmap getImageFromAssetsFile(String fileName)
        {

            Bitmap image = null;
            InputStream is=null;
            try {
                is = assetManager.open(fileName);
                image = BitmapFactory.decodeStream(is);

                is.close();
            } catch (IOException e) {
                // A missing asset is only logged, and null is returned.
                e.printStackTrace();
            }

            return image;

    }



}
