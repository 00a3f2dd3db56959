/*
 * Handles two push notification broadcasts. On receipt it stores a PushMsg built from the intent
 * extras and the JSON payload. Product pushes also store a Product keyed by the same message id.
 * It then posts ACTION_NEW on EventBus. When a notification is opened, it marks the stored message
 * as read and, for product pushes, fetches the product detail and opens the activity mapped from
 * the product name. It then posts ACTION_READ.
 */
package com.fensarel.nwapp_hd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fensarel.nwapp_hd.bean.product.Product;
import com.fensarel.nwapp_hd.bean.push.PushMsg;
import com.fensarel.nwapp_hd.bean.push.PushResponse;
import com.fensarel.nwapp_hd.doc.ProductBaseActivity;
import com.fensarel.nwapp_hd.forecast.UrgentResponseActivity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.user.message.MessageEvent;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * <pre>
 *     desc   : 推送广播接收器
 * </pre>
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Static map from product name to activity, shared by all receiver instances and filled on the
     * first getProduct call.
     */
    private static Map<String, Class<? extends ProductBaseActivity>> productMap;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra, null action, unparsable message id or bad payload throws, and the catch
        // below only logs it, so the broadcast has no further effect.
        try {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            //获取Extra数据
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String msgTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String msgAlert = bundle.getString("cn.jpush.android.ALERT");
            // Actions other than the two cases match nothing and do nothing.
            switch (action) {
                case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                    // 接收到推送，保存到数据库中
                    PushResponse PushResponse = RetrofitUtil.convert(extra, PushResponse.class);
                    // The message id must parse as a long; it becomes both the message's pushId
                    // and, for product pushes, the product's id, which links the two rows.
                    long pushId = Long.parseLong(bundle.getString("cn.jpush.android.MSG_ID"));
                    PushMsg pushMsg = new PushMsg();
                    pushMsg.setPushId(pushId);
                    pushMsg.setTime(System.currentTimeMillis());
                    pushMsg.setTitle(msgTitle);
                    pushMsg.setAlert(msgAlert);
                    pushMsg.setType(PushResponse.getType());
                    // Only the "product" type gets a Product row. Its name and catalog are
                    // overwritten with the fixed label that is the only key in productMap.
                    if ("product".equals(PushResponse.getType())) {
                        Product product = RetrofitUtil.convert(PushResponse.getData(), Product.class);
                        product.setProductId(pushId);
                        String aa = "应急响应";
                        product.setName(aa);
                        product.setCatalog(aa);

                        // Equals pushId, because productId was just set to it.
                        pushMsg.setRefId(product.getProductId());
                        product.save();
                    }
                    pushMsg.setShow(true);
                    pushMsg.save();
                    // 获取数据库中的最近推送消息
                    List<PushMsg> pushMsgs =
                            LitePal.order("time desc").find(PushMsg.class);

                    // Posted after the save, so subscribers that re-query the table see the new
                    // row.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.ACTION_NEW));
                    break;
                case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                    // 用户点击通知，启动对应的页面
                    PushResponse pushResponse = RetrofitUtil.convert(extra, PushResponse.class);
                    final long msgId = Long.parseLong(bundle.getString("cn.jpush.android.MSG_ID"));
                    // 更新推送消息为已读
                    final PushMsg push = LitePal.where("pushId = ?", String.valueOf(msgId)).findFirst(PushMsg.class);
                    if (push != null) {
                        push.setRead(true);
                        push.save();
                        String type = push.getType();
                        // The message's pushId is the id stored as productId on receipt, so the
                        // detail request below uses that value.
                        final long refId = push.getPushId();
                        if ("product".equals(type)) {
                            // Rebuilt from this notification's payload only to resolve the page
                            // and not saved. Its name is forced to the fixed label, so getProduct
                            // returns UrgentResponseActivity.
                            final Product product = RetrofitUtil.convert(pushResponse.getData(), Product.class);
                            product.setProductId(msgId);
                            String aa = "应急响应";
                            product.setName(aa);
                            product.setCatalog(aa);
                            final Class<? extends ProductBaseActivity> pageActivity = getProduct(product.getName());

                            // The request is asynchronous, so the activity starts from the
                            // callback after onReceive has returned; a null result opens nothing.
                            Services.getDocumentService().getDetailProduct(refId).enqueue(new DefaultCallBack<Product>() {
                                @Override
                                protected void onSuccess(Product result) {
                                    if (result != null) {
                                        String filename = result.getFilename();
                                        // The page is chosen from the product name resolved
                                        // above, not the push title.
                                        if (pageActivity != null) {
                                            Intent intent = new Intent(context, pageActivity);
                                            intent.putExtra("default_filename", filename);
                                            // Needed because the context is a receiver context,
                                            // not an activity.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // 发送已读事件
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.ACTION_READ));
                    break;
            }
        }catch (Exception e){
            BuglyLog.d("应急响应", e.getMessage());
        }

    }
    /**
     * Returns null for any name except the fixed label, and the caller then skips starting a page.
     */
    public static Class<? extends ProductBaseActivity> getProduct(String catalog) {
        if (productMap == null) {
            productMap = new HashMap<>();
            String aa = "应急响应";
            productMap.put(aa, UrgentResponseActivity.class);
        }
        return productMap.get(catalog);
    }
}
