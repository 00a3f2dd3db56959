/*
 * Renders each TextElementTrafficItem as a map icon by inflating a layout, filling it from the
 * item's text and turning the view into a BitmapDescriptor. The literal text "lack" selects a gray
 * layout with its value hidden; any other text goes into the normal text layout. An optional
 * TextCriteria, read each time a view is built, decides between warning and normal text colours,
 * so it only affects icons built after setTextCriteria.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.map.cluster.TextCriteria;

import java.util.List;

/**
 * Description:普通文本聚合渲染Overlay
 */

public class TextMarkerTrafficClusterOverlay extends ElementTrafficClusterOverlay<TextElementTrafficItem> {
    private TextCriteria textCriteria;

    public TextMarkerTrafficClusterOverlay(AMap amap,int clusterSize, Context context) {
        super(amap,clusterSize, context);
    }

    public TextMarkerTrafficClusterOverlay(AMap amap,List<TextElementTrafficItem> clusterItems, int clusterSize, Context context) {
        super(amap,clusterItems, clusterSize, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TextElementTrafficItem clusterItem) {
        // A fresh view is inflated per call, so each item's bitmap is independent of the others.
        View view = getMarkerView(clusterItem.getText());
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 获取自定义View
     */
    private View getMarkerView(final String msg) {
        View view;
        if (textCriteria != null) {
            // Calling equals on the literal keeps a null text from throwing; null falls through to
            // the normal layout.
            if ("lack".equals(msg)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView markerTxt = (TextView) view.findViewById(R.id.tv_marker_value);
                if (textCriteria.overNormal(msg)) {
                    markerTxt.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    markerTxt.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                markerTxt.setText(msg);
            }
        } else {
            if ("lack".equals(msg)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView markerTxt = (TextView) view.findViewById(R.id.tv_marker_value);
                markerTxt.setText(msg);
            }
        }
        return view;
    }


    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
