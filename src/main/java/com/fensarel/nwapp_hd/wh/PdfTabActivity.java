/*
 * Tabbed pager that shows a list of products, one page per product, each drawn by a fragment
 * chosen from the product's format. initParms reads the opened product, the title and the product
 * list from the intent. initData builds the fragments, attaches them to the ViewPager and
 * TabLayout, then jumps to the page whose product has the same file path as the opened one. Each
 * fragment gets its product in its arguments under "product", and the page selection reads it back
 * from there.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TableFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.doc.fragments.XmlFragment;

import java.util.ArrayList;
import java.util.List;

public class PdfTabActivity extends BaseToolBarActivity {
    private Product product;
    private TabLayout tabView;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager vp;
    private String title;
    private ArrayList<Product> list;

    public PdfTabActivity() {
        super(R.layout.activity_pdf_tab, R.string.title_activity_typhoon_table);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tabView = (TabLayout) findViewById(R.id.title_typhoon);
        vp = (ViewPager) findViewById(R.id.vp_typhoon);
    }

    @Override

    protected void initParms(Intent parms) {
        super.initParms(parms);
        Bundle extras = parms.getExtras();

        product = (Product) parms.getSerializableExtra("product");
        title = parms.getStringExtra("title");
        // The list comes through getExtras(), the product and title through the intent getters;
        // all three must have been put under these keys.
        list = (ArrayList<Product>) extras.getSerializable("list");
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(title);

        if (list != null && list.size() > 0) {
            // The loop variable hides the product field, so inside this loop product is the list
            // item, while the selection loop below uses the field again.
            for (Product product: list) {
                String name = product.getName();
                titleList.add(name);
                Fragment fragment;
                // The format must be non-null, since a switch on a null String throws; PDF and DOC
                // share one viewer, and any other format gets no page. Its name is still added to
                // titleList, so titleList can be longer than fragments.
                switch (product.getFormat()) {
                    case "TXT":
                        fragment = new TxtFragment();
                        break;
                    case "PNG":
                        fragment = new PngFragment();
                        break;
                    case "PDF":
                    case "DOC":
                        fragment = new PdfFragment();
                        break;
                    case "JSON":
                        fragment = new TableFragment();
                        break;
                    case "MPG":
                        fragment = new com.fensarel.nwapp_hd.doc.fragments.VideoFragment();
                        break;
                    case "XML":
                        fragment = new XmlFragment();
                        break;
                    default:
                        fragment = null;
                        break;
                }

                //把本地文件传到fragment
                if (fragment != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("product", product);
                    fragment.setArguments(b);
                    fragments.add(fragment);
                }
            }
        }
        // The adapter keeps this same fragments list, so the page count equals the number of
        // products with a known format.
        vp.setAdapter(new TableFragmentAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager takes tab labels from getPageTitle, which returns an empty string
        // here, so the tabs show no text.
        tabView.setupWithViewPager(vp);

        // The first page whose product file path equals that of "product" is selected. With no
        // match, the pager stays on page 0.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // Example: a list [A.png, B.pdf, C.xyz] opened on B gives two pages, A and B, and
                // selects index 1; C is skipped after them and shifts no earlier index.
                if (((Product) fragments.get(i).getArguments().getSerializable("product")).getFilepath().equals(product.getFilepath())) {
                    vp.setCurrentItem(i);
                    break;
                }

            }
        }

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * Hands the prepared fragments to FragmentPagerAdapter, which keeps each created fragment in
     * the fragment manager and only detaches pages that go off screen.
     */
    private class TableFragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        TableFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
