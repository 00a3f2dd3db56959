// Stand-in for pdfium-android's renderer (com.shockwave.pdfium), written from android-pdf-viewer's calls into it.
package com.shockwave.pdfium.util;

/** A width and height, fractional. */
public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
