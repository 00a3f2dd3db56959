// Stand-in for pdfium-android's renderer (com.shockwave.pdfium), written from android-pdf-viewer's calls into it:
// its native libraries are built for Android and cannot load on the host.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain renderer: reads the page objects of an uncompressed PDF (their count and /MediaBox sizes) and
 * renders every page as a blank white sheet of that size. Page order is the order of the page objects in
 * the file; a page without a /MediaBox takes the first one of its /Pages node, else US Letter.
 */
public class PdfiumCore {

    private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final String NUM = "\\s*(-?[0-9.]+)";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[" + NUM + NUM + NUM + NUM + "\\s*\\]");
    private static final float[] LETTER = {612, 792};

    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF file");
        }
        float[] inherited = null;
        List<float[]> pages = new ArrayList<>();
        Matcher m = OBJECT.matcher(text);
        while (m.find()) {
            String body = m.group(1);
            if (PAGES.matcher(body).find()) {
                if (inherited == null) {
                    inherited = mediaBox(body);
                }
            } else if (PAGE.matcher(body).find()) {
                pages.add(mediaBox(body));
            }
        }
        if (pages.isEmpty()) {
            throw new IOException("no pages found");
        }
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) == null) {
                pages.set(i, inherited != null ? inherited : LETTER);
            }
        }
        return new PdfDocument(pages);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The descriptor stays open: its owner closes it.
        return newDocument(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), password);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pageSizes.size();
    }

    /** A handle of the page: its index. */
    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density (points are 1/72 inch). */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] pt = doc.pageSizes.get(index);
        return new Size(Math.round(pt[0] * dpi / 72f), Math.round(pt[1] * dpi / 72f));
    }

    /** Paints the part of the page held by the bitmap: blank white. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    /** The pages carry no links here. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** A rectangle in page points (origin bottom left) mapped onto the page drawn at start/size (origin top left). */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        float[] pt = doc.pageSizes.get(pageIndex);
        float sx = sizeX / pt[0];
        float sy = sizeY / pt[1];
        return new RectF(startX + coords.left * sx, startY + (pt[1] - coords.top) * sy,
                startX + coords.right * sx, startY + (pt[1] - coords.bottom) * sy);
    }

    public void closeDocument(PdfDocument doc) {
        doc.pageSizes.clear();
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    private static float[] mediaBox(String body) {
        Matcher b = MEDIA_BOX.matcher(body);
        if (!b.find()) {
            return null;
        }
        return new float[]{Math.abs(Float.parseFloat(b.group(3)) - Float.parseFloat(b.group(1))),
                Math.abs(Float.parseFloat(b.group(4)) - Float.parseFloat(b.group(2)))};
    }
}
