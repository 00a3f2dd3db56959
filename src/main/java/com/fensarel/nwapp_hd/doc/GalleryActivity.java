/*
 * Shows a GalleryFragment in the fl_container frame under the gallery title. It uses add, which
 * places the fragment without removing any fragment already in the frame.
 */
package com.fensarel.nwapp_hd.doc;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.doc.fragments.GalleryFragment;

public class GalleryActivity extends BaseToolBarActivity {
    public GalleryActivity() {
        super(R.layout.activity_gallery, R.string.title_activity_gallery);
    }

    @Override
    protected void initData() {
        super.initData();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new GalleryFragment()).commit();
    }
}
