package com.fensarel.nwapp_hd.adapter;

import android.content.Context;

import java.util.List;

/**
 * Element selector of the grid forecast (气温, 降水, 风 ...): the same string spinner adapter as
 * CommonSpinnerAdapter.
 */
public class GridForecastElementAdapter extends CommonSpinnerAdapter {

    public GridForecastElementAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
