/*
 * copyText puts the given text on the system clipboard as a plain-text clip labelled "text",
 * replacing the current clip.
 */
package com.fensarel.nwapp_hd.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class ClipboardHelper {

    private final Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, the copy is skipped without notice.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
