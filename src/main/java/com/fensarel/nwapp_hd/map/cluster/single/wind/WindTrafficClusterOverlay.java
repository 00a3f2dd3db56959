/*
 * Draws wind markers for traffic stations. The speed picks a level icon under wind/warn/ or
 * wind/normal/ in the assets folder, and the icon is rotated by the wind direction. It is then set
 * into the wind marker layout, which becomes the marker descriptor. Only the icon is shown, with
 * no speed text, background or padding.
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.map.cluster.single.ElementTrafficClusterOverlay;
import com.fensarel.nwapp_hd.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Desc：风数据叠加图层
 */
public class WindTrafficClusterOverlay extends ElementTrafficClusterOverlay<WindElementTrafficItem> {

    /**
     * Speeds of 8 and above use warn/, e.g. 8.0 goes to warn/ and 7.9 to normal/.
     */
    private static final float WARN_WIND_SPEED = 8f;

    private AssetManager assetManager;

    public WindTrafficClusterOverlay(AMap amap, List<WindElementTrafficItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
        assetManager = context.getAssets();
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WindElementTrafficItem item) {
        int level = Utils.getWindBarLevel(item.getWindSpeed());
        Bitmap bm = getImageFromAssetsFile("wind/" + (item.getWindSpeed() >= WARN_WIND_SPEED ? "warn/" : "normal/") + level + ".png");

        bm = rotateBitmap(bm,item.getWindDirection());
        View view = getMarkerView(bm);

        // getMarkerView returns a view even for a null bitmap, so a missing icon still gives a
        // descriptor with an empty wind image.
        if(view==null){
            return null;
        }else {
            return BitmapDescriptorFactory.fromView(view);
        }
    }

    /**
     * 获取图标view
     * @param bmp
     * @return
     */
    private View getMarkerView(Bitmap bmp){
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
        ImageView ivWind = view.findViewById(R.id.iv_wind);

        ivWind.setImageBitmap(bmp);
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

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.setRotate(degree);

        // With no try block here, a failure while creating the rotated bitmap reaches getBitmapDes
        // as an exception.
        Bitmap reBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        //如果经过方向旋转，两个位图不相等，才回收原图
        if(!reBitmap.equals(bitmap)){
            // Recycled only when a separate bitmap came back, so the returned one stays usable.
            bitmap.recycle();//回收不需要的位图。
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
            // A missing asset is logged and null is returned, and rotateBitmap passes null
            // straight through.
            e.printStackTrace();
        }

        return image;

    }

}
