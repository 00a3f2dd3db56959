/*
 * Shows the weather warnings fetched for a time window, split into a valid section and an expired
 * section, each headed by a marker row. initData sets a default 24-hour window and calls
 * requestData. Its callback rebuilds warnList and the counters, then sets a new MyWarnAdapter on
 * the RecyclerView. The area tabs filter the last fetched warnList locally by pid through
 * loadRvData. The condition panel edits the type, level and time fields, which only take effect
 * when tv_yes runs requestData again. Rows count as valid or expired by comparing their ftime with
 * the current clock, and the row whose sid matches the warning passed in by the launching intent
 * is highlighted.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.WarningPicUtil;
import com.fensarel.nwapp_hd.view.DateTimeDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class MainMetroWarnActivity extends BaseToolBarActivity {

    /**
     * Warning passed in by the launching intent; only its sid is used, through preSid.
     */
    private MetroWarnReponse metro;
    /**
     * Result of the last request in display order: the valid header row, the valid warnings, the
     * expired header row, then the expired warnings. The tabs filter from this list rather than
     * asking the server again.
     */
    private List<MetroWarnReponse> warnList;

    private TextView tvWarnAll;
    private TextView tvWarnProvince;
    private TextView tvWarnCity;
    private TextView tvWarnCounty;
    private TextView tvWarnMore;
    private FrameLayout conditionContainer;
    private TextView tvCancel;
    private TextView tvYes;
    private RecyclerView rvView;
    private TextView tvTotalWarn;
    private TextView tvValidWarn;
    private TextView tvInvalidWarn;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private NiceSpinner spElement;
    private NiceSpinner spLevel;

    private List<String> warnTypes;//预警类型
    private List<String> warnClasses;//预警等级

    private String warnType;//查询预警的类型
    private String warnClass;//查询预警的等级
    private String adminRank;//查询预警的区域等级
    private String startStr;//查询预警的开始时间
    private String nowStr;//查询预警的结束时间

    private String QUERY_ALL = "全部";
    private List<MetroWarnReponse> validWarnList;//有效的预警数据列表
    private List<MetroWarnReponse> invalidWarnList;//无效过期的预警数据列表
    /**
     * Header rows are plain MetroWarnReponse objects whose content is one of these two strings;
     * the adapter recognises them by content alone.
     */
    private String VALIDCONTENT = "有效预警";
    private String INVALIDCONTENT = "过期预警";

    /**
     * sid of the warning to highlight in the list; it keeps its initial value when the intent has
     * no "metro" extra.
     */
    private String preSid = "";

    public MainMetroWarnActivity() {
        super(R.layout.activity_main_metro_warn, R.string.title_activity_map_warn);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        metro = (MetroWarnReponse) intent.getSerializableExtra("metro");
        if (metro != null){
            preSid = metro.getSid();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The default window ends now and starts 24 hours earlier. Each end is kept in two
        // formats: yyyy-MM-dd HH:mm:ss in the text views, and yyyyMMddHHmmss in startStr and
        // nowStr for the request and the time dialog.
        long nowLong = new Date().getTime();
        long startLong = DateUtils.addHours(nowLong, -24);
        tvStartTime.setText(DateUtils.format(startLong, "yyyy-MM-dd HH:mm:ss"));
        tvEndTime.setText(DateUtils.format(nowLong, "yyyy-MM-dd HH:mm:ss"));

        setSubtitle("时段:24小时之内");
        startStr = DateUtils.format(startLong, "yyyyMMddHHmmss");
        nowStr = DateUtils.format(nowLong, "yyyyMMddHHmmss");

        requestData();
    }



    /**
     * Sends startStr, nowStr, warnClass, warnType and adminRank as they stand at the moment of the
     * call, so edits made in the condition panel only matter once this runs again.
     */
    private void requestData(){

        RetrofitUtil.getService(ForecastService.class)
                .getWarnData(startStr, nowStr, warnClass,warnType,adminRank)
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onSuccess(List<MetroWarnReponse> data) {
                        // Every result replaces all three lists, so the previous query's data
                        // is discarded rather than merged.
                        validWarnList = new ArrayList<>();
                        invalidWarnList = new ArrayList<>();
                        warnList = new ArrayList<>();
                        if (data!=null){

                            // This local nowStr shadows the field and uses the display format so
                            // it can be compared with ftime as text. Both strings are zero-padded
                            // and run from year down to second, so text order equals time order;
                            // an ftime equal to now counts as valid.
                            String nowStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                            for (int i = 0; i < data.size(); i++) {
                                MetroWarnReponse metroWarnReponse = data.get(i);
                                //预警失效时间和当前的时间比较
                                if (TextUtils.isEmpty(metroWarnReponse.getFtime())) {
                                    continue;
                                }
                                if (nowStr.compareTo(metroWarnReponse.getFtime()) <= 0) {
                                    validWarnList.add(metroWarnReponse);
                                }else {
                                    invalidWarnList.add(metroWarnReponse);
                                }
                            }
                        }

                        // Both header rows are added even when a section is empty, so the list
                        // always shows both headings.
                        MetroWarnReponse validContent = new MetroWarnReponse();
                        validContent.setContent(VALIDCONTENT);
                        warnList.add(validContent);
                        warnList.addAll(validWarnList);

                        MetroWarnReponse invalidContent = new MetroWarnReponse();
                        invalidContent.setContent(INVALIDCONTENT);
                        warnList.add(invalidContent);
                        warnList.addAll(invalidWarnList);

                        // The counters cover only real warnings; the two header rows are not
                        // counted.
                        tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size() +"条");
                        tvValidWarn.setText(validWarnList.size() + "条");
                        tvInvalidWarn.setText(invalidWarnList.size()+ "条");
                        // A fresh adapter is set for each result instead of updating the old one.
                        rvView.setAdapter(new MyWarnAdapter(warnList));
                    }
                });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvWarnAll = findViewById(R.id.tv_warn_all);
        tvWarnProvince = findViewById(R.id.tv_warn_province);
        tvWarnCity = findViewById(R.id.tv_warn_city);
        tvWarnCounty = findViewById(R.id.tv_warn_county);
        tvWarnMore = findViewById(R.id.tv_warn_more);
        conditionContainer = findViewById(R.id.layout_condition_container);
        tvCancel = findViewById(R.id.tv_cancel);
        tvYes = findViewById(R.id.tv_yes);
        rvView = findViewById(R.id.rv_view);
        tvTotalWarn = findViewById(R.id.tv_total_warn);
        tvValidWarn = findViewById(R.id.tv_valid_warn);
        tvInvalidWarn = findViewById(R.id.tv_invalid_warn);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        spElement = findViewById(R.id.sp_element);
        spLevel = findViewById(R.id.sp_warn_level);

        // A vertical linear layout with dividers between rows; header and warning rows get the
        // same dividers.
        rvView.setLayoutManager(new LinearLayoutManager(this));
        rvView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void setListener() {
        super.setListener();
        tvWarnAll.setOnClickListener(this);
        // The "All" tab starts selected, matching the unfiltered list that the first request
        // shows.
        tvWarnAll.setSelected(true);
        tvWarnProvince.setOnClickListener(this);
        tvWarnCity.setOnClickListener(this);
        tvWarnCounty.setOnClickListener(this);
        tvWarnMore.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);

        warnTypes = getWarnTypes();
        warnClasses = getWarnClass();

        // The spinners show the same lists that the selection listeners index, so a position maps
        // straight to its string. Picking index 0 stores the literal QUERY_ALL text into warnType
        // or warnClass.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_list_item, warnTypes);
        ArrayAdapter<String> levelAdapter = new ArrayAdapter<>(this, R.layout.spinner_list_item, warnClasses);

        spElement.setAdapter(typeAdapter);
        spLevel.setAdapter(levelAdapter);

        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                warnType = warnTypes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                warnClass = warnClasses.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Shows the full last result again without a new request.
            case R.id.tv_warn_all:
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                rvView.setAdapter(new MyWarnAdapter(warnList));

                break;
            case R.id.tv_warn_province:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(true);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                // Filters locally: this code string is matched against each warning's pid and is
                // not sent to the server.
                loadRvData("81");
                break;
            case R.id.tv_warn_city:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(true);
                tvWarnCounty.setSelected(false);
                loadRvData("82");
                break;
            case R.id.tv_warn_county:
                tvWarnAll.setSelected(false);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(true);
                loadRvData("83");
                break;
            case R.id.tv_warn_more:
                // Opens the condition panel; nothing is queried until tv_yes is pressed.
                conditionContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel:
                if (conditionContainer.getVisibility() == View.VISIBLE) {
                    conditionContainer.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_yes:
                if (conditionContainer.getVisibility() == View.VISIBLE) {
                    conditionContainer.setVisibility(View.GONE);
                }
                //确认之后，恢复为“全部”选中状态
                tvWarnAll.setSelected(true);
                tvWarnProvince.setSelected(false);
                tvWarnCity.setSelected(false);
                tvWarnCounty.setSelected(false);
                // The subtitle shows the chosen window in display format before the new request
                // goes out.
                setSubtitle("时段:" + (tvStartTime.getText().toString()) + " - " + tvEndTime.getText().toString());

                requestData();
                break;

            case R.id.tv_start_time:
                // The dialog opens at the current start time. On confirm, only startStr and the
                // label change; the list refreshes only when tv_yes is pressed.
                showTimeDialog(startStr, new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timee) {
                        startStr = DateUtils.format(timee, "yyyyMMddHHmmss");
                        tvStartTime.setText(DateUtils.format(timee, "yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
            case R.id.tv_end_time:
                // Same as the start picker, but for the end of the window held in nowStr.
                showTimeDialog(nowStr, new DateTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timee) {
                        nowStr = DateUtils.format(timee, "yyyyMMddHHmmss");
                        tvEndTime.setText(DateUtils.format(timee, "yyyy-MM-dd HH:mm:ss"));
                    }
                });
                break;
        }
    }

    /**
     * Rebuilds both sections from warnList, keeping only warnings whose pid equals leverId.
     * Validity is checked again against the current clock, so a warning can move to expired
     * between the request and a tab tap. validWarnList and invalidWarnList are replaced and then
     * hold the filtered result. For example, with leverId "82", a valid warning whose pid is "81"
     * is left out of the list and out of every count.
     */
    private void loadRvData(String leverId) {
        List<MetroWarnReponse> mList = new ArrayList<>();

        validWarnList = new ArrayList<>();
        invalidWarnList = new ArrayList<>();
        if (warnList != null) {

            String nowStr = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < warnList.size(); i++) {
                MetroWarnReponse metroWarnReponse = warnList.get(i);
                String content = metroWarnReponse.getContent();
                if (VALIDCONTENT.equals(content) || INVALIDCONTENT.equals(metroWarnReponse)) {
                    continue;
                }
                String ftime = metroWarnReponse.getFtime();
                // As in requestData, warnings without ftime are left out.
                if (!TextUtils.isEmpty(ftime)) {
                    if (nowStr.compareTo(ftime) <= 0) {
                        if (leverId.equals(metroWarnReponse.getPid())){
                            validWarnList.add(metroWarnReponse);
                        }
                    }else {
                        if (leverId.equals(metroWarnReponse.getPid())){
                            invalidWarnList.add(metroWarnReponse);
                        }
                    }
                }
            }
        }

        // The headers are rebuilt for this filtered list, so both headings show even when the
        // filter leaves a section empty.
        MetroWarnReponse validContent = new MetroWarnReponse();
        validContent.setContent(VALIDCONTENT);
        mList.add(validContent);
        mList.addAll(validWarnList);

        MetroWarnReponse invalidContent = new MetroWarnReponse();
        invalidContent.setContent(INVALIDCONTENT);
        mList.add(invalidContent);
        mList.addAll(invalidWarnList);

        tvTotalWarn.setText(validWarnList.size() + invalidWarnList.size() + "条");
        tvValidWarn.setText(validWarnList.size() + "条");
        tvInvalidWarn.setText(invalidWarnList.size() + "条");
        rvView.setAdapter(new MyWarnAdapter(mList));
    }

    /**
     * Built once and cached in the field, so later calls return the same list. Index 0 is
     * QUERY_ALL.
     */
    private List<String> getWarnTypes(){
        if (warnTypes == null) {
            warnTypes = new ArrayList<>();
            warnTypes.add(QUERY_ALL);
            warnTypes.add("台风");
            warnTypes.add("龙卷风");
            warnTypes.add("暴雨");
            warnTypes.add("暴雪");
            warnTypes.add("寒潮");
            warnTypes.add("大风");
            warnTypes.add("沙尘暴");
            warnTypes.add("低温冻害");
            warnTypes.add("高温");
            warnTypes.add("热浪");
            warnTypes.add("干热风");
            warnTypes.add("下击暴流");
            warnTypes.add("雪崩");
            warnTypes.add("雷电");
            warnTypes.add("冰雹");
            warnTypes.add("霜冻");
            warnTypes.add("大雾");
            warnTypes.add("霾");
            warnTypes.add("雷雨大风");
        }
        return warnTypes;
    }

    /**
     * Cached in the same way as the warning types, with QUERY_ALL first followed by the four
     * colour levels.
     */
    private List<String> getWarnClass(){
        if (warnClasses == null) {
            warnClasses = new ArrayList<>();
            warnClasses.add(QUERY_ALL);
            warnClasses.add("红色");
            warnClasses.add("橙色");
            warnClasses.add("黄色");
            warnClasses.add("蓝色");
        }
        return warnClasses;
    }

    /**
     * Parses the compact yyyyMMddHHmmss string into epoch millis for the dialog's "dateTime"
     * argument. The listener later receives the picked time as millis, and each caller formats it
     * back into both of its formats.
     */
    public void showTimeDialog(String time, DateTimeDialog.OnConfirmListener confirmListener) {
        DateTimeDialog editTimeDialog = new DateTimeDialog();
        long timeLong = DateUtils.parseLongDate(time, "yyyyMMddHHmmss");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeLong);
        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(confirmListener);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Binds header rows and warning rows with one item layout and one view type. Because holders
     * are recycled between the two kinds, each bind sets the visibility of every view it uses.
     */
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {

        private List<MetroWarnReponse> list;

        public MyWarnAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item, parent, false);
            return new MyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            MetroWarnReponse metroWarnReponse = list.get(position);

            String content = metroWarnReponse.getContent();
            // Header row: a coloured band showing only the heading text, with the time, badge,
            // icon and content views hidden.
            if (VALIDCONTENT.equals(content) || INVALIDCONTENT.equals(content)) {
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));

                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvValid.setVisibility(View.GONE);
                holder.tvGoTime.setVisibility(View.GONE);

                holder.tvWarn.setText(content);
                holder.ivWarn.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.GONE);
            } else {
                holder.ivWarn.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.VISIBLE);

                String ptime = metroWarnReponse.getPtime();
                String ftime = metroWarnReponse.getFtime();

                // The badge compares parsed millis rather than the text comparison used when
                // splitting the lists. A subLong of zero, where ftime equals now, shows valid.
                long fTimeLong = DateUtils.parseLongDate(ftime, "yyyy-MM-dd HH:mm:ss");
                long nowTimeLong = new Date().getTime();
                long subLong = fTimeLong - nowTimeLong;
                if (subLong >= 0) {
                    holder.tvValid.setVisibility(View.VISIBLE);
                    holder.tvValid.setText("有效");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.color2));
                } else {
                    holder.tvValid.setVisibility(View.VISIBLE);
                    holder.tvValid.setText("过期");
                    holder.tvValid.setBackgroundColor(getResources().getColor(R.color.red));
                }
                String warntype = metroWarnReponse.getWarntype();
                String warnclass = metroWarnReponse.getWarnclass();
                String pdepart = metroWarnReponse.getPdepart();

                // The title joins the type, the class and the issuing department. The same type
                // plus class followed by "预警" selects the icon through WarningPicUtil.
                holder.tvWarn.setText(warntype + warnclass + "预警信号(" + pdepart + ")");
                holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(warntype + warnclass + "预警"));

                holder.tvWarnTime.setVisibility(View.VISIBLE);
                holder.tvWarnTime.setText(ptime);

                holder.tvGoTime.setVisibility(View.VISIBLE);
                // hour_future is shown as the duration in hours.
                holder.tvGoTime.setText("持续时间" + metroWarnReponse.getHour_future() + "小时");

                // Highlights the warning whose sid matches the one from the launching intent;
                // every other warning row is reset to white, so a recycled holder does not keep
                // the highlight.
                if (preSid.equals(metroWarnReponse.getSid())){
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.wwv_color2));
                }else {
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));

                holder.tvContent.setText(content);

                // Opens the detail screen with the whole warning under the "metroData" extra.
                holder.clRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainMetroWarnActivity.this, MetroWarnDetailActivity.class);
                        intent.putExtra("metroData", metroWarnReponse);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list is shown as empty instead of failing.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns RecyclerView's default type, so every row uses the same holder type.
            return super.getItemViewType(position);
        }
    }

    /**
     * Looks up each item view once when a row is inflated, so binding does not search the layout
     * again.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private ImageView ivWarn;
        private TextView tvWarn;
        private TextView tvWarnTime;
        private ConstraintLayout clRoot;
        private TextView tvGoTime;
        private TextView tvContent;
        private TextView tvValid;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvWarn = itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = itemView.findViewById(R.id.tv_warn_time);
            clRoot = itemView.findViewById(R.id.cl_root);
            tvGoTime = itemView.findViewById(R.id.tv_go_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvValid = itemView.findViewById(R.id.tv_valid);
        }
    }
}
