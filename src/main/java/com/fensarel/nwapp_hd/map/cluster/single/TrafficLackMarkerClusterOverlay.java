/*
 * Builds icons for TrafficLackElementItem markers, always from the gray marker layout. When a
 * TextCriteria has been set, the item's text is shown in a warning or normal colour depending on
 * textCriteria.overNormal; without one the value view is hidden and only the gray marker remains.
 * The criteria is read per icon, so setTextCriteria affects only icons built afterwards.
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

public class TrafficLackMarkerClusterOverlay extends TrafficLackElementClusterOverlay<TrafficLackElementItem> {
    private TextCriteria textCriteria;

    public TrafficLackMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public TrafficLackMarkerClusterOverlay(AMap amap, List<TrafficLackElementItem> clusterItems, int clusterSize, Context context) {
        super(amap, clusterItems, clusterSize, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(TrafficLackElementItem clusterItem) {
        View view = getMarkerView(clusterItem.getText());
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 获取自定义View
     */
    private View getMarkerView(final String msg) {
        // Unlike the traffic text overlay, no "lack" check is made here; every item uses this
        // layout whatever its text.
        View view = LayoutInflater.from(mContext).inflate(R.layout.anion_gray_marker, null);
        TextView markerTxt = (TextView) view.findViewById(R.id.tv_marker_value);
        if (textCriteria != null) {
            if (textCriteria.overNormal(msg)) {
                markerTxt.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
            } else {
                markerTxt.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
            }
            markerTxt.setText(msg);
        } else {
            // With no criteria the text is never set, so the value view is hidden instead of
            // showing empty.
            markerTxt.setVisibility(View.GONE);
        }
        return view;
    }


    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
