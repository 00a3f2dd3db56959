/*
 * Gives BaseFragment the fragment_wh_new layout through getLayoutResourceId and handles clicks
 * with an empty onClick.
 */
package com.fensarel.nwapp_hd.wh

import android.view.View

import com.fensarel.nwapp_hd.R
import com.fensarel.nwapp_hd.base.BaseFragment

open class XYFragmentChild : BaseFragment(), View.OnClickListener {
    override fun getLayoutResourceId(): Int = R.layout.fragment_wh_new

    override fun onClick(v: View?) {

    }

}
