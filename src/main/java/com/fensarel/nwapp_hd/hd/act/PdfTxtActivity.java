/*
 * Shows one Product passed in the intent, picking a viewer fragment from its format field and
 * offering a download of its URL. initParms reads the product and title. initView sets the title
 * and mounts the viewer, and setListener wires the download button; both of these read the product
 * that initParms stored.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TableFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.doc.fragments.VideoFragment;
import com.fensarel.nwapp_hd.doc.fragments.XmlFragment;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;

public class PdfTxtActivity extends BaseToolBarActivity {

    private String title;
    private Product product;
    private Fragment fragment;
    private ProductCategory category;

    public PdfTxtActivity() {
        super(R.layout.activity_pdf_txt, R.string.main_graid_environment_metro);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        product = (Product) intent.getSerializableExtra("product");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The file name is the title plus the format exactly as given, so title "Report" with
        // format "PDF" saves as "Report.PDF".
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String format = product.getFormat();
                MyCollectionUtil.download(PdfTxtActivity.this, product.getUrl(), title + "." + format);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(title);

        // Matching is exact and case-sensitive, so a lowercase "pdf" falls to default. A null
        // format throws in the switch, so the product must carry one.
        String format = product.getFormat();
        switch (format) {
            case "PDF":
            case "DOC":
                fragment = new PdfFragment();
                break;
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "PNG":
                fragment = new PngFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            case "MPG":
                fragment = new VideoFragment();
                break;
            case "JSON":
                fragment = new TableFragment();
                break;
            // An unknown format leaves the container empty rather than failing.
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            // Viewers get the whole Product under the "product" key, while OfflineDetailActivity
            // passes a file path instead.
            Bundle data = new Bundle();
            data.putSerializable("product", product);
            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
