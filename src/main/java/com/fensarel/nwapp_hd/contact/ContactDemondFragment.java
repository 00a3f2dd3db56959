/*
 * Shows a two-column grid of on-demand recordings from the last seven days. Creating the view
 * shows a loading view and logs in. The login callback stores the token with SpUtil, then requests
 * the demand list with the token sent as a VRS_USER_TOKEN cookie. Entries with no stream path or a
 * size under 50*1024 are dropped before MyAdapter binds the rest, and tapping a tile opens
 * DemandVideoActivity with the stream path and a title. demandRequested links the two callbacks,
 * so the loading view is dismissed by whichever call ends the chain.
 */
package com.fensarel.nwapp_hd.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.DemandContentList;
import com.fensarel.nwapp_hd.bean.LiveLoginEntity;
import com.fensarel.nwapp_hd.bean.PrgInfo;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.LiveContactService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.Date;
import java.util.List;

public class ContactDemondFragment extends Fragment {
    private static final String TAG = "ContactDemondFragment";
    private RecyclerView rvView;
    private ImageView ivError;
    private LoadingView loadingView;
    /**
     * True once the list request has been issued; it tells the login onComplete to leave
     * dismissing the loading view to the list callback.
     */
    private boolean demandRequested;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_demond, container, false);
        rvView = view.findViewById(R.id.rv_view);
        ivError = view.findViewById(R.id.iv_video_error);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvView.setLayoutManager(staggeredGridLayoutManager);

        loadingView = new LoadingView(getActivity());

        initLogin();
        return view;
    }

    /**
     * Chains two requests, login and then the demand list. The loading view shown here is
     * dismissed in the login onComplete when no list request was made, and otherwise in the list
     * onComplete.
     */
    private void initLogin() {
        loadingView.showLoading();
        // Reset on every call so a flag left over from an earlier run cannot stop the dismissal.
        demandRequested = false;
        RetrofitUtil.getService(LiveContactService.class)
                .liveLogin("{\"username\":\"YOUR_USERNAME\",\"psd\":\"YOUR_PASSWORD\"}")
                .enqueue(new DefaultCallBack<LiveLoginEntity>() {
                    @Override
                    protected void onSuccess(LiveLoginEntity loginEntity) {
                        if (loginEntity != null) {
                            String token = loginEntity.getToken();
                            Log.d(TAG, "token received");
                            // Saving the token lets DemandVideoActivity read it later with
                            // SpUtil.getCookie for its own request.
                            SpUtil.saveCookie(getActivity(), token);

                            //时间
                            long currentTimeMillis = new Date().getTime();
                            // Both bounds are epoch seconds. A current time of 1,700,000,000,123
                            // ms gives endTime 1,700,000,000, and startTime is the moment seven
                            // days earlier, divided by 1000 the same way.
                            long startTime = DateUtils.addDays(currentTimeMillis, -7) / 1000;
                            long endTime = currentTimeMillis / 1000;

                            //获取点播列表
                            demandRequested = true;
                            // The token goes back as the cookie value "VRS_USER_TOKEN=" followed
                            // by the token string.
                            RetrofitUtil.getService(LiveContactService.class)
                                    .getDemandList(startTime, endTime, 1, "VRS_USER_TOKEN=" + token)
                                    .enqueue(new DefaultCallBack<DemandContentList>() {
                                        @Override
                                        protected void onSuccess(DemandContentList demandContentList) {
                                            if (demandContentList != null) {
                                                List<PrgInfo> prginfo = demandContentList.getPrginfo();
                                                if (prginfo != null && prginfo.size() > 0) {
                                                    ivError.setVisibility(View.GONE);

                                                    // Items are removed in place and i is stepped back,
                                                    // so the item that shifts into the freed slot is
                                                    // still checked. With [a, b, c] where a is dropped,
                                                    // b moves to index 0 and i returns to 0. The size
                                                    // cut-off is 50*1024 = 51,200 in the unit
                                                    // getPrgallsize reports.
                                                    for (int i = 0; i < prginfo.size(); i++) {
                                                        if (TextUtils.isEmpty(prginfo.get(i).getStreamjsonpath())
                                                                || prginfo.get(i).getPrgallsize() < 50*1024) {
                                                            prginfo.remove(i);
                                                            i--;
                                                        }
                                                    }

                                                    // If everything was filtered out, the error image
                                                    // returns, but an empty adapter is still set, which
                                                    // clears any earlier list.
                                                    if (prginfo.isEmpty()) {
                                                        ivError.setVisibility(View.VISIBLE);
                                                    }
                                                    MyAdapter adapter = new MyAdapter(prginfo);
                                                    rvView.setAdapter(adapter);
                                                } else {
                                                    //无数据时显示错误图片
                                                    ivError.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                        @Override
                                        protected void onComplete() {
                                            super.onComplete();
                                            // Runs when the list call ends, so the loading view
                                            // closes whether the list loaded or not.
                                            loadingView.dismiss();
                                        }
                                    });

                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Dismisses here only when no list request was started, for example when
                        // login returned no entity.
                        if (!demandRequested) {
                            loadingView.dismiss();
                        }
                    }
                });
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        /**
         * The list is the same object the callback filtered, passed in as it is.
         */
        private List<PrgInfo> prginfo;

        public MyAdapter(List<PrgInfo> prginfo) {
            this.prginfo = prginfo;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_content_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            final PrgInfo prgInfo = prginfo.get(position);
            long issuetime = prgInfo.getIssuetime();
            final String prgalias = prgInfo.getPrgalias();

            // The name is the alias up to the first "20", then cut at the first "-". For example,
            // "Storm-report2024x" becomes "Storm-report" and then "Storm". An alias without "20"
            // leaves the name empty, so the tile shows only the date.
            String name = "";
            if(prgalias.contains("20")){
                name = prgalias.substring(0, prgalias.indexOf("20"));
            }
            if(name.contains("-")){
                name = name.substring(0, name.indexOf("-"));
            }
            // issuetime is in seconds and is multiplied to milliseconds before formatting;
            // 1,700,000,000 becomes 1,700,000,000,000.
            final String dateText = DateUtils.format(issuetime*1000, "yyyy年MM月dd日HH时");

            holder.tvName.setText(name + "\n" + dateText);
            // Copied into a variable that is never reassigned so the anonymous click listener can
            // capture it.
            String finalName = name;
            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TextUtils.isEmpty(prgInfo.getStreamjsonpath())){
                        ToastUtil.showToast("无法播放此视频");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), DemandVideoActivity.class);
                    // DemandVideoActivity uses this stream path as the product code for its video
                    // lookup, not as a URL to play directly.
                    intent.putExtra("url", prgInfo.getStreamjsonpath());
                    // The title joins name and date with no separator, while the tile puts them on
                    // two lines.
                    intent.putExtra("title", finalName +dateText);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return prginfo == null ? 0 : prginfo.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivVideo;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivVideo = itemView.findViewById(R.id.iv_video);
        }
    }
}
