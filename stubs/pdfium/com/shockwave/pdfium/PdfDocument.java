// Stand-in for pdfium-android's renderer (com.shockwave.pdfium), written from android-pdf-viewer's calls into it.
package com.shockwave.pdfium;

import android.graphics.RectF;

import java.util.List;

/** An opened document: the size in points of each page, in the order the file holds them. */
public class PdfDocument {

    final List<float[]> pageSizes;

    PdfDocument(List<float[]> pageSizes) {
        this.pageSizes = pageSizes;
    }

    /** Document information; the stand-in reads none. */
    public static class Meta {
    }

    /** An outline entry; the stand-in reads no outline. */
    public static class Bookmark {
    }

    /** A link on a page: its area, and a target page or an address. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
