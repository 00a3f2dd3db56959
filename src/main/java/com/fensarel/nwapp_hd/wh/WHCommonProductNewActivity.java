/*
 * Shows a browsable list of document products for one screen and previews the selected product in
 * a container fragment. onCreate reads intent extras, and initView then picks one of three
 * fetches: by second catalog (a list only), by name (one list), or by child paths (a tab strip of
 * groups, with the group at the index extra loaded first). The fetch callbacks fill contentList
 * and a parallel list of time labels, and usually call setSelection(0). The time popup and the two
 * step buttons also go through setSelection, which updates spIndex and product and has loadData
 * swap in a fragment chosen by file format. Tapping a list row opens PdfTabActivity with that
 * product and the whole list.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TableFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.doc.fragments.XmlFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.user.StaInfoBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;

public class WHCommonProductNewActivity extends AppCompatActivity {
    private static final String TAG = "test";
    /**
     * category, name, child, title, index and secondCategory come from intent extras in onCreate.
     * initView uses secondCategory, name and child to pick the request, and title switches label
     * formats, filters and row titles.
     */
    private String category;
    private String child;
    private Fragment fragment;
    /**
     * The selected product. setSelection sets it before loadData reads its format and passes it to
     * the fragment.
     */
    private Product product;
    private String name;
    private String secondCategory;
    private RecyclerView recyclerView;
    /**
     * Products of the current list or tab. time holds one label per entry at the same index, and
     * spIndex is the selected index into both.
     */
    private ArrayList<Product> contentList;
    private MyAdapter myAdapter;
    private TextView tvCount;
    private TextView tv_title;
    private RecyclerView rv;
    private LinearLayout ll;
    private String title;
    /**
     * Index of the group in listPro that requestDataList loads first and passes to the tab
     * adapter. It is 0 when the extra is absent.
     */
    private int index = 0;
    TextView iv_next, iv_previous;
    /**
     * Selected position in contentList and time. It is reset to 0 whenever a new list is loaded,
     * and the step buttons' bounds checks keep it in range.
     */
    int spIndex = 0;
    int indexAdapter = 0;
    private TextView sp_time;
    private List<String> time;
    StaInfoBean staInfoBean = null;
    String userStaInfo = null;
    HashMap<Integer, Boolean> map = new HashMap<>();
    int dialogCheckIndex = 0;
    int dialogChildCheckIndex = 0;
    /**
     * Tab names and their product lists. Both are fields that are appended to, so each
     * requestDataList call adds to them; initView makes only one such call.
     */
    List<String> temp = new ArrayList<>();
    List<List<Product>> listPro = new ArrayList<>();

    /**
     * Sets up the window, restores station info, reads the extras and then builds views and
     * listeners. Data arrives later, through the request callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_common_product_wh_new);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The saved station info is parsed only when the stored string is non-empty; otherwise
        // staInfoBean stays null.
        if (!TextUtils.isEmpty(userStaInfo = SpUtil.getUserStaInfo(this))) {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
        }
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        name = intent.getStringExtra("name");
        child = intent.getStringExtra("child");
        title = intent.getStringExtra("title");
        index = intent.getIntExtra("index", 0);
        secondCategory = intent.getStringExtra("secondCatalog");

        // initView must run before setListener, because the listeners go on iv_next, iv_previous
        // and sp_time, which initView looks up.
        initView();
        setListener();
    }

    /**
     * 设置状态栏浅色模式
     */
    private void setLightStatusBar() {
        // These flags make the layout extend under a transparent status bar with dark icons.
        // initView offsets ll_top by the status bar height so the header is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //白底黑字
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    private void setListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened with push set to true, back starts MainActivityE_HD instead of
                // finishing. Any other launch just finishes.
                if (getIntent().getBooleanExtra("push", false)) {
                    Intent intent = new Intent(WHCommonProductNewActivity.this, MainActivityE_HD.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }

        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps to the lower index, and at index 0 the tap does nothing.
                // dialogChildCheckIndex moves in step with spIndex.
                if (spIndex > 0) {
                    spIndex--;
                    dialogChildCheckIndex--;
                    setSelection(spIndex);
                }
            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spIndex <= size - 2 keeps spIndex + 1 inside contentList. With 5 items, spIndex
                // 3 moves to 4, and at 4 the tap does nothing. A null contentList, before any list
                // is loaded, also does nothing.
                if (contentList != null && spIndex <= contentList.size() - 2) {
                    spIndex++;
                    dialogChildCheckIndex++;
                    setSelection(spIndex);
                }
            }
        });
        sp_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh focusable popup on each tap, listing the time labels with the
                // current spIndex passed to TextAdapter. Picking row i selects product i and
                // closes the popup.
                View inflate = View.inflate(WHCommonProductNewActivity.this, R.layout.rv, null);
                final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                RecyclerView listView = inflate.findViewById(R.id.list_view);
                listView.setLayoutManager(new LinearLayoutManager(WHCommonProductNewActivity.this));
                TextAdapter myAdapter = new TextAdapter(WHCommonProductNewActivity.this, time, spIndex);
                myAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
                    @Override
                    public void onItem(int i) {
                        setSelection(i);
                        popupWindow.dismiss();
                    }
                });
                listView.setAdapter(myAdapter);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int y = DisplayUtil.dip2px(WHCommonProductNewActivity.this, 40);
                Log.e(TAG, "y:" + y);
                // Shown against the window's bottom edge, offset by -40dp horizontally and 40dp
                // vertically, both converted to pixels by DisplayUtil.dip2px.
                popupWindow.showAtLocation(sp_time, Gravity.BOTTOM, -DisplayUtil.dip2px(WHCommonProductNewActivity.this, 40), y);
            }
        });
    }

    /**
     * Index i must be valid in both time and contentList, which the fetch code builds at equal
     * length. product is set before loadData, which reads it, so each call swaps the preview
     * fragment.
     */
    private void setSelection(int i) {
        String s = time.get(i);
        sp_time.setText(s);
        spIndex = i;
        product = contentList.get(i);
        loadData();
    }

    /**
     * Binds views and layout managers. Every view that the listeners and callbacks use is looked
     * up here, before any request is sent.
     */
    protected void initView() {
        setTitle("湖北气象应急");
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        sp_time = findViewById(R.id.sp_time);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ll = findViewById(R.id.ll_top);
        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        // rv is the horizontal tab strip that requestDataList fills. recyclerView, set vertical
        // below, is the product list.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        iv_next = findViewById(R.id.iv_next);
        iv_previous = findViewById(R.id.iv_previous);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Map<String, String> map = new HashMap<>();

        // A non-empty secondCategory takes precedence. Otherwise a non-empty name fetches one
        // list, and failing that child is sent, so child must be non-null on that path or
        // startsWith throws.
        if (TextUtils.isEmpty(secondCategory)) {
            if (!TextUtils.isEmpty(name)) {
                requestData(name, category);
            } else {
                String s;
                // A leading comma is dropped, so ",a,b" becomes "a,b". Without one, child is sent
                // as is.
                if (child.startsWith(",")) {
                    s = child.substring(1, child.length());
                } else {
                    s = child;
                }
                requestDataList(s, category);
            }
        } else {
            requestDataShort(category, secondCategory);
        }
    }

    /**
     * Fills only the product list and its count. contentList, time and product are left as they
     * are, so nothing is loaded into the container from this path.
     */
    private void requestDataShort(String category, String secondCatalog) {
        RetrofitUtil.getService(DocumentService.class).secondCatalogProduct(category, secondCatalog)
                .enqueue(new DefaultCallBack<ProductResponse>() {
                    @Override
                    protected void onSuccess(ProductResponse response) {

                        // A null response or a null page shows nothing, with no toast.
                        if (null != response) {
                            PageResult<Product> pageResult = response.getData();

                            if (null != pageResult) {
                                ArrayList<Product> productList = pageResult.getContent();
                                myAdapter = new MyAdapter(productList);
                                recyclerView.setAdapter(myAdapter);
                                // 共N条 reads "N items in total"; a null content list counts as 0.
                                tvCount.setText("共" + (productList == null ? 0 : productList.size()) + "条");
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one product list by category and name. Only a response whose msg is "ok" is handled;
     * any other msg leaves the screen unchanged.
     */
    private void requestData(String name, String category) {
        Call<ProductResponse> listCall = Services.getDocumentService().productList(category, name);
        Log.e(TAG, listCall.request().url().toString());
        listCall.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if ("ok".equals(response.getMsg())) {
                    PageResult<Product> datas = response.getData();
                    if (datas != null) {
                        // contentList is replaced and spIndex reset before the labels and
                        // selection are rebuilt from it.
                        contentList = datas.getContent();
                        spIndex = 0;
                        // A null or empty content list shows the 暂无数据 (no data) toast.
                        if (contentList != null && contentList.size() > 0) {
                            // For this title only products whose filename contains the title
                            // are kept: contentList, time and the list hold just those, index for
                            // index. setSelection is not called, so no product is loaded into the
                            // container until one is picked.
                            if ("湖北气候服务手册".equals(title)) {
                                ArrayList<Product> products = new ArrayList<>();
                                for (int i = 0; i < contentList.size(); i++) {
                                    String filename = contentList.get(i).getFilename();
                                    if (filename.contains(title)) {
                                        products.add(contentList.get(i));
                                    }
                                }
                                contentList = products;
                                time = contentList.stream().map(p -> DateUtils.reformat(p.getNametime(), "yyyyMMddHHmmss", "yyyy-MM-dd")).collect(Collectors.toList());
                                myAdapter = new MyAdapter(products);
                                tvCount.setText("共" + products.size() + "条");
                            } else {
                                // One label per product, taken from its nametime in yyyyMMddHHmmss
                                // form. The 每日预报 screen keeps the hour (yyyy-MM-dd HH); other
                                // screens show only the day (yyyy-MM-dd).
                                List<String> nametimes = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                                List<String> timeList = new ArrayList<>();
                                for (String s : nametimes) {
                                    if ("每日预报".equals(title)) {
                                        timeList.add(DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH"));
                                    } else {
                                        timeList.add(DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd"));
                                    }
                                }
                                time = timeList;
                                CommonSpinnerAdapter commonSpinnerAdapter = new CommonSpinnerAdapter(WHCommonProductNewActivity.this, timeList);
                                setAdapter(commonSpinnerAdapter);
                                // time and contentList are both set before setSelection(0), which
                                // reads both and loads the first product.
                                setSelection(0);
                                myAdapter = new MyAdapter(contentList);
                                tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            }

                            recyclerView.setAdapter(myAdapter);
                        } else {
                            ToastUtil.showToast("暂无数据");
                        }
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Fetches products grouped by path for the comma-separated child list and turns each group
     * into a tab.
     */
    private void requestDataList(String child, String category) {
        Call<Data> listCall = Services.getDocumentService().productListNew(child, category);
        Log.e(TAG, listCall.request().url().toString());
        listCall.enqueue(new DefaultCallBack<Data>() {
            @Override
            protected void onSuccess(Data response) {
                // The main menu is read from its cached JSON and parsed only when the cache is
                // non-empty, so an empty cache leaves models as an empty list.
                String model = SpUtil.getmainModel(WHCommonProductNewActivity.this);
                Log.e(TAG, "model:" + model);
                List<MainMenuResponse.Data> models = new ArrayList<>();
                if (!TextUtils.isEmpty(model)) {
                    models = new Gson().fromJson(model, MainMenuResponse.class).resultData;
                }

                // 取出返回的数据
                Map<String, Datas> datas = response.getDataNew();
                // 定义一个适配器对象
                ProductTitleAdapter adapter;

                // With a cached main menu holding dec_decision, tabs follow the order of its
                // children and keep only children whose path has data. Without it, tabs follow
                // the map's iteration order. Either way temp and listPro stay parallel: tab i has
                // name temp[i] and products listPro[i].
                MainMenuResponse.Data data = models.stream().filter(item ->
                        item.getPath().equals("dec_decision")).findFirst().orElse(null);
                // Children with no matching key in datas are skipped, so there can be fewer tabs
                // than children. Keys in datas that no child names are not shown.
                if (data != null && datas != null) {
                    List<MainMenuResponse.Data.Child> children = data.getChildren();
                    for (MainMenuResponse.Data.Child datum : children) {
                        Datas datas1 = datas.get(datum.getPath());
                        if (datas1 != null) {
                            temp.add(datum.getName());
                            listPro.add(datas1.getContent());
                        }
                    }
                } else if (datas != null) {
                    for (Map.Entry<String, Datas> stringDatasEntry : datas.entrySet()) {
                        temp.add(stringDatasEntry.getKey());
                        listPro.add(stringDatasEntry.getValue().getContent());
                    }
                }
                if (datas != null) {
                    // index sets the tab the adapter starts on, which matches the group loaded
                    // below.
                    adapter = new ProductTitleAdapter(WHCommonProductNewActivity.this, temp, listPro, index);
                    rv.setAdapter(adapter);

                    adapter.setOnItemClickListener(new ProductTitleAdapter.OnItemClickListener() {
                        @Override
                        public void onItem(int i) {
                            // A tab tap replaces the current list, resets spIndex and rebuilds the
                            // labels from that group. Unlike the first load, no filename filter is
                            // applied here.
                            contentList = (ArrayList<Product>) listPro.get(i);
                            spIndex = 0;
                            myAdapter = new MyAdapter(contentList);
                            recyclerView.setAdapter(myAdapter);
                            tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            // A tab with no product gets the same no-data toast as the first tab.
                            if (contentList == null || contentList.isEmpty()) {
                                ToastUtil.showToast("暂无数据");
                                return;
                            }
                            List<String> nametimes = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                            List<String> timeList = new ArrayList<>();
                            for (String s : nametimes) {
                                if ("每日预报".equals(title)) {
                                    timeList.add(DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH"));
                                } else {
                                    timeList.add(DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd"));
                                }
                            }
                            // time is set before setSelection(0), so both the label and the first
                            // product of the new tab are shown.
                            time = timeList;
                            setSelection(0);
                        }
                    });
                    // index must be below listPro.size() or get throws. When the menu order is
                    // used, index counts only the children that had data.
                    contentList = (ArrayList<Product>) listPro.get(index);
                    spIndex = 0;

                    if (contentList != null && contentList.size() > 0) {
                        // Handled the same way as for this title in requestData's callback.
                        if ("湖北气候服务手册".equals(title)) {
                            ArrayList<Product> products = new ArrayList<>();
                            for (int i = 0; i < contentList.size(); i++) {
                                String filename = contentList.get(i).getFilename();
                                if (filename.contains(title)) {
                                    products.add(contentList.get(i));
                                }
                            }
                            contentList = products;
                            time = contentList.stream().map(p -> DateUtils.reformat(p.getNametime(), "yyyyMMddHHmmss", "yyyy-MM-dd")).collect(Collectors.toList());
                            myAdapter = new MyAdapter(products);
                            tvCount.setText("共" + products.size() + "条");
                        } else {
                            List<String> nametimes = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                            List<String> timeList = new ArrayList<>();
                            for (String s : nametimes) {
                                if ("每日预报".equals(title)) {
                                    timeList.add(DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH"));
                                } else {
                                    timeList.add(DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd"));
                                }
                            }
                            time = timeList;
                            CommonSpinnerAdapter commonSpinnerAdapter = new CommonSpinnerAdapter(WHCommonProductNewActivity.this, timeList);
                            setAdapter(commonSpinnerAdapter);
                            myAdapter = new MyAdapter(contentList);
                            tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            // Here setSelection(0) runs after the list adapter is built. It still
                            // needs time, which is set above.
                            setSelection(0);
                        }

                        recyclerView.setAdapter(myAdapter);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }
        });
    }

    private void setAdapter(CommonSpinnerAdapter commonSpinnerAdapter) {
    }


    /**
     * Chooses a preview fragment from product.getFormat() and hands it the product as the
     * "product" argument. The format must be non-null, since switching on a null String throws
     * NullPointerException. PDF and DOC share PdfFragment.
     */
    private void loadData() {
        switch (product.getFormat()) {
            case "PNG":
                fragment = new PngFragment();
                break;
            case "PDF":
            case "DOC":
                fragment = new PdfFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "MPG":
                fragment = new com.fensarel.nwapp_hd.doc.fragments.VideoFragment();
                break;
            case "JSON":
                fragment = new TableFragment();
                break;
            default:
                // An unlisted format makes no transaction, so the container keeps showing the
                // previous fragment.
                fragment = null;
                break;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", product);

            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the swap go through even when a network callback lands
            // after the activity has saved its state, where commit() would throw
            // IllegalStateException. The swap may then be lost if the activity is restored.
            getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.fl_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Adapter for the product list rows. It keeps the list it was given, so a new adapter is built
     * whenever contentList changes.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private ArrayList<Product> list;

        public MyAdapter(ArrayList<Product> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater from = LayoutInflater.from(parent.getContext());
            View inflate = from.inflate(R.layout.work_knowledge_rv_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            Product product = list.get(position);
            // filetime is expected as yyyy-MM-dd HH:mm:ss and is shown as year, month, day and
            // hour (yyyy年MM月dd日HH时). On the 长江流域未来3天降水预报 screen it first goes through
            // DateUtils.utcToBj.
            String filetime = product.getFiletime();
            String time = "";
            if ("长江流域未来3天降水预报".equals(title)) {
                String s1 = DateUtils.utcToBj(filetime, "yyyy-MM-dd HH:mm:ss");
                time = DateUtils.reformat(s1, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            } else {
                time = DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            }
            holder.tvTime.setText(time);
            // On these two screens every row shows the screen title instead of the product name.
            if ("湖北省未来3天天气预报".equals(title) || "长江流域未来3天降水预报".equals(title)) {
                holder.tvTitle.setText(title);
            } else {
                String name = product.getName();
                holder.tvTitle.setText(name);
            }
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list goes into the extras under "list" and the tapped product
                    // under "product", so PdfTabActivity receives every row along with the one
                    // picked.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    Intent intent = new Intent(WHCommonProductNewActivity.this, PdfTabActivity.class);
                    intent.putExtra("product", product);
                    intent.putExtra("title", title);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows rather than an exception.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the row views of work_knowledge_rv_item: the title, the time and the clickable
     * ll_content.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvTime;
        private LinearLayout llContent;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }
}
