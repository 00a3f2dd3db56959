package com.fensarel.nwapp_hd.wh;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target that remembers the key it was made for (a menu path, or path + "select"), so
 * that each icon load can store its bitmap under its own key when it arrives.
 */
public abstract class SimpleTarget<Z> extends CustomTarget<Z> {
    private final String path;

    public SimpleTarget(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
