/*
 * Lists work-knowledge items of one category fetched from MonitorService. onCreate sets a
 * transparent status bar, reads the "catagory" and "title" extras, then initView binds the views
 * and sends the request. When the response has items, the first fills the header card and the rest
 * go to the RecyclerView through MyAdapter, which reads the list shifted by one. Tapping the card
 * or a row opens HtmlActivity with that item as the "product" extra.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.WorkKnowledgeBean;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.user.HtmlActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Util;

import java.util.List;

public class WorkKnowledgeActivity extends AppCompatActivity {


    /**
     * Header-card views, bound in initView and filled only when a non-empty response arrives.
     */
    ImageView iv;
    TextView time;
    TextView tvName;

    private MyAdapter myAdapter;
    /**
     * Both come from the launching intent and are null if the extra is absent.
     */
    private String catagory, title;
    private RecyclerView recyclerView;
    private LinearLayout ll_head;

    private TextView tvCount;
        RelativeLayout rlContent;
        TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_common_product);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ll_head = $(R.id.ll_head);
        // The fullscreen layout flag lets content draw under the status bar, so the header is
        // pushed down by the bar's height.
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run before initView, which uses title for the heading and catagory for the request.
        initParms(getIntent());
        initView(savedInstanceState);
    }

    /**
     * Runs on API 21 and above only; it draws the layout under a transparent bar and asks for dark
     * status icons.
     */
    private void setLightStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * The return type is inferred from the assignment target, so a wrong target type fails with
     * ClassCastException there.
     */
    protected <T extends View> T $(int id) {
        return findViewById(id);
    }

    protected void initParms(Intent params) {
        // The key spellings must match what the sender puts in the intent.
        catagory = params.getStringExtra("catagory");
        title = params.getStringExtra("title");
    }


    protected void initView(Bundle savedInstanceState) {
        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        tvName = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        iv = (ImageView) findViewById(R.id.iv_product_export);
        tvCount = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Sends catagory as the type and an empty second argument.
        requestDataShort(catagory, "");
    }

    /**
     * Retrofit's enqueue runs the call off the main thread and, on Android, delivers onSuccess on
     * the main thread, so views can be touched there.
     */
    private void requestDataShort(String type, String uidParams) {
        RetrofitUtil.getService(MonitorService.class).findByType(type, uidParams)
                .enqueue(new DefaultCallBack<List<WorkKnowledgeBean>>() {

                    @Override
                    protected void onSuccess(List<WorkKnowledgeBean> data) {
                        // On null or empty data the header card is never made visible and the
                        // count reads zero.
                        if (data != null && !data.isEmpty()){
                            // the first item is shown in the header card, the rest in the list
                            final WorkKnowledgeBean item = data.get(0);

                            rlContent.setVisibility(View.VISIBLE);
                            String createTime = DateUtils.format(item.getDatetime(),"yyyy-MM-dd");
                            tvName.setText(item.getName());
                            iv.setImageDrawable(getDrawable(R.mipmap.banner_1));
                            time.setText(createTime);
                            rlContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(WorkKnowledgeActivity.this, HtmlActivity.class);
                                    // The whole item travels as an extra, so WorkKnowledgeBean
                                    // must match one of putExtra's serializable overloads.
                                    intent.putExtra("product", item);
                                    startActivity(intent);
                                }
                            });
                            // The adapter gets the full list, header item included, and skips it
                            // itself.
                            myAdapter = new MyAdapter(data);
                            recyclerView.setAdapter(myAdapter);
                            // The count includes the header item: 5 items give 共5条 while the list
                            // shows 4 rows.
                            tvCount.setText("共" + data.size() + "条");
                        }else {
                            tvCount.setText("共0条");
                        }

                    }
                });
    }

    /**
     * Caches the views of one work_knowledge_rv_item row.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView itemIv;
        TextView time;
        TextView name;
        LinearLayout llContent;

        public MyHolder(View itemView) {
            super(itemView);
            itemIv = (ImageView) itemView.findViewById(R.id.iv_product_export);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<WorkKnowledgeBean> list;

        /**
         * Keeps the caller's list itself; it is constructed only for non-empty data.
         */
        public MyAdapter(List<WorkKnowledgeBean> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.work_knowledge_rv_item, viewGroup, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(MyHolder viewHolder, int i) {
            // skip the first item, which is shown in the header card
            final WorkKnowledgeBean item = list.get(i+1);
            String name = item.getName();
            String createTime =  DateUtils.format(item.getDatetime(),"yyyy-MM-dd");
            // Positions 0 to 8 take banner_2 to banner_10 and position 9 onward takes banner_1;
            // e.g. position 3 shows list item 4 with banner_5.
            switch (i){
                case 0:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_2));
                    break;
                case 1:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_3));
                    break;
                case 2:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_4));
                    break;
                case 3:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_5));
                    break;
                case 4:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_6));
                    break;
                case 5:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_7));
                    break;
                case 6:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_8));
                    break;
                case 7:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_9));
                    break;
                case 8:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_10));
                    break;
                case 9:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_1));
                    break;
                default:
                    viewHolder.itemIv.setImageDrawable(getDrawable(R.mipmap.banner_1));
                    break;
            }
            viewHolder.name.setText(name);
            viewHolder.time.setText(createTime);
            // Sends this row's item, list.get(i+1), not the one at position i.
            viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WorkKnowledgeActivity.this, HtmlActivity.class);
                    intent.putExtra("product", item);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One less than the list size because item 0 is in the header: 5 items give 4 rows at
            // positions 0 to 3, reading indices 1 to 4, and a single item gives no rows.
            return list == null ? 0 : list.size()-1;
        }
    }


}
