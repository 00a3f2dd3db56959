package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter of plain strings: one text row per item, in the list's order, for both the
 * closed spinner and its drop-down.
 */
public class CommonSpinnerAdapter extends ArrayAdapter<String> {

    public CommonSpinnerAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
