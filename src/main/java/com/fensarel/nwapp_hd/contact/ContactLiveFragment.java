/*
 * Shows current live rooms in a two-column grid. Creating the view shows a loading view and logs
 * in. The login callback stores the token with SpUtil, then requests the live room list with the
 * token as a VRS_USER_TOKEN cookie. Rooms with no live stream path are dropped before MyAdapter
 * binds the rest, and tapping a tile opens LiveVideoActivity with the stream path and a title. A
 * flag on the login callback decides which onComplete dismisses the loading view.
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
import com.fensarel.nwapp_hd.bean.LiveContentList;
import com.fensarel.nwapp_hd.bean.LiveLoginBean;
import com.fensarel.nwapp_hd.bean.LiveLoginEntity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.LiveContactService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.List;

public class ContactLiveFragment extends Fragment {
    private static final String TAG = "ContactLiveFragment";
    private RecyclerView rvView;
    private ImageView ivError;
    private LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_live, container, false);
        rvView = view.findViewById(R.id.rv_view);
        ivError = view.findViewById(R.id.iv_video_error);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvView.setLayoutManager(staggeredGridLayoutManager);

        loadingView = new LoadingView(getActivity());

        initLogin();
        return view;
    }

    /**
     * Chains login and the live room list. The loading view is dismissed in the login onComplete
     * when no list request was made, and otherwise in the list onComplete.
     */
    private void initLogin() {
        loadingView.showLoading();
        LiveLoginBean liveLoginBean = new LiveLoginBean();
        liveLoginBean.setParams("{\"username\":\"YOUR_USERNAME\",\"psd\":\"YOUR_PASSWORD\"}");
        RetrofitUtil.getService(LiveContactService.class)
                .liveLogin("{\"username\":\"YOUR_USERNAME\",\"psd\":\"YOUR_PASSWORD\"}")
                .enqueue(new DefaultCallBack<LiveLoginEntity>() {
                    // A field of this callback object, so each initLogin call starts with false.
                    // It is set once the list request is issued.
                    private boolean listRequested;

                    @Override
                    protected void onSuccess(LiveLoginEntity loginEntity) {
                        if (loginEntity != null) {
                            String token = loginEntity.getToken();
                            Log.d(TAG, "token received");
                            // Saving the token lets the video activities read it back with
                            // SpUtil.getCookie.
                            SpUtil.saveCookie(getActivity(), token);
                            // Set before the list request is enqueued, so the login onComplete
                            // sees true and leaves the dismissal to the list callback.
                            listRequested = true;

                            //获取直播列表
                            RetrofitUtil.getService(LiveContactService.class)
                                    .getLiveList("VRS_USER_TOKEN=" + token)
                                    .enqueue(new DefaultCallBack<LiveContentList>() {
                                        @Override
                                        protected void onSuccess(LiveContentList liveContentList) {
                                            if (liveContentList != null) {
                                                List<LiveContentList.RoomstateBean> rooms = liveContentList.getRoomstate();
                                                if (rooms != null && rooms.size() > 0) {
                                                    ivError.setVisibility(View.GONE);

                                                    // Rooms are removed in place and i is stepped back,
                                                    // so the room that shifts into the freed slot is
                                                    // still checked. With [a, b] where a has no stream
                                                    // path, b moves to index 0 and i returns to 0.
                                                    for (int i = 0; i < rooms.size(); i++) {
                                                        if (TextUtils.isEmpty(rooms.get(i).getLivestreampath())) {
                                                            rooms.remove(i);
                                                            i--;
                                                        }
                                                    }

                                                    // If every room was dropped, the error image shows
                                                    // again, and the empty adapter below still replaces
                                                    // any earlier list.
                                                    if (rooms.isEmpty()) {
                                                        ivError.setVisibility(View.VISIBLE);
                                                    }
                                                    MyAdapter adapter = new MyAdapter(rooms);
                                                    rvView.setAdapter(adapter);
                                                }else {
                                                    // Covers a null or empty room list from the server.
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
                        if (!listRequested) {
                            loadingView.dismiss();
                        }
                    }
                });
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        /**
         * The same list the callback filtered, held as it is.
         */
        private List<LiveContentList.RoomstateBean> rooms;

        public MyAdapter(List<LiveContentList.RoomstateBean> rooms) {
            this.rooms = rooms;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_content_item, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            final LiveContentList.RoomstateBean roomstateBean = rooms.get(position);
            long createtime = roomstateBean.getCreatetime();
            final String roomname = roomstateBean.getRoomname();

            // createtime is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms before it is
            // formatted as year, month, day and hour.
            final String time = DateUtils.format(createtime*1000, "yyyy年MM月dd日HH时");

            holder.ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the stream path again at tap time before starting the player.
                    if(TextUtils.isEmpty(roomstateBean.getLivestreampath())){
                        ToastUtil.showToast("无法播放此视频");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), LiveVideoActivity.class);
                    intent.putExtra("url", roomstateBean.getLivestreampath());
                    // The title joins room name and time with no separator, while the tile shows
                    // them on two lines.
                    intent.putExtra("title", roomname +time);
                    startActivity(intent);
                }
            });
            holder.tvName.setText(roomname + "\n" + time);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return rooms == null ? 0 : rooms.size();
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
