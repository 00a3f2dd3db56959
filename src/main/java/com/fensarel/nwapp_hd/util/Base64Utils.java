/*
 * Converts between text, image files, bitmaps and Base64 strings with Android's Base64 class. The
 * text methods use UTF-8 and NO_WRAP and return an empty string for null input. The image methods
 * use DEFAULT, which wraps output lines, and return null when they fail.
 */
package com.fensarel.nwapp_hd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String getBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                // NO_WRAP yields one line, so the output can go into a header or a URL parameter
                // unbroken.
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将Base64后的字符串解码成原有的字符串
     */
    public static String getFromBase64(String base64) {
        String result = "";
        if (base64 != null) {
            try {
                // Decoding uses NO_WRAP to match getBase64, so the two round-trip UTF-8 text.
                result = new String(Base64.decode(base64, Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null for an empty path or any I/O failure; the output is wrapped at 76 characters by
     * the DEFAULT flag.
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //create a byte array
            data = new byte[is.available()];
            //read the content into byte array
            is.read(data);
            //base64 encode
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        // There is no null check here; malformed Base64 makes decode throw
        // IllegalArgumentException, and bytes that are not an image make decodeByteArray return
        // null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        if (bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 30 of 100 is lossy and drops alpha, so decoding the result never
                // restores the original bitmap exactly.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);

                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // bytes.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
