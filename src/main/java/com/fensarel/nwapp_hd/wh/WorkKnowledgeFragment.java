/*
 * Shows one category of knowledge items fetched from the server. The first item fills a header
 * card and each later item fills a row of a vertical list. initData fixes the category, then
 * initView binds the views and starts the asynchronous request. Its callback fills both the header
 * and the adapter from the same list. The adapter and holder are inner classes that use the
 * fragment's context and its startActivity.
 */
package com.fensarel.nwapp_hd.wh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.user.HtmlActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Util;

import java.util.List;

import retrofit2.Call;

public class WorkKnowledgeFragment extends BaseFragment {
    TextView tvName;
    TextView time;
    ImageView iv;
    private Context context;
    private MyAdapter myAdapter;
    private RecyclerView recyclerView;
    RelativeLayout rlContent;
    private String catagory;
    private String title;
    private LinearLayout ll_head;
    private TextView tvCount;
    TextView tv_title;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        context = getContext();
        ll_head = (LinearLayout) $(R.id.ll_head);
        // Top padding equal to the status bar height pushes the header content below the status
        // bar instead of under it.
        ll_head.setPadding(0, Util.getStatusBarHeight(context), 0, 0);
        // the popular-science tab lists what its menu entry (polularscience) opened before: qxkp
        initParms(new Intent().putExtra("catagory", "qxkp").putExtra("title", "气象科普"));
        initView(savedInstanceState);
    }

    /**
     * Copies category and title from the given intent; a missing extra leaves the field null, and
     * catagory is then passed as the query type.
     */
    protected void initParms(@NonNull Intent parms) {
        catagory = parms.getStringExtra("catagory");
        title = parms.getStringExtra("title");
    }

    /**
     * Must run after initParms, because the request it starts reads catagory.
     */
    protected void initView(Bundle savedInstanceState) {
        rlContent = (RelativeLayout) $(R.id.rl_content);
        tv_title = (TextView) $(R.id.tv_title);
        tvName = (TextView) $(R.id.name);
        time = (TextView) $(R.id.time);
        iv = (ImageView) $(R.id.iv);
        tvCount = (TextView) $(R.id.tv_count);
        recyclerView = (RecyclerView) $(R.id.rv_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The name argument is an empty string; the list stays empty until the response arrives.
        requestDataShort(catagory, "");
    }
    /**
     * Builds the findByType call and enqueues it, so the result arrives later in onSuccess instead
     * of being returned; the log line prints the request URL.
     */
    private void requestDataShort(String type, String name) {
        Call<List<WorkKnowledgeBean>> all = RetrofitUtil.getService(MonitorService.class).findByType(type,name);
        Log.e("test", all.request().url().toString());
        all.enqueue(new DefaultCallBack<List<WorkKnowledgeBean>>() {
            @Override
            protected void onSuccess(List<WorkKnowledgeBean> data) {
                // A null or empty list leaves the header card at the visibility the layout gives
                // it and sets no adapter, only the count text.
                if (data != null && !data.isEmpty()) {
                    // Item 0 goes to the header card; the adapter skips it by offsetting positions
                    // by one.
                    WorkKnowledgeBean product = data.get(0);
                    rlContent.setVisibility(View.VISIBLE);
                    String datetime = DateUtils.format(product.getDatetime(), "yyyy-MM-dd");
                    tvName.setText(product.getName());

                    iv.setImageDrawable(context.getDrawable(R.mipmap.banner_1));
                    time.setText(datetime);
                    // The listener captures this item, so a tap opens HtmlActivity with it under
                    // the "product" extra.
                    rlContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HtmlActivity.class);
                            intent.putExtra("product", product);
                            startActivity(intent);
                        }
                    });
                    myAdapter = new MyAdapter(data);
                    recyclerView.setAdapter(myAdapter);
                    // The count includes the header item: a list of 5 shows 共5条 while the list
                    // holds 4 rows.
                    tvCount.setText("共" + data.size() + "条");
                } else {
                    tvCount.setText("共0条");
                }
            }
        });
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_common_product;
    }
    /**
     * Adapter over the whole server list, header item included; it exposes one row fewer than the
     * list holds and reads each row from index position+1.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder>{
        private List<WorkKnowledgeBean> list;

        public MyAdapter( List<WorkKnowledgeBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, @SuppressLint("RecyclerView") int position) {
            // the first item is shown in the header, so the list starts at the second one
            WorkKnowledgeBean workKnowledgeBean = list.get(position+1);
            String name = workKnowledgeBean.getName();
            String datetime = DateUtils.format(workKnowledgeBean.getDatetime(), "yyyy-MM-dd");
            // The picture depends only on the row position, not on the item: rows 0 to 8 get
            // banner_2 to banner_10 in turn, and row 9 and every later row get banner_1, the
            // header's image.
            switch (position){
                case 0:
                    holder.itemIv.setImageDrawable(getContext().getDrawable(R.mipmap.banner_2));
                    break;
                case 1:
                    holder.itemIv.setImageDrawable(getContext().getDrawable(R.mipmap.banner_3));
                    break;
                case 2:
                    holder.itemIv.setImageDrawable(getContext().getDrawable(R.mipmap.banner_4));
                    break;
                case 3:
                    holder.itemIv.setImageDrawable(getContext().getDrawable(R.mipmap.banner_5));
                    break;
                case 4:
                    holder.itemIv.setImageDrawable(getContext().getDrawable(R.mipmap.banner_6));
                    break;
                case 5:
                    holder.itemIv.setImageDrawable(getContext().getDrawable(R.mipmap.banner_7));
                    break;
                case 6:
                    holder.itemIv.setImageDrawable(context.getDrawable(R.mipmap.banner_8));
                    break;
                case 7:
                    holder.itemIv.setImageDrawable(context.getDrawable(R.mipmap.banner_9));
                    break;
                case 8:
                    holder.itemIv.setImageDrawable(context.getDrawable(R.mipmap.banner_10));
                    break;
                case 9:
                    holder.itemIv.setImageDrawable(context.getDrawable(R.mipmap.banner_1));
                    break;
                default:
                    holder.itemIv.setImageDrawable(context.getDrawable(R.mipmap.banner_1));
                    break;
            }
            holder.name.setText(name);
            holder.time.setText(datetime);

            // Each bind sets a fresh listener holding this row's item, so a recycled holder opens
            // the item it currently shows.
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HtmlActivity.class);
                    intent.putExtra("product",workKnowledgeBean);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: a list of 5 gives 4 rows, positions 0 to 3 reading items 1 to 4; a null
            // list gives 0 rows.
            return list == null ? 0 : list.size()-1 ;
        }
    }

    /**
     * Looks up the image, name, time and clickable container of one work_knowledge_rv_item row
     * once per holder.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        TextView name,time;
        ImageView itemIv;
        LinearLayout llContent;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            itemIv = (ImageView) itemView.findViewById(R.id.iv);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
