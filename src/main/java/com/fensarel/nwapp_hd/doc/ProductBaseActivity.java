/*
 * Shows the product documents of one catalog: a subclass supplies the catalog name and a tree of
 * categories, and this activity picks a category, queries the document service and hands the
 * result list to a loader. The built-in loader maps each display name to the catalog and name the
 * service expects, filters or thins the returned list, and fills the file spinner and the arrow
 * and date-dialog controls. Choosing any product builds a fragment from the product's format and
 * swaps it into the content area. All those controls share one `spIndex` cursor into the current
 * list. A second path queries the same service again and downloads one file through
 * `DownloadUtil`.
 */
package com.fensarel.nwapp_hd.doc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.DateAdapter;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.forecast.PspProductTypeEntity;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.doc.fragments.AlbumFragment;
import com.fensarel.nwapp_hd.doc.fragments.PdfFragment;
import com.fensarel.nwapp_hd.doc.fragments.PngFragment;
import com.fensarel.nwapp_hd.doc.fragments.TableFragment;
import com.fensarel.nwapp_hd.doc.fragments.TxtFragment;
import com.fensarel.nwapp_hd.doc.fragments.VideoFragment;
import com.fensarel.nwapp_hd.doc.fragments.XmlFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DownloadUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public abstract class ProductBaseActivity extends BaseToolBarActivity {

    private static final int FILE_SELECT_CODE = 100;
    private static final int REQUEST_SHARE_FILE_CODE = 120;
    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 121;
    private static final String TAG = "ProductBaseActivity";

    public static final String ARG_DEFAULT_PRODUCT_CATALOG = "default_product";
    public static final String ARG_DEFAULT_FILE_NAME = "default_filename";

    /**
     * Read once in `initView` to show or hide the category selector, so a subclass has to set it
     * before the view is built.
     */
    protected boolean showProduct = true;

    private String defaultProductName;
    private String defaultFileName;
    private String title = "极目";
    private TextView spProduct;
    private ProductCategory productCategory;
    private ImageView iv_previous;
    private ImageView iv_next;
    private String content = "极目";
    private NiceSpinner spFile;
    private ImageView more;
    private LinearLayout ll_select;
    private String path = "";

    PopupWindow productPopup;
    /**
     * Default loader for categories that are not stand-alone. `loadData` works out the query and
     * fetches the list asynchronously, and `showProduct` turns one `Product` into a viewer
     * fragment.
     */
    private ProductLoader<Product> normalLoader = new ProductLoader<Product>() {

        // Updates the selector label before the request is sent, so the new category name is shown
        // even if the query returns nothing.
        @Override
        public void loadData(ProductCategory finalProductCategory) {
            String name = finalProductCategory.getName();
            String valueName = finalProductCategory.getValueName();
            spProduct.setText(valueName);

            //将产品名称转换为接口查询所用的目录和名称
            String catalog = getName();
            // Each branch may replace the catalog, which defaults to the subclass's `getName()`,
            // the query name, or both. Unmatched names go to the service unchanged under that
            // default catalog.
            if ("长江流域过去30天气温距平".equals(name)) {
                catalog = "流域指导产品";
            } else if ("长江流域过去30天降水距平百分率".equals(name)) {
                catalog = "流域指导产品";
            } else if ("长江流域过去10天气温距平".equals(name)) {
                catalog = "流域指导产品";
            } else if ("长江流域过去10天降水距平百分率".equals(name)) {
                catalog = "流域指导产品";
            } else if ("华中六省会城市节假日天气预报".equals(name)) {
                catalog = "专项气象服务产品";
            } else if ("华中电网未来一周趋势".equals(name) || "华中电网三天预报".equals(name)) {
                catalog = "电力";
            } else if ("华中电网节假日预报".equals(name)) {
                catalog = "专项气象服务产品";
                name = "华中六省会城市节假日天气预报";
            } else if ("湖北省AQI指数预报".equals(name) || "湖北省酸雨监测年报".equals(name)) {
                catalog = "环境";
            } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(name)) {
                name = "湖北省酸雨监测报告";
            } else if ("农业气象周报".equals(name)) {
                name = "湖北省农业气象周报";
            } else if ("农用天气预报".equals(name)) {
                name = "农用天气预报168";
            } else if ("农业气象灾害预警评估".equals(name)) {
                name = "农业气象灾害预警评估1";
            } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(name)) {
                name = "湖北省大气成分监测公报";
            } else if ("长江流域定量降水预报".equals(name) ||
                    "长江流域面雨量预报".equals(name) ||
                    "三天降水预报".equals(name) ||
                    "三天面雨量预报".equals(name)) {
                catalog = "流域指导产品";
            } else if ("华中电网月情报分析".equals(name)) {
                catalog = "专业气象服务产品";
                name = "电力气象分析评价";
            } else if ("湖北省空气污染气象条件预报".equals(name)) {
                // This category has no document list. It blanks the file spinner, shows a fixed
                // album fragment and never calls the service.
                clearSpFile();
                switchFragment(new AlbumFragment());
                return;
            } else if ("气象短信".equals(name)) {
                catalog = "天气预报";
            } else if ("重大气象信息专报(中国局)".equals(name)) {
                name = "重大气象信息专报";
                catalog = "中国局";
            } else if ("两办刊物信息(中国局)".equals(name)) {
                name = "两办刊物信息";
                catalog = "中国局";
            } else if ("灾害预警服务快报(中国局)".equals(name) || "灾害预警服务快报(中国局)".equals(name)) {
                name = "灾害预警服务快报";
                catalog = "中国局";
            }
            // This second pass runs after the chain above. For example, "长江流域定量降水预报" first gets
            // the basin catalog at the fourth-from-last branch and then is renamed here, so both
            // the catalog and the name change.
            if ("长江流域定量降水预报".equals(name)) {
                name = "三天降水预报";
            } else if ("长江流域面雨量预报".equals(name)) {
                name = "三天面雨量预报";
            }

            String finalName = name;
            String finalCatalog = catalog;

            Log.d("ProductBaseActivity", "getName(): " + getName() + ",getProducts().get(0):" + name);
            Log.d("ProductBaseActivity", "catalog(): " + catalog + ",getProducts().get(0):" + name);

            // Runs asynchronously. The list, the spinner and the fragment are updated only inside
            // `onSuccess`, and a failed call shows none of the "no data" toasts below.
            Services.getDocumentService().productList(catalog, finalName)
                    .enqueue(new DefaultCallBack<ProductResponse>() {

                        // An empty or missing page and any message other than "ok" all end in the
                        // same "no data" toast, and the current fragment stays as it was.
                        @Override
                        protected void onSuccess(ProductResponse response) {
                            if ("ok".equals(response.getMsg())) {
                                PageResult<Product> data = response.getData();
                                if (data != null) {
                                    // Stored in the activity field. Later branches read from this
                                    // shared list, and the epidemic branch sorts it in place.
                                    contentList = data.getContent();
                                    if (contentList != null && contentList.size() > 0) {
                                        // A file name from the launching intent takes precedence.
                                        // It is wrapped in a bare `Product` that carries only a
                                        // filename and serves as the match key in
                                        // `loadProductList`.
                                        if (!TextUtils.isEmpty(defaultFileName)) {
                                            Product argProduct = new Product();
                                            argProduct.setFilename(defaultFileName);
                                            normalLoader.loadProductList(finalProductCategory, contentList, argProduct);
                                        } else if ("湖北气候服务手册".equals(valueName)) {
                                            List<Product> contentList1 = new ArrayList<>();
                                            for (Product product : contentList) {
                                                if (product.getFilename().contains("湖北气候服务手册"))
                                                    contentList1.add(product);
                                            }
                                            normalLoader.loadProductList(finalProductCategory, contentList1, null);
                                        } else if ("疫情防控".equals(finalCatalog)) {
                                            // Sorts by `dt` from newest to oldest. For example, dt
                                            // values 3, 9 and 5 end up as 9, 5, 3.
                                            Collections.sort(contentList, new Comparator<Product>() {
                                                @Override
                                                public int compare(Product product, Product product1) {
                                                    return product1.getDt() > product.getDt() ? 1 : (product1.getDt() < product.getDt() ? -1 : 0);
                                                }
                                            });
                                            //按时间倒序排列后，每天只保留第一个产品
                                            List<Product> productList = new ArrayList<>();
                                            // Holds the day of the most recently kept product. The
                                            // first product is added up front, and the loop then
                                            // skips it because its day matches.
                                            String time = DateUtils.reformat(contentList.get(0).getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                            productList.add(contentList.get(0));
                                            for (Product product : contentList) {
                                                String time2 = DateUtils.reformat(product.getFiletime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                                // This works only because the list is sorted: equal
                                                // days are next to each other. For example,
                                                // filetimes 2020-03-05 10:00, 2020-03-05 08:00 and
                                                // 2020-03-04 18:00 keep the first and the third
                                                // entries.
                                                if (time2.indexOf(time) != -1) continue;
                                                productList.add(product);
                                                time = time2;
                                            }
                                            normalLoader.loadProductList(finalProductCategory, productList, null);
                                        } else {
                                            normalLoader.loadProductList(finalProductCategory, contentList, null);
                                        }
                                    } else {
                                        ToastUtil.showToast(finalProductCategory.getValueName() + " 暂无数据");
                                    }
                                } else {
                                    ToastUtil.showToast(finalProductCategory.getValueName() + " 暂无数据");
                                }
                            } else {
                                ToastUtil.showToast(finalProductCategory.getValueName() + " 暂无数据");
                            }
                        }
                    });
        }

        // Picks the viewer from the upper-case format string. A null format makes the `switch`
        // throw. Any format not listed, such as lower-case "pdf", leaves the fragment null and
        // shows a toast instead.
        @Override
        public void showProduct(ProductCategory category, Product product) {
            String format = product.getFormat();
            Fragment fragment = null;

            switch (format) {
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
                case "PNG":
                    fragment = new PngFragment();
                    break;
                case "JSON":
                    fragment = new TableFragment();
                    break;
                case "MPG":
                    fragment = new VideoFragment();
                    break;
            }
            if (fragment != null) {
                // Each viewer gets the category and the product under the keys "category" and
                // "product". Both are `Serializable`, which is what `putSerializable` requires.
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", category);
                bundle.putSerializable("product", product);
                fragment.setArguments(bundle);
                switchFragment(fragment);
            } else {
                showToast("无法识别的产品");
            }
        }
    };
    /**
     * Optional loader for categories marked stand-alone, set through `setStandAloneLoader`. While
     * it is null, `loadData` uses `normalLoader` for every category.
     */
    private ProductLoader<? extends Serializable> standAloneLoader = null;
    /**
     * The fragment now in the content area. `switchFragment` compares against it to skip a repeat
     * and removes it when a new one arrives.
     */
    private Fragment currentFragment;

    /**
     * `resId` is the string resource for the screen title. It is resolved in `initView` to choose
     * which selector controls are visible.
     */
    public ProductBaseActivity(int resId) {
        super(R.layout.activity_product_base, resId);
        this.resId = resId;
    }

    /**
     * Both extras may be missing and then stay null. A null `defaultProductName` matches no
     * category, and a null `defaultFileName` counts as empty at the `TextUtils` check.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        defaultProductName = intent.getStringExtra(ARG_DEFAULT_PRODUCT_CATALOG);
        defaultFileName = intent.getStringExtra(ARG_DEFAULT_FILE_NAME);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        spProduct = (TextView) $(R.id.sp_product);
        iv_previous = (ImageView) $(R.id.iv_previous);
        iv_next = (ImageView) $(R.id.iv_next);
        spFile = (NiceSpinner) $(R.id.sp_file);
        more = (ImageView) $(R.id.more);
        ll_select = (LinearLayout) $(R.id.ll_select);

        // Depends on `showProduct` being set before this point. Later changes to the flag do not
        // change the view.
        spProduct.setVisibility(showProduct ? View.VISIBLE : View.GONE);

        //初始化产品树
        TreeNode root = TreeNode.root();
        // If a top-level category's valueName equals the default name, every one of its children
        // is assigned in turn, so the choice ends up on its last child. A leaf category can be
        // chosen directly.
        ProductCategory selectProduct = null;
        for (ProductCategory product : getProducts()) {
            TreeNode productNode = new TreeNode(product);
            if (product.getChilrenCount() > 0) {
                for (ProductCategory child : product.getChildren()) {
                    productNode.addChild(new TreeNode(child));

                    if (product.getValueName().equals(defaultProductName))
                        selectProduct = child;
                }
            } else {
                if (product.getValueName().equals(defaultProductName))
                    selectProduct = product;
            }
            root.addChild(productNode);
        }
        // Every node uses `ProductTreeViewHolder` to render its `ProductCategory` value, and a
        // single shared click listener handles every node.
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultViewHolder(ProductTreeViewHolder.class);
        treeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // Only leaves load data, and only when the label differs from the leaf's
                // valueName. Picking the category already on show just closes the popup.
                if (node.isLeaf()) {
                    productPopup.dismiss();
                    productCategory = (ProductCategory) value;
                    String valueName = productCategory.getValueName();
                    if (!spProduct.getText().toString().equals(valueName)) {
                        spProduct.setText(valueName);

                        loadData(productCategory);
                    }
                }
                // Assumes every node view has an `iv_icon`. The arrow is changed only for nodes
                // whose icon is visible, and the drawable depends on `node.isExpanded()`.
                ImageView iv_icon = node.getViewHolder().getView().findViewById(R.id.iv_icon);
                if (iv_icon.getVisibility() == View.VISIBLE) {
                    iv_icon.setImageResource(node.isExpanded() ? R.mipmap.ic_arrow_right : R.mipmap.ic_arrow_down);
                }
            }
        });
        View viewTree = treeView.getView();
        viewTree.setBackgroundResource(R.drawable.popup_tree_bg);
        viewTree.setPadding(0, 10, 0, 10);
        // The popup spans the full width and wraps its height. Outside touches close it, and it is
        // never attached to a window until `showAsDropDown` is called in `setListener`.
        productPopup = new PopupWindow(viewTree, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        productPopup.setOutsideTouchable(true);


        // With no default match, the first category is used, so `getProducts()` must not be empty
        // or `get(0)` throws.
        if (selectProduct == null) {
            selectProduct = getProducts().get(0);
            if ("气象灾害防御产品".equals(getName())) {
                // For this one catalog, the latest warning type is also fetched. Every category
                // whose name equals the returned name is loaded when the reply arrives, which is
                // after the synchronous `loadData` call below, so that later load can replace the
                // first one.
                Services.getDocumentService().getLatestWarn()
                        .enqueue(new DefaultCallBack<PspProductTypeEntity>() {
                            @Override
                            protected void onSuccess(PspProductTypeEntity pspProductTypeEntity) {
                                if (pspProductTypeEntity != null) {
                                    String pspProductCode = pspProductTypeEntity.getName();
                                    for (ProductCategory productCategory : getProducts()) {
                                        if (pspProductTypeEntity.getName().equals(productCategory.getName())) {
                                            loadData(productCategory);
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast("暂无数据");
                                }
                            }

                        });
            }
            // A parent category cannot be shown by itself, so its first child is used.
            if (selectProduct.getChilrenCount() > 0) {
                selectProduct = selectProduct.getChildren().get(0);
            }
        }
        // Runs for every path, including the asynchronous warning branch, so the screen always
        // starts loading something.
        loadData(selectProduct);

        // Compares the resolved title text. Both title groups hide the date-dialog button and the
        // arrows and show the selection row, and any other title keeps the layout defaults.
        strTitle = getString(resId);
        if (strTitle.equals("流域") ||
                strTitle.equals("电力") ||
                strTitle.equals("交通")
                || strTitle.equals("旅游")
                || strTitle.equals("环境")) {
            ll_select.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
            iv_previous.setVisibility(View.GONE);
        } else if (strTitle.equals("农业") ||
                strTitle.equals("遥感") ||
                strTitle.equals("人影"))
        {
            ll_select.setVisibility(View.VISIBLE);
            more.setVisibility(View.GONE);
            iv_next.setVisibility(View.GONE);
            iv_previous.setVisibility(View.GONE);

        }
    }

    public String strTitle;

    /**
     * A category goes to the stand-alone loader only when it is flagged stand-alone and that
     * loader has been set. Otherwise it falls back to `normalLoader`.
     */
    private void loadData(ProductCategory productCategory) {
        if (productCategory.isStandAlone() && standAloneLoader != null) {
            standAloneLoader.loadData(productCategory);
        } else {
            normalLoader.loadData(productCategory);
        }
    }

    /**
     * The catalog sent to the document service when no mapping overrides it. It is also compared
     * against fixed catalog names in `initView`.
     */
    public abstract String getName();

    /**
     * The top-level categories for the tree. It is read more than once, so it should return the
     * same list each time, and it must contain at least one element.
     */
    public abstract List<ProductCategory> getProducts();

    public void setStandAloneLoader(ProductLoader<? extends Serializable> standAloneLoader) {
        this.standAloneLoader = standAloneLoader;
    }

    /**
     * One blank entry keeps the spinner showing nothing. Removing the listener stops a selection
     * from calling `showProduct` on a stale list.
     */
    public void clearSpFile() {
        List<String> dataSet = new ArrayList<>();
        dataSet.add("");
        spFile.attachDataSource(dataSet);
        spFile.setOnItemSelectedListener(null);
    }

    @Override
    protected void setListener() {
        super.setListener();
        spProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productPopup.isShowing()) {
                    productPopup.dismiss();
                } else {
                    // The negative y offset of one view height lets the popup open over the
                    // selector itself instead of below it.
                    productPopup.showAsDropDown(spProduct, 0, -spProduct.getHeight());
                }
            }
        });
        // The button is hidden here, but its listener is still registered and maps the shown label
        // to a catalog and name.
        tvDownload.setVisibility(View.GONE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the label now shown in the selector, not from
                // `ProductCategory.getName()`, so this mapping is a separate table from the one in
                // `normalLoader`. The two share some entries and differ in others.
                String catalog = getName();
                String name = spProduct.getText().toString();
                //将显示名称转换为接口查询所用的目录和名称
                if ("长江流域过去30天气温距平".equals(name)) {
                    catalog = "流域指导产品";
                } else if ("长江流域过去30天降水距平百分率".equals(name)) {
                    catalog = "流域指导产品";
                } else if ("长江流域过去10天气温距平".equals(name)) {
                    catalog = "流域指导产品";
                } else if ("长江流域过去10天降水距平百分率".equals(name)) {
                    catalog = "流域指导产品";
                } else if ("重大气象信息专报".equals(name)) {
                    catalog = "决策气象服务产品";
                } else if ("雨情快报".equals(name)) {
                    catalog = "实况专题产品";
                } else if ("华中电网节假日预报".equals(name)) {
                    catalog = "专项气象服务产品";
                    name = "华中六省会城市节假日天气预报";
                } else if ("华中电网月情报分析".equals(name)) {
                    catalog = "专业气象服务产品";
                    name = "电力气象分析评价";
                } else if ("华中电网未来一周趋势".equals(name) || "华中电网三天预报".equals(name)) {
                    catalog = "电力";
                } else if ("华中电网未来一周趋势".equals(name) || "华中电网三天预报".equals(name)) {
                    catalog = "电力";
                } else if ("湖北省AQI指数预报".equals(name) || "湖北省酸雨监测年报".equals(name)) {
                    catalog = "环境";
                } else if ("湖北省酸雨监测月报和湖北省酸雨监测年报".equals(name)) {
                    name = "湖北省酸雨监测报告";
                } else if ("湖北省大气成分监测月报和湖北省大气成分监测年报".equals(name)) {
                    name = "湖北省大气成分监测公报";
                } else if ("三天降水预报".equals(name) || "三天面雨量预报".equals(name)) {
                    catalog = "流域指导产品";
                } else if ("长江流域定量降水预报".equals(name)) {
                    catalog = "流域指导产品";
                    name = "三天降水预报";
                } else if ("长江流域面雨量预报".equals(name)) {
                    catalog = "流域指导产品";
                    name = "三天面雨量预报";
                } else if ("保障中心传输质量通报".equals(name)) {
                    name = "保障中心质量通报";
                } else if ("省局观测网络质量通报".equals(name)) {
                    name = "省局质量通报";
                } else if ("中国局传输质量通报".equals(name)) {
                    name = "中国局质量通报";
                } else if ("省级气象数据质量月报".equals(name)) {
                    name = "区域站评估报告";
                } else if ("湖北气候服务手册".equals(name)) {
                    catalog = "文件规范";
                    name = "文件规范";
                } else if ("气象短信".equals(name)) {
                    catalog = "天气预报";
                    name = "气象短信";
                } else if ("指数预报".equals(name)) {
                    name = "气象指数预报产品";
                    catalog = "公众气象服务产品";
                }else if ("重大气象信息专报(中国局)".equals(name)) {
                    name = "重大气象信息专报";
                    catalog = "中国局";
                } else if ("两办刊物信息(中国局)".equals(name)) {
                    name = "两办刊物信息";
                    catalog = "中国局";
                } else if ("灾害预警服务快报(中国局)".equals(name) || "灾害预警服务快报(中国局)".equals(name)) {
                    name = "灾害预警服务快报";
                    catalog = "中国局";
                }

                // Sends a fresh query rather than using `contentList`, so the file that is saved
                // comes from the service's current answer.
                downloadFile(catalog, name);
            }
        });
    }

    /**
     * Queries with a third argument of 10 and then picks one entry to download. Each empty result
     * or message other than "ok" only shows a toast.
     */
    protected void downloadFile(String catalog, String productTitle) {
        Services.getDocumentService().productList(catalog, productTitle, 10)
                .enqueue(new DefaultCallBack<ProductResponse>() {
                    @Override
                    protected void onSuccess(ProductResponse response) {
                        if ("ok".equals(response.getMsg())) {
                            PageResult<Product> data = response.getData();
                            if (data != null) {
                                List<Product> contentList = data.getContent();
                                if (contentList != null && contentList.size() > 0) {
                                    // Selection order: the last entry whose filename contains the
                                    // spinner text, then the spinner's selected index, then 0. For
                                    // example, the text "0305" with files "a0305.pdf" and
                                    // "b0305.png" gives index 1, because the loop does not stop at
                                    // the first match.
                                    int index = -1;
                                    if (spFile != null && !TextUtils.isEmpty(spFile.getText())) {
                                        String filename = spFile.getText().toString();
                                        for (int i = 0; i < contentList.size(); i++) {
                                            if (contentList.get(i).getFilename().contains(filename)) {
                                                index = i;
                                            }
                                        }
                                        if (index == -1) {
                                            index = spFile.getSelectedIndex();
                                        }
                                    }
                                    // The spinner index refers to the list loaded earlier and may
                                    // fall outside this new list, so any out-of-range value is
                                    // reset to the first entry.
                                    if (index < 0 || index >= contentList.size()) {
                                        index = 0;
                                    }
                                    downloadProduct(contentList, index, productTitle);
                                } else {
                                    showToast("暂无数据");
                                }
                            } else {
                                showToast("暂无数据");
                            }
                        } else {
                            showToast("暂无数据");
                        }
                    }
                });
    }

    /**
     * `index` must be inside `contentList`. `getNametime()` and `getFormat()` must be non-null, or
     * building the file name throws.
     */
    public void downloadProduct(List<Product> contentList, int index, String productTitle) {
        DownloadUtil downloadUtil = new DownloadUtil(this);
        Product product = contentList.get(index);
        final String fileName = product.getName();
        String nametime = product.getNametime();
        // Removes everything from the first dot onward. For example, name "X", nametime
        // "20200305.123" and format "DOC" give "X20200305.pdf".
        if (nametime.contains(".")) {
            nametime = nametime.substring(0, nametime.indexOf("."));
        }
        String suffixName = product.getFormat().toLowerCase();
        //在下载文件之前把 doc 格式改为 pdf
        if ("doc".equals(suffixName)) {
            suffixName = "pdf";
        }
        // Progress and start are only logged. Completion or failure reaches the user only as a
        // toast.
        downloadUtil.downloadFile(product.getUrl(), fileName + nametime + "." + suffixName, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int currentLength) {
                Log.d(TAG, "onProgress:下载进度 " + currentLength);
            }

            @Override
            public void onFinish(String path) {
                Log.d(TAG, "onFinish: 下载成功" + path);
                showToast("收藏成功!\n请到业务管理 -> 离线服务中查看!");
            }

            @Override
            public void onFailure() {
                showToast("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });
    }

    /**
     * Reference equality, so only the very same instance is skipped. Every loader call creates a
     * new fragment, so in practice that is the add path.
     */
    protected void switchFragment(Fragment targetFragment) {
        if (currentFragment == targetFragment) {
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // The first fragment is added directly. After that the old fragment is removed, so only
        // one fragment is ever held in the container. `commitAllowingStateLoss` avoids an
        // exception if the commit happens after state has been saved.
        if (currentFragment == null) {
            beginTransaction.add(R.id.fragment_product, targetFragment)
                    .commitAllowingStateLoss();
        } else {
            if (!targetFragment.isAdded()) {
                beginTransaction.remove(currentFragment).add(R.id.fragment_product, targetFragment).commitAllowingStateLoss();
            } else {
                beginTransaction.remove(currentFragment).show(targetFragment).commitAllowingStateLoss();
            }
        }
        currentFragment = targetFragment;
    }

    private void ShareQQWeiXinWeiBo() {
    }

    /**
     * Inner, non-static class, so each loader reaches the activity's views and its shared
     * `spIndex`. A subclass supplies how to fetch a category and how to display one item of type
     * T.
     */
    public abstract class ProductLoader<T extends Serializable> {
        List<T> productList;

        public abstract void loadData(ProductCategory finalProductCategory);

        /**
         * An empty or null list returns before any change, so the previous list, spinner and
         * fragment stay in place.
         */
        public void loadProductList(final ProductCategory productCategory, List<T> productList, T argProduct) {
            if (productList == null || productList.size() <= 0)
                return;
            // Resets the shared cursor and rewires every navigation control to the new list before
            // anything is shown.
            this.productList = productList;
            spIndex = 0;
            initSpFile(productCategory, productList);
            // With a `Product` key, it shows the first entry whose filename contains the key's
            // filename and syncs the spinner and the cursor. If nothing matches, nothing is shown
            // and the cursor stays at 0.
            if (argProduct != null) {
                if (argProduct instanceof Product) {
                    Product product = (Product) argProduct;
                    for (int i = 0; i < productList.size(); i++) {
                        if (((Product) productList.get(i)).getFilename().indexOf(product.getFilename()) != -1) {
                            showProduct(productCategory, productList.get(i));
                            spFile.setSelectedIndex(i);
                            spIndex = i;
                            break;
                        }
                    }
                } else {
                    showProduct(productCategory, productList.get(0));
                }
            } else {
                showProduct(productCategory, productList.get(0));
            }
        }

        public abstract void showProduct(ProductCategory productCategory, T product);

        /**
         * Each listener captures this category and list. Calling this again replaces the
         * listeners, so the controls always act on the latest list.
         */
        private void initSpFile(final ProductCategory productCategory, final List<T> productList) {
            // This arrow moves the cursor one step toward index 0 and stops at 0.
            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spIndex > 0) {
                        showProduct(productCategory, productList.get(spIndex - 1));
                        spIndex--;
                    }
                }
            });
            // This arrow moves the cursor one step toward the end. The guard `spIndex <= size - 2`
            // keeps `spIndex + 1` inside the list, for example up to index 4 in a 5-item list.
            iv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spIndex <= productList.size() - 2) {
                        showProduct(productCategory, productList.get(spIndex + 1));
                        spIndex++;
                    }
                }
            });
            // Opens a date list built from the same products, with the current index marked.
            // Tapping a row sets the cursor, shows that product and closes the dialog.
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(ProductBaseActivity.this, R.style.dialog_);
                    View dialog_view = View.inflate(ProductBaseActivity.this, R.layout.dialog_select_date, null);
                    dialog.setContentView(dialog_view);
                    final Window win = dialog.getWindow();
                    win.setGravity(Gravity.TOP); //可以指定弹出的位置
                    win.setBackgroundDrawableResource(android.R.color.transparent);
                    RecyclerView recyclerView = dialog_view.findViewById(R.id.recyclerview);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ProductBaseActivity.this);
                    recyclerView.setLayoutManager(mLayoutManager);
                    DateAdapter dateAdapter = new DateAdapter(ProductBaseActivity.this, (List<Product>) productList, spIndex);
                    recyclerView.setAdapter(dateAdapter);
                    dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            spIndex = position;
                            showProduct(productCategory, productList.get(position));
                            dialog.dismiss();
                        }
                    });
                    dialog_view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Moves the dialog to the top-right with a 250-pixel downward offset and no
                    // background dim, and sizes it to wrap its content. This overrides the top
                    // gravity set earlier.
                    WindowManager.LayoutParams params = win.getAttributes();
                    win.setGravity(Gravity.TOP | Gravity.RIGHT);
                    params.dimAmount = 0.0f;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.x = 0;
                    params.y = 250;
                    win.setAttributes(params);
                    win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.show();

                }
            });
            // A null category leaves the spinner as it was, while the arrows and the dialog are
            // still wired.
            if (productCategory != null) {
                String valueName = productCategory.getValueName();
                // For these two categories the spinner shows a label built from the filename,
                // while each position still maps to the same index in `productList`.
                if ("长江流域定量降水预报".equals(valueName) || "长江流域面雨量预报".equals(valueName)) {
                    List<String> fileTimeList = new ArrayList<>();
                    for (int i = 0; i < productList.size(); i++) {
                        String fileName = ((Product) productList.get(i)).getFilename();
                        if ((fileName.indexOf(".png")) != -1) {
                            // Prefixes "20" to the text before the last ".png". For example,
                            // "200305.png" becomes "20200305". Names without ".png" are shown
                            // unchanged.
                            String ym = "20" + fileName.substring(0, fileName.lastIndexOf(".png"));
                            fileTimeList.add(ym);
                        } else {
                            fileTimeList.add(fileName);
                        }
                    }
                    spFile.setAdapter(new ArrayAdapter<>(ProductBaseActivity.this, android.R.layout.simple_spinner_item, fileTimeList));
                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            spIndex = position;
                            showProduct(productCategory, productList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            showToast("onNothingSelected");
                        }
                    });
                } else {
                    // The default adapter labels each row with the item's `toString()`.
                    spFile.setAdapter(new ArrayAdapter<>(ProductBaseActivity.this, android.R.layout.simple_spinner_item, productList));
                    spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            spIndex = position;
                            showProduct(productCategory, productList.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            showToast("onNothingSelected");
                        }
                    });
                }
            }
        }
    }

    /**
     * Latest list returned by `normalLoader`'s query. It is sorted in place when the epidemic
     * catalog is loaded.
     */
    private List<Product> contentList;
    /**
     * Current position in the list being shown, shared by the arrows, the date dialog, the spinner
     * and `loadProductList`.
     */
    int spIndex = 0;
    /**
     * Title string resource from the constructor, resolved in `initView` into `strTitle`.
     */
    int resId;

    //判断是否安装了指定包名的应用
    public static boolean hasApp(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package with no extra flags and returns true if any package name
        // equals the one given. The loop does not stop early, so it visits the whole list.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        boolean isCan = false;
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equals(packageName)) {
                isCan = true;
            }
        }
        return isCan;
    }
}
