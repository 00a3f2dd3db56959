/*
 * Lists the products for one category and name fetched from the document service and shows one at
 * a time. The user picks it from a spinner, from a dialog list opened by the more icon, or by
 * stepping with two arrow icons. requestData wires the dialog button and starts the request; when
 * the reply's message is "ok" it fills list, shows the first product and builds the spinner. list,
 * product and spIndex are the shared state: every picker sets product and calls loadData, which
 * mounts the viewer for that product's format.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.DateAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TableFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.doc.fragments.VideoFragment;
import com.fensarel.nwapp_hd.doc.fragments.XmlFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;

import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class PdfTxtSpinnerActivity extends BaseToolBarActivity {


    NiceSpinner spinner;
    ImageView more;

    ImageView iv_next;

    ImageView iv_previous;


    private String title_str;
    private String name;
    private Product product;
    /**
     * Null until a successful reply; the dialog button and both arrows return early while it is
     * null.
     */
    private List<Product> list;
    private Fragment fragment;
    private ProductCategory category;
    private String catagory;
    /**
     * Index in list of the product on screen; it is passed to DateAdapter as the current entry
     * when the dialog opens.
     */
    int spIndex = 0;

    public PdfTxtSpinnerActivity() {
        super(R.layout.activity_pdf_txt_spinner, R.string.main_graid_environment_metro);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        name = intent.getStringExtra("name");
        title_str = intent.getStringExtra("title");
        catagory = intent.getStringExtra("catagory");
        // Views must be found before requestData, which attaches a listener to more right away and
        // later fills spinner.
        spinner = findViewById(R.id.sp_file);
        more = findViewById(R.id.more);
        iv_next = findViewById(R.id.iv_next);
        iv_previous = findViewById(R.id.iv_previous);
        requestData(name, catagory);
    }

    private void requestData(String name, String catagory) {
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the reply arrives there is nothing to show; after an "ok" reply with no
                // items the dialog still opens, with an empty list.
                if (list == null) {
                    return;
                }

                final Dialog dialog = new Dialog(PdfTxtSpinnerActivity.this, R.style.dialog_);

                View contentView = View.inflate(PdfTxtSpinnerActivity.this, R.layout.dialog_select_date, null);
                dialog.setContentView(contentView);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.TOP);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);


                RecyclerView rv_file_list = contentView.findViewById(R.id.rv_file_list);
                rv_file_list.setLayoutManager(new LinearLayoutManager(PdfTxtSpinnerActivity.this));
                DateAdapter adapter = new DateAdapter(PdfTxtSpinnerActivity.this, list, spIndex);
                rv_file_list.setAdapter(adapter);

                // Choosing a row updates spIndex and product, redraws the viewer and closes the
                // dialog.
                adapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int index) {
                        spIndex = index;
                        product = list.get(index);
                        loadData();
                        dialog.dismiss();
                    }
                });

                contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // This setGravity replaces the TOP set earlier; with TOP|RIGHT, lp.x and lp.y are
                // offsets from the top-right corner, so the dialog sits 250 pixels below the top
                // edge. A dimAmount of 0 leaves the screen behind undarkened.
                dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.dimAmount = 0f;
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.x = 0;
                lp.y = 250;
                dialogWindow.setAttributes(lp);
                dialogWindow.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });

        // The call is asynchronous: the body below runs later in the callback, so list stays null
        // until then. Replies whose message is not "ok" are ignored.
        Services.getDocumentService().productList(catagory, name)
                .enqueue(new DefaultCallBack<ProductResponse>() {
                    @Override
                    protected void onSuccess(ProductResponse data) {
                        if ("ok".equals(data.getMsg())) {
                            list = data.getData().getContent();
                            // An empty list keeps product null and skips the spinner setup, so
                            // nothing is shown.
                            if (list.isEmpty()) {
                                return;
                            }
                            // Spinner labels come from each product's getNametime in list order,
                            // so spinner position i matches list index i.
                            final String[] datalist = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                datalist[i] = list.get(i).getNametime();
                            }

                            // The first item is shown by default, matching the initial spIndex of
                            // 0.
                            product = list.get(0);

                            spinner.setAdapter(new ArrayAdapter<String>(PdfTxtSpinnerActivity.this, R.layout.spinner_item, datalist));
                            spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                                @Override
                                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                                    // Picking from the spinner changes product and spIndex
                                    // together.
                                    spIndex = position;
                                    product = list.get(position);
                                    loadData();
                                }
                            });
                            loadData();
                        }

                    }
                });
    }

    @Override
    protected void setListener() {
        super.setListener();

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon moves one step toward index 0: at spIndex 3 it shows item 2 and then
                // sets spIndex to 2; at 0 it does nothing.
                if (list != null && spIndex > 0) {
                    product = list.get(spIndex - 1);
                    loadData();
                    spIndex--;
                }
            }
        });

        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test spIndex <= size - 2 means a later item exists: with 5 items, spIndex 3
                // moves to 4, and at 4 the click does nothing.
                if (list != null && spIndex <= list.size() - 1 - 1) {
                    product = list.get(spIndex + 1);
                    loadData();
                    spIndex++;
                }
            }
        });


        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(TextUtils.isEmpty(title_str) ? name : title_str);
    }

    /**
     * product must be non-null with a non-null format; each caller sets product from list before
     * calling this.
     */
    private void loadData() {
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
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            Bundle data = new Bundle();
            data.putSerializable("product", product);
            fragment.setArguments(data);
            // commitAllowingStateLoss does not throw if the activity's state was already saved,
            // which can happen because the first call comes from the network callback.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }
}
