/*
 * Supplies the views for a flow-layout tag list, one per Label. Each view is inflated from the
 * chart_label layout, with its color swatch painted in the label's color and its text set to the
 * label's name.
 */
package com.fensarel.nwapp_hd.live.traffic.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class LabelAdapter extends TagAdapter<Label> {

    private Context context;

    public LabelAdapter(Context context, List<Label> tags) {
        super(tags);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Label label) {
        // A fresh view is inflated with no parent on every call.
        View view = LayoutInflater.from(context).inflate(R.layout.chart_label, null);
        View labelColor = view.findViewById(R.id.label_color);
        labelColor.setBackgroundColor(label.getColor());
        TextView labelName = (TextView) view.findViewById(R.id.tv_label_name);
        labelName.setText(label.getName());
        return view;
    }
}
