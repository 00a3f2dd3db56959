// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries, kept in the order given. */
public abstract class DataSet<T extends Entry> extends BaseDataSet<T> {

    private final List<T> values;

    protected DataSet(List<T> values, String label) {
        super(label);
        this.values = values == null ? new ArrayList<T>() : values;
    }

    public List<T> getValues() {
        return values;
    }
}
