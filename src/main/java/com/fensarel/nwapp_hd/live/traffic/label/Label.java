package com.fensarel.nwapp_hd.live.traffic.label;

/**
 * A chart legend entry: series name and colour.
 */
public class Label {
    private String name;
    private int color;

    public Label(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
