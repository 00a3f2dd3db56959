/*
 * Supports map overlays with a shared static table of four-float boxes keyed by code, plus three
 * stateless helpers. getColorMapBound shifts a raster's edges by per-key offsets and returns the
 * bounds around the two shifted corners. getPolylineFromString turns semicolon-separated "lon,lat"
 * pairs into LatLng points, and getZindex maps a color string to a stacking value.
 */
package com.fensarel.nwapp_hd.live.autostation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStationUtil {

    /**
     * Each array holds four floats: the first and third lie between 26 and 35, and the second and
     * fourth between 106 and 118. The map is public and mutable, so any code can add or replace
     * entries.
     */
    public static Map<String,float[]> lonlatMap=new HashMap<>();
    static {

        lonlatMap.put("hb",new float[]{26.996548f, 107.00403f, 34.99932f,117.00566f});
        lonlatMap.put("Z9270",new float[]{28.448612f, 111.98753f, 32.57891f, 116.788284f});
        lonlatMap.put("Z9717",new float[]{28.65859f, 108.95728f, 32.788975f, 113.76198f});
        lonlatMap.put("Z9718",new float[]{28.218412f, 106.86982f, 32.348675f, 111.65278f});
        lonlatMap.put("Z9719",new float[]{30.531466f, 108.29841f, 34.661938f, 113.20934f});
        lonlatMap.put("Z9722",new float[]{29.649263f, 110.96514f, 33.77948f, 115.82544f});
        lonlatMap.put("Z9060",new float[]{29.54312f, 107.9192f, 33.673473f, 112.76805f});
        lonlatMap.put("Z9716",new float[]{28.28361f, 109.760735f, 32.413754f, 114.54431f});
        lonlatMap.put("Z9710",new float[]{30.132383f, 109.777855f, 34.26255f, 114.66746f});
        lonlatMap.put("Z9713",new float[]{29.326162f, 112.97161f, 33.456406f, 117.81857f});

    }

    /***
     * 对色斑图、风场格点图的经纬度进行二次调整
     */
    public static LatLngBounds getColorMapBound(String cacheKey,float top, float left, float bottom, float right){
        // The -0.6 start value reaches the result only for "hz", because every other branch
        // assigns topAddLa again. topAddLo stays 0 for keys without a case.
        float topAddLa = -0.6f;
        float topAddLo = 0.0f;
        float bottomAddLa;
        float bottomAddLo;

        // A null key throws NullPointerException here. Any key without a case gets zero offsets,
        // so the bounds match the input edges.
        switch (cacheKey){
            case "hz":
                topAddLo = 0.2f;
                bottomAddLa = 0.35f;
                bottomAddLo = 0.1f;
                break;

            case "cjly":
                topAddLa =-4.1f;
                topAddLo =-1.5500001f;
                bottomAddLa = 3.55f;
                bottomAddLo = 1.75f;
                break;

            case "hb":
                topAddLa = -0.45000002f;
                topAddLo = -0.60f;
                bottomAddLa = -0.15f;
                bottomAddLo = 0.55f;
                break;

            default:
                topAddLa = 0.0f;
                bottomAddLa = 0.0f;
                bottomAddLo = 0.0f;
                break;
        }

        // For "hb", top 34.99932 becomes 34.54932 and right 117.00566 becomes 117.55566. The first
        // bounds span the point built from top/left and the point built from bottom/right.
        top = top+topAddLa;
        left = left + topAddLo;
        bottom = bottom + bottomAddLa;
        right = right+ bottomAddLo;
        // The builder only includes points, so the result is the box around both corners whatever
        // their order. With "cjly", a top of 30 and bottom of 28 become 25.9 and 31.55 and still
        // give a valid box.
        return LatLngBounds.builder().include(new LatLng(top, left)).include(new LatLng(bottom, right)).build();
    }


    /**
     * Input is "lon,lat" pairs joined by ";", and each point is built latitude first, so
     * "114.3,30.6" becomes LatLng(30.6, 114.3). An empty string or a pair without a comma throws
     * ArrayIndexOutOfBoundsException, and text that is not a number throws NumberFormatException.
     */
    public static List<LatLng> getPolylineFromString(String wktPolyLine){
        List<LatLng> latLngs =new ArrayList<>();
        String[] dians = wktPolyLine.split(";");
        for (int i = 0; i < dians.length; i++) {
            String[] lonlat = dians[i].split(",");
            double lat = Double.parseDouble(lonlat[1]);
            double lon = Double.parseDouble(lonlat[0]);
            latLngs.add(new LatLng(lat, lon));
        }
        return latLngs;
    }


    /**
     * Substrings are checked in order and the first match wins. The search is case-sensitive, so
     * "#3DBA3D" falls through to 0 while "#3dba3d" gives 10. White and unknown colors both give 0.
     */
    public static int getZindex(String color){
        if(color.indexOf("ffffff")!=-1)//白
            return 0;
        else if(color.indexOf("a6f28f")!=-1)
            return 5;
        else if(color.indexOf("3dba3d")!=-1)
            return 10;
        else if(color.indexOf("61b8ff")!=-1)
            return 15;
        else if(color.indexOf("0000e1")!=-1)
            return 20;
        else if(color.indexOf("fa00fa")!=-1)
            return 25;
        else if(color.indexOf("800040")!=-1)
            return 30;
        else
            return 0;

    }
}
