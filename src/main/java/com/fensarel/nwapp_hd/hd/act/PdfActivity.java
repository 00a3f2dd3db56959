/*
 * Opens a single PDF from a path passed in the intent, titles the screen from the intent's title
 * extra and offers a download of the same path. initData reads both fields that initParms stored
 * from the intent.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;

public class PdfActivity extends BaseToolBarActivity {

    private String titleStr;
    private String path;

    public PdfActivity() {
        super(R.layout.activity_pdf, R.string.image_invalid);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        path = intent.getStringExtra("path");
        titleStr = intent.getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(titleStr);

        // The saved file is named from the title plus ".pdf", so title "Report" saves as
        // "Report.pdf". tvDownload is inherited from BaseToolBarActivity.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCollectionUtil.download(PdfActivity.this, path,titleStr + ".pdf");
            }
        });
        // The fragment receives the raw path under the "path" key and replaces whatever
        // fl_container held.
        PdfFragment pdfFragment = new PdfFragment();
        Bundle data = new Bundle();
        data.putString("path", path);
        pdfFragment.setArguments(data);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,pdfFragment).commit();
    }
}
