// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels go above the chart unless placed at the bottom. */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
