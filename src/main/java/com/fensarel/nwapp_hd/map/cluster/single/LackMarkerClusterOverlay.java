/*
 * Renders each item's text as a marker icon by inflating a text layout, setting the text and
 * turning the view into a bitmap. The text color follows the optional TextCriteria: the warning
 * color when overNormal is true, the normal color otherwise, and the layout's own color when no
 * criteria are set.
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

public class LackMarkerClusterOverlay extends LackElementClusterOverlay<LackElementItem> {

    /**
     * Read each time an icon is built, so setting it does not recolor markers that already exist.
     */
    private TextCriteria textCriteria;

    /**
     * 构造函数
     *
     * @param amap 地图
     * @param size 聚合范围
     * @param context 上下文
     */
    public LackMarkerClusterOverlay(AMap amap, int size, Context context) {
        super(amap, size, context);
    }

    public LackMarkerClusterOverlay(AMap amap, List<LackElementItem> clusterItems, int size, Context context) {
        super(amap, clusterItems, size, context);
    }

    @Override
    protected BitmapDescriptor getBitmapDes(LackElementItem textElementItem) {
        return BitmapDescriptorFactory.fromView(getMarkerView(textElementItem.getText()));
    }

    private View getMarkerView(String number) {
        // Inflated with no parent view, so a new view is created for every marker.
        View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
        TextView tvMarkerValue = (TextView) markerView.findViewById(R.id.tv_marker_value);
        if (textCriteria != null) {
            if (textCriteria.overNormal(number)) {
                tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
            } else {
                tvMarkerValue.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
            }
        }
        tvMarkerValue.setText(number);
        return markerView;
    }

    /**
     * Null is allowed and turns off color selection for icons built afterwards.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
