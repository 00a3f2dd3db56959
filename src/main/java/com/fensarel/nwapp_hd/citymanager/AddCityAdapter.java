/*
 * Renders each CityLatlngBean as a cell from the gv_add_city layout that shows its county name.
 * Rows whose county is the "定位" marker get a GPS icon to the left of the text. Views are recycled,
 * and a ViewHolder kept in each view's tag saves repeated findViewById lookups.
 */
package com.fensarel.nwapp_hd.citymanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;

import java.util.List;

public class AddCityAdapter extends ArrayAdapter<CityLatlngBean> {

    private final Context mContext;

    public AddCityAdapter(Context mContext, List<CityLatlngBean> objects) {
        // Resource id 0 is passed because getView inflates its own layout rather than using the
        // base adapter's default text view.
        super(mContext, 0, objects);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CityLatlngBean item = getItem(position);
        ViewHolder holder;
        // A new view is inflated only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_add_city, parent, false);
            holder = new ViewHolder();
            holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 定位项显示 GPS 图标
        if (item.getCounty().equals("定位")) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_gps);
            if (drawable != null) {
                // Bounds must be set by hand because setCompoundDrawables draws nothing for a
                // drawable without bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            holder.cityName.setCompoundDrawables(drawable, null, null, null);
        }else {
            // Clears the icon so a recycled view that last showed the location row does not keep
            // it.
            holder.cityName.setCompoundDrawables(null, null, null, null);
        }

        holder.cityName.setText(item.getCounty());

        return convertView;
    }

    private final class ViewHolder {
        TextView cityName;
    }
}
