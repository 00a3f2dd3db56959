/*
 * Binds push messages to swipeable rows and keeps the database and other screens in step with user
 * actions. Tapping a row marks it read, saves it, posts a read event and requests the message's
 * detail, which may open a product screen. The delete menu hides the message rather than deleting
 * its row. deleteAll removes every stored message. The datas list and loadState come from
 * LoadMoreAdaptor.
 */
package com.fensarel.nwapp_hd.user.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.LoadMoreAdaptor;
import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.push.PushMsg;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.receiver.PushReceiver;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class MessageCenterAdapter extends LoadMoreAdaptor<PushMsg> {
    MessageCenterAdapter(Context context, List<PushMsg> datas, boolean isLastPage) {
        super(context, datas, isLastPage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_center, parent, false);
        return new DataViewHolder(view);
    }


    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DataViewHolder viewHolder = (DataViewHolder) holder;
        // The position is an index into datas, which holds only the loaded pages.
        PushMsg data = datas.get(position);

        viewHolder.icon.setImageResource(R.drawable.ic_message);
        viewHolder.title.setText(data.getTitle());
        viewHolder.time.setText(DateUtils.format(data.getTime(), "yyyy-MM-dd HH:mm:ss"));
        viewHolder.alert.setText(data.getAlert());

        // INVISIBLE rather than GONE keeps the badge's space, so read and unread rows keep the
        // same layout.
        viewHolder.badge.setVisibility(data.isRead() ? View.INVISIBLE : View.VISIBLE);

    }


    @Override
    public void removeData(int position) {
        // The message is only flagged: isShow false keeps it out of the activity's isShow query
        // next time, while the row stays in the database.
        PushMsg curData = datas.get(position);
        curData.setRead(true);
        curData.setShow(false);
        // Saving before super.removeData is needed, because the element is taken out of datas
        // afterwards.
        curData.save();

        super.removeData(position);

        // Other screens learn of the hidden message through the hide event.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ACTION_HIDE));
        notifyItemChanged(position);
    }

    public void deleteAll() {
        // Removes every PushMsg row, hidden ones included, not just the loaded pages.
        LitePal.deleteAll(PushMsg.class);
        datas.clear();
        // NO_DATA tells the base adapter that the list is now empty.
        loadState = LoadMoreAdaptor.LoadState.NO_DATA;
        notifyDataSetChanged();

        // Posted after the list is cleared, so any receiver sees the empty state.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ACTION_DELETE));
    }

    private void clearPushDatas() {
        datas.clear();
        LitePal.deleteAll(Product.class);
    }


    //****************************数据显示holder******************************
    class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;
        TextView time;
        TextView alert;
        View badge;

        /**
         * The row content and the swipe delete menu share this one click handler; the view id
         * decides the action.
         */
        DataViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.iv_msg_icon);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            alert = view.findViewById(R.id.alert);
            badge = view.findViewById(R.id.badge);
            view.findViewById(R.id.item_main).setOnClickListener(this);
            view.findViewById(R.id.item_menu_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is read once, so the same index is used for the lookup, the notify
            // call and removeData.
            final int viewPosition = getLayoutPosition();
            final PushMsg push = datas.get(viewPosition);

            switch (view.getId()) {
                case R.id.item_main:
                    // Only the first tap on an unread message saves it and posts a read event;
                    // later taps skip straight to the detail request.
                    if (!push.isRead()) {
                        push.setRead(true);
                        push.save();

                        EventBus.getDefault().post(new MessageEvent(MessageEvent.ACTION_READ));
                        notifyItemChanged(viewPosition);
                    }

                    // Type and pushId are captured before the call, because the callback runs
                    // later on the network response.
                    final String pushType = push.getType();

                    final long pushId = push.getPushId();
                    Services.getDocumentService()
                            .getDetailProduct(pushId)
                            .enqueue(new DefaultCallBack<Product>() {
                                @Override
                                protected void onSuccess(Product data) {
                                    // A detail request is sent on every tap. Only "product"
                                    // messages whose stored product's name maps to an activity
                                    // class open a screen; any other tap only marks the message
                                    // read.
                                    if (data != null) {
                                        String filename = data.getFilename();
                                        data.getUrl();

                                        if ("product".equals(pushType)) {
                                            // The stored product is found by the message's refId,
                                            // not by pushId.
                                            Product stored = LitePal.where("productId = ?", String.valueOf(push.getRefId())).findFirst(Product.class);
                                            Class productActivity = stored != null ? PushReceiver.getProduct(stored.getName()) : null;
                                            if (productActivity != null) {
                                                Intent intent = new Intent(mContext, productActivity);
                                                // The filename from the detail response is passed to
                                                // the product screen under default_filename.
                                                intent.putExtra("default_filename", filename);
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            });
                    break;
                case R.id.item_menu_delete:
                    removeData(viewPosition);
                    break;
            }
        }

    }
}
