/*
 * Shows the offline product menu as a checkbox list and downloads the checked products.
 * requestMenu loads the menu asynchronously and creates the adapter, which seeds booleanlist with
 * one true entry per row, so every row starts checked. A DownloadEvent counts the checked rows,
 * asks for confirmation when a checked name already appears in a stored file name, then arms
 * downloading and rebinds all rows. Each armed bind chooses a request by row name, and a finished
 * download turns that row's progress text and name red. onDestroy writes the menu order to the
 * file-sort store when it is empty, then ends the event subscription.
 */
package com.fensarel.nwapp_hd.forecast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.product.OfflineProduct;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.product.ProductResponse;
import com.fensarel.nwapp_hd.bean.product.Rain24Product;
import com.fensarel.nwapp_hd.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.bean.tile.SateResponse;
import com.fensarel.nwapp_hd.dao.FileSortDao;
import com.fensarel.nwapp_hd.event.DownloadEvent;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.DownloadListener;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DownloadUtil;
import com.fensarel.nwapp_hd.util.FileSortDBOperate;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists offline products with a checkbox per row. A DownloadEvent arms isDownload, and the
 * downloads themselves are started from onBindViewHolder, once for each checked row while it stays
 * armed.
 */
public class DownloadDataFragment extends Fragment {
    private RecyclerView rvView;
    private Button btnSelect;
    private Button btnUnselect;
    /**
     * While true, a checked row's first bind since arming issues a download request. The
     * select-all and unselect-all buttons reset it to false.
     */
    private boolean isDownload;
    /**
     * Positions whose download has been issued since downloading was last armed.
     */
    private List<Integer> started = new ArrayList<>();
    /**
     * Replaced by the menu response. It starts as an empty list, so the loops in onDestroy and
     * onDownloadEvent see zero items until the menu arrives.
     */
    private List<OfflineProduct> products;
    /**
     * Created in onCreateView from the hosting activity and shared by every download path below.
     */
    private DownloadUtil downloadUtil;
    private static final String TAG="DownloadDataFragment";
    /**
     * Checked state per row, kept parallel to products by index. Only the adapter constructor
     * fills it; the checkbox listeners and both select buttons edit entries in place.
     */
    private List<Boolean> booleanlist=new ArrayList<>();
    /**
     * Stays null until a non-empty menu arrives.
     */
    private MyAdapter myAdapter;


    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @org.jetbrains.annotations.NotNull LayoutInflater layoutInflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup viewGroup, @Nullable @org.jetbrains.annotations.Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_download_data, viewGroup, false);
        // Paired with the unregister call in onDestroy, so a view rebuilt from the back stack
        // finds this fragment still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reset on each view creation; requestMenu later swaps in the server list.
        products = new ArrayList<>();
        rvView = view.findViewById(R.id.rv_view);
        btnSelect = view.findViewById(R.id.btn_select);
        btnUnselect = view.findViewById(R.id.btn_unselect);
        downloadUtil=new DownloadUtil(getActivity());
        // initData needs rvView and both buttons assigned above. requestMenu comes after it, so
        // the layout manager is in place before an adapter can be set.
        initData();
        requestMenu();
        return view;
    }
    private void requestMenu() {
        RetrofitUtil.getService(DocumentService.class).getOfflineMenu().enqueue(new DefaultCallBack<List<OfflineProduct>>() {
            @Override
            protected void onSuccess(List<OfflineProduct> data) {
                // A null or empty menu sets no adapter, so the freshly inflated list stays empty
                // and myAdapter keeps its previous value.
                if (data == null || data.size() <= 0) {
                } else {
                    // products and the adapter share this same list object, so a booleanlist index
                    // matches a position in both.
                    products=data;
                    myAdapter = new MyAdapter(products);
                    rvView.setAdapter(myAdapter);
                }
            }
        });

    }

    private void initData() {
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        rvView.addItemDecoration(itemDecoration);
        rvView.setLayoutManager(linearLayoutManager1);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloading is disarmed before the rebind, so the rebind below only refreshes
                // the checkboxes and starts no requests.
                isDownload = false;
                for (int i = 0; i < booleanlist.size(); i++) {
                    booleanlist.set(i, true);
                }
                // No adapter yet while the menu is pending or came back empty.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        btnUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDownload = false;
                for (int i = 0; i < booleanlist.size(); i++) {
                    booleanlist.set(i, false);
                }
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * 卫星
     * */
    private void requestSateliteData(MyHolder myHolder) {
        // Only the first item of the returned content is downloaded. It is saved under the row's
        // own name with a .png suffix.
        RetrofitUtil.getService(TileService.class).listSate(0, 1, "FY4A", "IR").enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                if (response.isSuccessful()) {
                    List<SateResponse> list = response.body().getContent();
                    if (list != null && list.size() > 0) {
                        SateResponse sateResponse = list.get(0);
                        String url = sateResponse.getImageUrl();
                        downloadUtil.downloadFile(url, "卫星.png", new DownloadListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int progress) {
                                Log.d(TAG, "卫星:" + progress);
                            }

                            @Override
                            public void onFinish(String path) {
                                // Success marks the row red through the holder captured when the
                                // request was made; failure leaves the row unchanged.
                                myHolder.tvDownloadProgress.setText("100%");
                                myHolder.tvDownloadProgress.setTextColor(myHolder.itemView.getResources().getColor(R.color.red));
                                myHolder.cbName.setTextColor(myHolder.itemView.getResources().getColor(R.color.red));
                                Log.d(TAG, "onFinish: 下载成功" + path);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    }else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }
    /**
     * 雷达
     * */
    private void requestRadarData(MyHolder myHolder) {
        RetrofitUtil.getService(TileService.class).listRadar("CR", "", "hb", 0, 1).enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(@NonNull Call<PageResult<RadarResponse>> call, @NonNull Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    List<RadarResponse> list = response.body().getContent();
                    // Entries whose dt is later than the current time converted by
                    // DateUtils.bjToUtc are dropped, so list.get(0) below is the first entry that
                    // is not in the future. For example, with utcTime t and dt values [t+5, t-10,
                    // t-20], index 0 is removed, i steps back to -1 and then 0 again, leaving
                    // [t-10, t-20], and the t-10 image is downloaded.
                    long time = new Date().getTime();
                    long utcTime = DateUtils.bjToUtc(time);
                    for (int i = 0; list != null && i < list.size(); i++) {
                        Log.d(TAG, "onResponse: "+list.get(i).getDtStr());
                        if (utcTime < list.get(i).getDt()) {
                            list.remove(i);
                            // Stepping i back after a removal re-examines the element that shifted
                            // into index i.
                            i--;
                        }
                    }
                    if (list != null && list.size() > 0) {
                        RadarResponse res = list.get(0);
                        String radarUrl = res.getImageUrl();
                        res.getFileName();
                        downloadUtil.downloadFile(radarUrl, "雷达.png", new DownloadListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int progress) {
                                Log.d(TAG, "雷达:" + progress);
                            }

                            @Override
                            public void onFinish(String path) {
                                myHolder.tvDownloadProgress.setText("100%");
                                myHolder.tvDownloadProgress.setTextColor(myHolder.itemView.getResources().getColor(R.color.red));
                                myHolder.cbName.setTextColor(myHolder.itemView.getResources().getColor(R.color.red));
                                Log.d(TAG, "onFinish: 下载成功" + path);
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
                    } else {
                        ToastUtil.showToast("暂无雷达数据");
                    }

                } else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(@NonNull Call<PageResult<RadarResponse>> call, @NonNull Throwable t) {

                ToastUtil.showToast("暂无雷达数据");
            }
        });
    }
    /**
     * 下载产品
     *
     * @param productList
     * @param count
     * @param position
     * @param name
     * @param myHolder
     */
    private void downloadProduct(List<Product> productList, int count, int position, String name, MyHolder myHolder) {
        // Downloads the product at position, saved as name plus the lowercased format. For
        // example, format "PNG" for row "X" gives "X.png". The format must be non-null because
        // toLowerCase is called on it.
        Product product = productList.get(position);
        String imgFormat = product.getFormat();
        String url = product.getUrl();
        String suffix = imgFormat.toLowerCase();
        downloadUtil.downloadFile(url, name + "." + suffix, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d(TAG, "onStart: 开始下载");
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "onProgress:下载进度 " + progress);
            }

            @Override
            public void onFinish(String path) {
                myHolder.tvDownloadProgress.setText("100%");
                myHolder.tvDownloadProgress.setTextColor(myHolder.itemView.getResources().getColor(R.color.red));
                myHolder.cbName.setTextColor(myHolder.itemView.getResources().getColor(R.color.red));
                Log.d(TAG, "onFinish: 下载成功" + path);
            }

            @Override
            public void onFailure() {
                // Failure replaces only the progress text and leaves the name's colour as it was,
                // unlike success.
                myHolder.tvDownloadProgress.setText("下载失败");
                Log.d(TAG, "onFailure: 下载失败");
            }
        });
    }


    /**
     * Runs on the main thread because it shows toasts and a dialog and rebinds the list. When no
     * row is checked, nothing is armed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        int j = 0;
        for (Boolean checked : booleanlist) {
            if (checked) {
                j++;
            }
        }
        if (j == 0) {
            ToastUtil.showToast("您没有选择要下载的文件");
        } else {
            // k counts the checked rows whose product name occurs inside any file name from
            // getSdFileList. A row counts once per matching file, but only whether k > 0 matters.
            final List<File> sdFileList = MyCollectionUtil.getSdFileList();
            int k = 0;
            // booleanlist.get(i) relies on booleanlist having at least products.size() entries,
            // which the adapter constructor provides.
            for (int i = 0; i < products.size(); i++) {
                String name = products.get(i).getName();
                Boolean checked = booleanlist.get(i);
                for (File sdfile : sdFileList) {
                    if (sdfile.getName().contains(name)) {
                        if (checked) {
                            k++;
                        }
                    }

                }
            }
            if (k > 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("提示");
                alertDialog.setMessage("是否需要覆盖已下载的文件！");
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Arming happens only on confirmation; cancelling leaves isDownload and
                        // started as they were. The flag takes the event's value, so an event
                        // carrying false disarms instead.
                        isDownload = event.isDownload();
                        started.clear();
                        // myAdapter is set here because j > 0 means booleanlist was filled, and
                        // only the adapter constructor fills it. Clearing started first lets every
                        // checked row issue its request again during this rebind.
                        myAdapter.notifyDataSetChanged();
                    }
                });
                alertDialog.setNegativeButton("取消", null);
                alertDialog.create().show();

            } else {
                // No checked row matches a stored file, so downloading is armed at once without a
                // dialog.
                isDownload = event.isDownload();
                started.clear();
                myAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing is written when the store already has entries. Otherwise each product name is
        // stored with i + 1, so three products get 1, 2 and 3 in menu order.
        List<FileSortDao> fileSorts = FileSortDBOperate.getInstance().loadFileSortDao();
        if (fileSorts == null || fileSorts.size() == 0) {
            for (int i = 0; i < products.size(); i++) {
                FileSortDao fileSortDao = new FileSortDao(products.get(i).getName());
                FileSortDBOperate.getInstance().updateFileSort(fileSortDao, i + 1);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<OfflineProduct> list;

        public MyAdapter(List<OfflineProduct> list) {
            this.list = list;
            // This appends rather than resets, so booleanlist indices match row positions only
            // while this is the only adapter that has been built.
            for (int i = 0; i < list.size(); i++) {
                booleanlist.add(true);
            }
        }

        @NonNull
        @NotNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_data_rv_item, parent, false);
            MyHolder myHolder = new MyHolder(inflate);
            return myHolder;
        }

        /**
         * 下载产品或图片
         */
        @Override
        public void onBindViewHolder(@NonNull @NotNull MyHolder holder, int position) {
            String name = list.get(position).getName();
            String catalog = list.get(position).getCatalog();
            holder.cbName.setText(name);
            // The listener is replaced before setChecked. When a recycled checkbox flips, the
            // change it fires writes the stored value back to this row's own position rather than
            // to the row the holder showed before.
            holder.cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    booleanlist.set(position, isChecked);

                }
            });
            boolean isCheck = booleanlist.get(position);
            holder.cbName.setChecked(isCheck);
            // Binding doubles as the download trigger. A later rebind while armed, for example
            // from scrolling or another notify, does not request the checked row again.
            if (isDownload) {
                if (booleanlist.get(position) && !started.contains(position)) {
                    started.add(position);
                    // Rows are routed by exact display name. Three names have their own sources;
                    // every other name is looked up by catalog and name.
                    if ("24小时降水实况".equals(name)) {
                        // Only the first image of the returned content is downloaded, saved as the
                        // row name with .png.
                        RetrofitUtil.getService(DocumentService.class).getOfflineImg(1).enqueue(new DefaultCallBack<Rain24ProductEntity>() {
                            @Override
                            protected void onSuccess(Rain24ProductEntity data) {
                                if (data != null) {
                                    List<Rain24Product> list = data.getContent();
                                    if (list != null && list.size() > 0) {
                                        String url = list.get(0).getImageUrl();
                                        downloadUtil.downloadFile(url, name + ".png", new DownloadListener() {
                                            @Override
                                            public void onStart() {
                                                Log.d(TAG, "onStart: 开始下载");
                                            }

                                            @Override
                                            public void onProgress(int progress) {
                                                Log.d(TAG, "onProgress:下载进度 " + progress);
                                            }

                                            @Override
                                            public void onFinish(String path) {
                                                holder.tvDownloadProgress.setText("100%");
                                                holder.tvDownloadProgress.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                                holder.cbName.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                                Log.d(TAG, "onFinish: 下载成功" + path);
                                            }

                                            @Override
                                            public void onFailure() {
                                                holder.tvDownloadProgress.setText("下载失败");
                                                Log.d(TAG, "onFailure: 下载失败");
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else if ("雷达".equals(name)) {
                        requestRadarData(holder);
                    } else if ("卫星".equals(name)) {
                        requestSateliteData(holder);
                    } else {
                        // Nothing happens unless msg is "ok". A page with no content gives a toast
                        // instead of a download.
                        Services.getDocumentService().productList(catalog,name,1).enqueue(new DefaultCallBack<ProductResponse>() {
                            @Override
                            protected void onSuccess(ProductResponse data) {
                                String msg = data.getMsg();
                                if ("ok".equals(msg)) {
                                    PageResult<Product> page = data.getData();
                                    if (page != null){
                                        List<Product> list = page.getContent();
                                        if (list != null && list.size() > 0) {
                                            // Passes position 0, so only the first product on the
                                            // page is downloaded.
                                            downloadProduct(list,1,0, name, holder);
                                        } else {
                                            ToastUtil.showToast("暂无数据");
                                        }
                                    }else{
                                        ToastUtil.showToast("暂无数据");
                                    }

                                }
                            }
                        });
                    }
                }
            }

        }

        @Override
        public int getItemCount() {

            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private CheckBox cbName;
        private TextView tvDownloadProgress;

        public MyHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            cbName = itemView.findViewById(R.id.cb_name);
            tvDownloadProgress = itemView.findViewById(R.id.tv_download_progress);
        }
    }

}
