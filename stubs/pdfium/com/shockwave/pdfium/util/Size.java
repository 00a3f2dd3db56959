// Stand-in for pdfium-android's renderer (com.shockwave.pdfium), written from android-pdf-viewer's calls into it.
package com.shockwave.pdfium.util;

/** A width and height in pixels. */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
