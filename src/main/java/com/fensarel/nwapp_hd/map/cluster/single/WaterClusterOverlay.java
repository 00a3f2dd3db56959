/*
 * Renders each WaterElementItem as a marker icon built from its WaterBean.Data: the station name,
 * an icon and an optional value. getReservoirType picks one of four branches (1, 2 or 3, 5,
 * anything else), each with its own trio of icons; types 1 to 3 read getReservoirBzc and the rest
 * read getRiverBzc. A positive value draws orange text, zero or less blue text, and a null value
 * hides the number and greys the name, each with its own icon. The view is inflated fresh per item
 * and converted to a BitmapDescriptor.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.WaterBean;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.StrokeTextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description:水情聚合Overlay marker
 */

public class WaterClusterOverlay extends ElementClusterWaterOverlay<WaterElementItem> {
    private static final float WARN_WIND_SPEED = 7.9f;

    private boolean isShowName;
    private AssetManager am;

    /**
     * Items must be supplied here, as this overlay has no constructor without a list.
     */
    public WaterClusterOverlay(AMap amap, List<WaterElementItem> waterElementItems, int clusterSize, Context context) {
        super(amap, waterElementItems, clusterSize, context);
        am = context.getAssets();
    }

    @Override
    protected BitmapDescriptor getBitmapDes(WaterElementItem waterElementItem) {
        View view = getMarkerView(waterElementItem.getWaterBean());
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 获取自定义View
     */
    private View getMarkerView(WaterBean.Data waterBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_water, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_marker);
        StrokeTextView markerTxt = (StrokeTextView) view.findViewById(R.id.tv_marker_value);
        StrokeTextView tv_name = (StrokeTextView) view.findViewById(R.id.tv_name);
        // The name must be non-null, since trim is called on it directly; trimming drops
        // surrounding spaces from the label.
        tv_name.setText(waterBean.getName().trim());
        if (waterBean.getReservoirType() == 1) {
            // A null value takes the grey branch below; a non-null value must be numeric, because
            // Float.parseFloat throws NumberFormatException on text such as an empty string.
            if (waterBean.getReservoirBzc() != null) {

                // Zero and negative values both land in the blue case and stay visible, unlike the
                // river branches, which hide zero.
                if (Float.parseFloat(waterBean.getReservoirBzc()) > 0) {
                    markerTxt.setTextColor(Color.parseColor("#FF6B00"));
                    tv_name.setTextColor(Color.parseColor("#FF6B00"));
                    imageView.setImageResource(R.mipmap.ic_water2);
                } else {
                    markerTxt.setTextColor(Color.parseColor("#0099FF"));
                    tv_name.setTextColor(Color.parseColor("#0099FF"));
                    imageView.setImageResource(R.mipmap.ic_water1);
                }
                markerTxt.setVisibility(View.VISIBLE);
                // The shown text comes from Utils.deleteZero on the raw string rather than from
                // the parsed float.
                markerTxt.setText(Utils.deleteZero(waterBean.getReservoirBzc()));
            } else {
                markerTxt.setVisibility(View.GONE);
                // The colour #59000000 is black with alpha 0x59, so the name shows as faded grey;
                // setting it on the hidden value view has no visible effect.
                markerTxt.setTextColor(Color.parseColor("#59000000"));
                tv_name.setTextColor(Color.parseColor("#59000000"));
                imageView.setImageResource(R.mipmap.ic_water3);
            }
        } else if (waterBean.getReservoirType() == 2 || waterBean.getReservoirType() == 3) {
            if (waterBean.getReservoirBzc() != null) {
                if (Float.parseFloat(waterBean.getReservoirBzc()) > 0) {
                    markerTxt.setTextColor(Color.parseColor("#FF6B00"));
                    tv_name.setTextColor(Color.parseColor("#FF6B00"));
                    imageView.setImageResource(R.mipmap.ic_water5);
                } else {
                    markerTxt.setTextColor(Color.parseColor("#0099FF"));
                    tv_name.setTextColor(Color.parseColor("#0099FF"));
                    imageView.setImageResource(R.mipmap.ic_water4);
                }
                markerTxt.setVisibility(View.VISIBLE);
                markerTxt.setText(Utils.deleteZero(waterBean.getReservoirBzc()));
            } else {
                markerTxt.setVisibility(View.GONE);
                markerTxt.setTextColor(Color.parseColor("#59000000"));
                tv_name.setTextColor(Color.parseColor("#59000000"));
                imageView.setImageResource(R.mipmap.ic_water6);
            }
        } else if (waterBean.getReservoirType() == 5) {
            if (waterBean.getRiverBzc() != null) {
                if (Float.parseFloat(waterBean.getRiverBzc()) > 0) {
                    markerTxt.setTextColor(Color.parseColor("#FF6B00"));
                    tv_name.setTextColor(Color.parseColor("#FF6B00"));
                    imageView.setImageResource(R.mipmap.ic_water8);
                    markerTxt.setVisibility(View.VISIBLE);
                } else if (Float.parseFloat(waterBean.getRiverBzc()) == 0) {
                    markerTxt.setTextColor(Color.parseColor("#0099FF"));
                    tv_name.setTextColor(Color.parseColor("#0099FF"));
                    markerTxt.setVisibility(View.GONE);
                    imageView.setImageResource(R.mipmap.ic_water7);
                } else {
                    markerTxt.setTextColor(Color.parseColor("#0099FF"));
                    tv_name.setTextColor(Color.parseColor("#0099FF"));
                    imageView.setImageResource(R.mipmap.ic_water7);
                    markerTxt.setVisibility(View.VISIBLE);
                }
                // The pattern "0.##" keeps at most two decimals and drops trailing zeros, so
                // "3.456" shows as 3.46, "2.50" as 2.5 and "-1" as -1.
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                markerTxt.setText(decimalFormat.format(Float.parseFloat(waterBean.getRiverBzc())));
            } else {
                markerTxt.setVisibility(View.GONE);
                markerTxt.setTextColor(Color.parseColor("#59000000"));
                tv_name.setTextColor(Color.parseColor("#59000000"));
                imageView.setImageResource(R.mipmap.ic_water9);
            }
        } else {
            if (waterBean.getRiverBzc() != null) {
                if (Float.parseFloat(waterBean.getRiverBzc()) > 0) {
                    markerTxt.setTextColor(Color.parseColor("#FF6B00"));
                    tv_name.setTextColor(Color.parseColor("#FF6B00"));
                    imageView.setImageResource(R.mipmap.ic_water11);
                    markerTxt.setVisibility(View.VISIBLE);
                } else if (Float.parseFloat(waterBean.getRiverBzc()) == 0) {
                    markerTxt.setTextColor(Color.parseColor("#0099FF"));
                    tv_name.setTextColor(Color.parseColor("#0099FF"));
                    markerTxt.setVisibility(View.GONE);
                    imageView.setImageResource(R.mipmap.ic_water10);
                } else {
                    markerTxt.setTextColor(Color.parseColor("#0099FF"));
                    tv_name.setTextColor(Color.parseColor("#0099FF"));
                    imageView.setImageResource(R.mipmap.ic_water10);
                    markerTxt.setVisibility(View.VISIBLE);
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                // Same formatting as the type 5 branch, so both river branches show identical
                // numbers for the same value.
                markerTxt.setText(decimalFormat.format(Float.parseFloat(waterBean.getRiverBzc())));
            } else {
                markerTxt.setVisibility(View.GONE);
                markerTxt.setTextColor(Color.parseColor("#59000000"));
                tv_name.setTextColor(Color.parseColor("#59000000"));
                imageView.setImageResource(R.mipmap.ic_water12);

            }
        }

        return view;
    }


}
