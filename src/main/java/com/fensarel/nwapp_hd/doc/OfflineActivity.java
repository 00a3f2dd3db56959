/*
 * Displays offline product files passed in the intent as a name and a list of file paths.
 * initParms reads both values, and initView then builds a short label for each path to fill a
 * dropdown. initView also shows the first file in the fragment_product frame, using a PdfFragment
 * for .doc or .pdf paths and a PngFragment for .png paths. Choosing a dropdown entry makes the
 * same choice for the path at that position, because labels and paths share indexes.
 */
package com.fensarel.nwapp_hd.doc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;

public class OfflineActivity extends BaseToolBarActivity {
    private static final String TAG = "OfflineActivity";
    private TextView tvSpName;
    private NiceSpinner niceSpinner;
    private ArrayList<String> productList;
    private String name;
    private ArrayList<String> products;
    /**
     * Kind of file being shown: "pdf", "png", or null when the extension matches neither.
     */
    private String type;
    private FragmentManager fm;

    public OfflineActivity() {
        super(R.layout.activity_offline, R.string.title_activity_offline_service);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        name = intent.getStringExtra("name");
        products = intent.getStringArrayListExtra("products");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSpName = findViewById(R.id.sp_product);
        niceSpinner = findViewById(R.id.sp_file);
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The path list must hold at least one entry, because get(0) throws on an empty list.
        String initProduct = products.get(0);
        productList = new ArrayList<>(products.size());
        for (String product : products) {
            // The label starts at the first "20" after the last slash, or just after the slash if
            // there is none, and ends before the last dot. For "a/b/x20y.pdf" the slash is at 3,
            // "20" at 5 and the dot at 8, which gives "20y". "a/b/file.png" has no "20", so the
            // label starts at 4 and gives "file".
            int start = product.indexOf("20", product.lastIndexOf("/"));
            if (start < 0) start = product.lastIndexOf("/") + 1;
            int end = product.lastIndexOf(".");
            // A dot that comes before the start, as in "a.b/c", would make substring throw, so the
            // label runs to the end of the string instead.
            if (end < start) end = product.length();
            String pt = product.substring(start, end);
            productList.add(pt);
        }
        //根据文件的后缀名，默认显示的选项
        if (initProduct.toLowerCase().endsWith(".doc") || initProduct.toLowerCase().endsWith(".pdf")) {
            // Extensions are matched case-insensitively, and .doc paths also go to PdfFragment.
            // Each fragment receives the full path under the "path" argument key, and a path
            // matching neither type leaves the frame empty.
            type = "pdf";
            PdfFragment pdf = new PdfFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", initProduct);
            pdf.setArguments(bundle);
            transaction.replace(R.id.fragment_product, pdf).commit();

        } else if (initProduct.toLowerCase().endsWith(".png")) {
            type = "png";
            PngFragment png = new PngFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", initProduct);
            png.setArguments(bundle);
            transaction.replace(R.id.fragment_product, png).commit();
        }
        // The name from the intent is used both as the screen title and as the text above the
        // spinner.
        setTitle(name);
        tvSpName.setText(name);
        niceSpinner.attachDataSource(productList);
        niceSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, productList));
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: " + products.get(position));
                String picked = products.get(position).toLowerCase();
                // This repeats the extension check made above. When neither type matches, no
                // transaction is committed and the current fragment stays.
                type = picked.endsWith(".doc") || picked.endsWith(".pdf") ? "pdf" : picked.endsWith(".png") ? "png" : null;
                FragmentTransaction transaction = fm.beginTransaction();
                if ("pdf".equals(type)) {
                    PdfFragment pdf = new PdfFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", products.get(position));
                    pdf.setArguments(bundle);
                    transaction.replace(R.id.fragment_product, pdf).commit();
                } else if ("png".equals(type)) {
                    PngFragment png = new PngFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", products.get(position));
                    png.setArguments(bundle);
                    transaction.replace(R.id.fragment_product, png).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }
}
