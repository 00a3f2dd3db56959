/*
 * Shows a list of weather products and the document of one selected product. onCreate reads the
 * intent extras, and initView then picks one of four sources: a direct URL shown as a PDF, a
 * second-catalog request, a name-based request or a child-list request. Each request fills the
 * RecyclerView through MyAdapter and sets the count label. The name and child paths also build a
 * list of date labels that lines up with contentList, and setSelection loads the chosen product's
 * document into fl_container through loadData. Tapping the date label opens a popup of those
 * labels, and tapping a row opens PdfTabActivity with that row and the whole list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.CommonSpinnerAdapter;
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
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;

public class WHCommonProductActivity extends AppCompatActivity {

    private String category;
    private String title;
    private String name;
    private String child;
    /**
     * Direct document URL; when it is non-empty, no list request is made and the URL is shown
     * straight away as a PDF.
     */
    private String mUrl;
    /**
     * Product whose document loadData shows; setSelection or the direct-URL branch must set it
     * before loadData runs.
     */
    private Product product;
    private TextView tvTitle;
    private TextView tvCount;
    private RecyclerView recyclerView;
    private Fragment fragment;
    private TextView sp_time;
    /**
     * Products of the active list; index i here matches index i in time, because the labels are
     * built from this list one to one and in the same order.
     */
    private ArrayList<Product> contentList;
    /**
     * Date labels shown in the popup; setSelection uses the same index to look up a label here and
     * a product in contentList.
     */
    private List<String> time;
    private MyAdapter myAdapter;
    private LinearLayout ll;
    private TextView tv_title;
    private String secondCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_common_product_ez);
        // Locks the screen to portrait, so rotation cannot recreate the activity while a request
        // is still in flight.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //设置页面竖屏显示
        // Must run before initView, which branches on the extras read here.
        initParms(getIntent());
        initView(savedInstanceState);
        // Runs after initView because it uses sp_time, which initView looks up.
        setListener();
    }

    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content draw under the status bar and asks for dark status-bar icons; initView
            // pads the title bar by the status-bar height so the title is not hidden underneath.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }


    protected void initParms(Intent intent) {
        category = intent.getStringExtra("category");
        name = intent.getStringExtra("name");
        child = intent.getStringExtra("child");
        mUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // The intent key is "secondCatalog", while the field is secondCategory; a caller must use
        // the key as written here.
        secondCategory = intent.getStringExtra("secondCatalog");
    }

    protected void setListener() {
        findViewById(R.id.item_base_back).setOnClickListener((view) -> finish());
        sp_time.setOnClickListener(v -> {
            View view = View.inflate(this, R.layout.rv, null);
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            RecyclerView listView = view.findViewById(R.id.list_view);
            listView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the current spIndex along with the labels, so the popup is built
            // from the selection at the time it opens.
            TextAdapter adapter = new TextAdapter(this, time, spIndex);
            adapter.setOnItemClickListener(position -> {
                // Picking a label reloads the document for that index before the popup closes.
                setSelection(position);
                popupWindow.dismiss();
            });
            listView.setAdapter(adapter);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The vertical offset is 40 dp converted to pixels; showAtLocation also uses the
            // negative of that value as the horizontal offset, with the popup anchored to the
            // bottom of the window.
            int y = DisplayUtil.dip2px(this, 40);
            Log.e("test", "y:" + y);
            popupWindow.showAtLocation(sp_time, Gravity.BOTTOM, -DisplayUtil.dip2px(this, 40), y);
        });
    }

    /**
     * Index of the current date label and product; it is reset to 0 whenever a new list arrives.
     */
    int spIndex = 0;

    /**
     * time and contentList must already be filled and the same length, or the two lookups here
     * would point at different entries.
     */
    private void setSelection(int position) {
        String s = time.get(position);
        sp_time.setText(s);
        spIndex = position;
        product = contentList.get(position);
        loadData();
    }

    protected void initView(Bundle savedInstanceState) {
        setTitle(title);
        recyclerView = findViewById(R.id.rv_view);
        sp_time = findViewById(R.id.sp_time);
        tvTitle = findViewById(R.id.title);
        tvCount = findViewById(R.id.tv_count);
        ll = findViewById(R.id.ll_base_title);
        tv_title = findViewById(R.id.title);
        // Top padding equal to the status-bar height pushes the title bar below the see-through
        // status bar.
        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        userStaInfo = SpUtil.getUserStaInfo(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        HashMap<String, String> map = new HashMap<>();
        // Source order: URL first, then secondCategory, then name, then child. Only the first
        // non-empty value is used.
        if (TextUtils.isEmpty(mUrl)) {
            if (TextUtils.isEmpty(secondCategory)) {
                if (!TextUtils.isEmpty(name)) {
                    requestData(name, category);
                } else {
                    String real_child;
                    // Drops a single leading comma, so ",a,b" is sent as "a,b"; other commas are
                    // kept.
                    if (child.startsWith(",")) {
                        real_child = child.substring(1, child.length());
                    } else {
                        real_child = child;
                    }
                    requestDataList(real_child, category);
                }
            } else {
                requestDataShort(category, secondCategory);
            }
        } else {
            // With only a URL, a bare product marked PDF is built, so loadData chooses
            // PdfFragment.
            product = new Product();
            product.setUrl(mUrl);
            product.setFormat("PDF");
            tvTitle.setText(title);
            loadData();
        }
    }

    /**
     * Fills the list only; no date labels are built and no document is loaded on this path.
     */
    private void requestDataShort(String category, String secondCategory) {
        Call<ProductResponse> call = RetrofitUtil.getService(DocumentService.class).secondCatalogProduct(category, secondCategory);
        call.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if (response != null) {
                    PageResult<Product> data = response.getData();
                    if (data != null) {
                        ArrayList<Product> content = data.getContent();
                        myAdapter = new MyAdapter(content);
                        recyclerView.setAdapter(myAdapter);
                        // The label reads "共N条", where N is the number of items; a null content
                        // list shows 0.
                        tvCount.setText("共" + (content == null ? 0 : content.size()) + "条");
                    }
                }
            }
        });
    }

    private void requestData(String name, String category) {
        Call<ProductResponse> productResponseCall = Services.getDocumentService().productList(category, name);
        productResponseCall.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                // Results are used only when the response message equals "ok"; any other message
                // leaves the screen unchanged.
                if ("ok".equals(response.getMsg())) {
                    PageResult<Product> data = response.getData();
                    if (data != null) {
                        contentList = data.getContent();
                        spIndex = 0;
                        if (contentList != null && contentList.size() > 0) {
                            // For this one title, only products whose filename contains the title
                            // are listed, and no date labels or document are set up.
                            if ("湖北气候服务手册".equals(title)) {
                                List<Product> list = new ArrayList<>();
                                for (int i = 0; i < contentList.size(); i++) {
                                    if (contentList.get(i).getFilename().contains(title)) {
                                        list.add(contentList.get(i));
                                    }
                                }
                                tvCount.setText("共" + list.size() + "条");
                                myAdapter = new MyAdapter((ArrayList<Product>) list);
                            } else {
                                // Each product's nametime is read as yyyyMMddHHmmss and shown as
                                // yyyy-MM-dd. For the daily-forecast title, the hour is kept as
                                // well (yyyy-MM-dd HH), because that title can have several
                                // entries on one day.
                                List<String> dataList = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                                List<String> timeList = new ArrayList<>();
                                for (String s : dataList) {
                                    String time;
                                    if (!"每日预报".equals(title)) {
                                        time = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd");
                                    } else {
                                        time = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH");
                                    }
                                    timeList.add(time);
                                }
                                time = timeList;
                                CommonSpinnerAdapter commonSpinnerAdapter = new CommonSpinnerAdapter(WHCommonProductActivity.this, timeList);
                                setAdapter(commonSpinnerAdapter);
                                // Shows the first product's document right away. It must come
                                // after time is assigned, because setSelection reads time.
                                setSelection(0);
                                myAdapter = new MyAdapter(contentList);
                                tvCount.setText("共" + (contentList == null ? spIndex : contentList.size()) + "条");
                            }
                            recyclerView.setAdapter(myAdapter);
                        }
                    }
                }
            }
        });
    }

    int indexAdapter = 0;
    HashMap<Integer, Boolean> map = new HashMap<>();
    int dialogCheckIndex = 0;
    int dialogChildCheckIndex = 0;
    String userStaInfo = null;

    List<String> temp = new ArrayList<>();
    List<List<Product>> listPro = new ArrayList<>();

    private void requestDataList(String child, String category) {

        // The response maps group names to product groups; only the first group found is shown.
        Call<Data> call = Services.getDocumentService().productListNew(child, category);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<Data>() {
            @Override
            protected void onSuccess(Data data) {
                Map<String, Datas> dataMap = data.getDataNew();
                if (dataMap == null || dataMap.isEmpty()) {
                    return;
                }
                // The group under this fixed key is put first, so it becomes index 0 and is the
                // one displayed; the other groups follow in map iteration order.
                Datas datas = dataMap.get("天气简报");
                if (datas != null) {
                    // temp and listPro grow side by side: the name at index i in temp belongs to
                    // the products at index i in listPro.
                    temp.add("天气简报");
                    listPro.add(datas.getContent());
                }
                for (Map.Entry<String, Datas> entry : dataMap.entrySet()) {
                    if (!entry.getKey().equals("天气简报")) {
                        temp.add(entry.getKey());
                        listPro.add(entry.getValue().getContent());
                    }
                }
                if (dataMap != null) {
                    // The cast works only if the server data holds an ArrayList here; MyAdapter
                    // and contentList both need ArrayList.
                    contentList = (ArrayList<Product>) listPro.get(0);
                    spIndex = 0;
                    if (contentList != null && contentList.size() > 0) {
                        if ("湖北气候服务手册".equals(title)) {
                            List<Product> list = new ArrayList<>();
                            for (int i = 0; i < contentList.size(); i++) {
                                if (contentList.get(i).getFilename().contains(title)) {
                                    list.add(contentList.get(i));
                                }
                            }
                            tvCount.setText("共" + list.size() + "条");
                            myAdapter = new MyAdapter((ArrayList<Product>) list);
                        } else {
                            List<String> dataList = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                            List<String> timeList = new ArrayList<>();
                            for (String s : dataList) {
                                String time;
                                if (!"每日预报".equals(title)) {
                                    time = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd");
                                } else {
                                    time = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH");
                                }
                                timeList.add(time);
                            }
                            time = timeList;
                            CommonSpinnerAdapter commonSpinnerAdapter = new CommonSpinnerAdapter(WHCommonProductActivity.this, timeList);
                            setAdapter(commonSpinnerAdapter);
                            myAdapter = new MyAdapter(contentList);
                            tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            // Here setSelection runs after the adapter and count are set, unlike
                            // requestData, but it still comes after time is assigned.
                            setSelection(0);
                        }
                        recyclerView.setAdapter(myAdapter);
                    }
                }
            }
        });
    }

    /**
     * Chooses a viewer fragment from the product's format string. PDF and DOC share PdfFragment. A
     * format not listed, including a null one, leaves the current fragment in place.
     */
    private void loadData() {
        switch (product.getFormat()) {
            case "TXT":
                fragment = new TxtFragment();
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
            case "PNG":
                fragment = new PngFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            Bundle data = new Bundle();
            // The whole product is handed to the fragment as a serializable argument under the key
            // "product".
            data.putSerializable("product", product);
            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void setAdapter(CommonSpinnerAdapter commonSpinnerAdapter) {
    }

    /**
     * Binds products to rows. A null list shows no rows, and the same list is handed to
     * PdfTabActivity when a row is tapped.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private ArrayList<Product> list;

        public MyAdapter(ArrayList<Product> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item, parent, false);
            return new MyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {

            Product product = list.get(position);
            String time = product.getFiletime();
            // For this one title, filetime is turned from UTC into Beijing time before formatting;
            // other titles use filetime as it is.
            if ("长江流域未来3天降水预报".equals(title)) {
                time = DateUtils.utcToBj(time, "yyyy-MM-dd HH:mm:ss");
            }
            String tvTime = "";
            // Both branches use the same formats, so "yyyy-MM-dd HH:mm:ss" always becomes
            // "yyyy年MM月dd日HH时", which drops minutes and seconds.
            tvTime = "长江流域未来3天降水预报".equals(title) ? DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时") : DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            holder.tvTime.setText(tvTime);
            // For these two titles, every row shows the screen title instead of the product name.
            if ("湖北省未来3天天气预报".equals(title) || "长江流域未来3天降水预报".equals(title)) {
                holder.tvTitle.setText(title);
            } else {
                String name = product.getName();
                holder.tvTitle.setText(name);
            }
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The full list travels under "list", and the tapped product and title travel
                    // as their own extras, so the next screen can start at the tapped product.
                    bundle.putSerializable("list", list);
                    Intent intentFlag = new Intent(WHCommonProductActivity.this, PdfTabActivity.class);
                    intentFlag.putExtra("product", product);
                    intentFlag.putExtra("title", title);
                    intentFlag.putExtras(bundle);
                    startActivity(intentFlag);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Holds the row views found once at creation; ivImg is looked up but not set by MyAdapter.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvTime;
        private LinearLayout llContent;
        private ImageView ivImg;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            llContent = itemView.findViewById(R.id.ll_content);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
