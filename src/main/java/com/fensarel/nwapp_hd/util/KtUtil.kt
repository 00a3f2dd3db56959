/*
 * Decodes the loading_new raw resource as an animated PNG drawable through ApngDrawable, with a
 * fresh decode on every call.
 */
package com.fensarel.nwapp_hd.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.fensarel.nwapp_hd.R
import com.linecorp.apng.ApngDrawable

object KtUtil{
    @JvmStatic 
    fun getApng(context: Context): Drawable {
        return ApngDrawable.decode(context.resources, R.raw.loading_new)
    }
    
}
