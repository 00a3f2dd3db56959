// Stand-in for MPAndroidChart, written from the app's callers (not from the library's source).
package com.github.mikephil.charting.components;

/**
 * One mark and label per data set, laid out in rows from the left along the bottom of the chart
 * (the only placement the callers ask for). Drawn inside the plot area when drawInside is set.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    private LegendForm form;
    private boolean drawInside;

    /** LINE draws each mark as a short line; without a form marks are squares. */
    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }

    // The three placement enums hold only the values the callers pass (left, bottom, horizontal),
    // which is the one layout drawn, so there is nothing to store.
    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    public boolean isDrawInside() {
        return drawInside;
    }
}
