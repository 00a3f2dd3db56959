/*
 * Turns Retrofit's two completion callbacks into a simpler contract for subclasses: a 2xx response
 * goes to onSuccess, anything else goes to onFail, and onComplete runs afterwards in both cases.
 * onResponse and onFailure are final, so subclasses change behaviour only through these three
 * hooks.
 */
package com.fensarel.nwapp_hd.net;

import android.content.Context;
import android.util.Log;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.ToastUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 默认回调类
 */
public abstract class DefaultCallBack<T> implements Callback<T> {
    private static final String TAG = "DefaultCallBack";

    /**
     * When true, onFail neither toasts nor logs. onFailure also skips onFail, but onResponse still
     * calls it, so an overriding onFail still receives HTTP-status errors.
     */
    protected boolean ignoreError = false;
    private Context context;

    public DefaultCallBack() {
    }

    public DefaultCallBack(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    public DefaultCallBack(Context context) {
        this.context = context;
    }

    /**
     * 成功回调处理
     *
     * @param data 返回结果
     */
    protected abstract void onSuccess(T data);

    /**
     * 回调完毕处理，即无论成功和错误都需要执行的
     */
    protected void onComplete() {
    }

    /**
     * 失败时的回调处理
     *
     * @param call 出错的请求
     * @param t    错误原因
     */
    protected void onFail(Call<T> call, Throwable t) {
        if(ignoreError) {return;}

        // Only connection refusals and timeouts get a toast; any other error, including the
        // RuntimeException built in onResponse, is only logged.
        if (t instanceof ConnectException) {
            ToastUtil.showToast(R.string.server_connect_error);
        } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
            ToastUtil.showToast(R.string.server_timeout_error);
        }
        Log.e(TAG, "调用服务[" + call.request().url() + "]出错", t);
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        Log.e("test", "请求完成: "+call.request().url());
        // isSuccessful covers codes 200 to 299.
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            // For example, a 404 reply reaches onFail as a RuntimeException whose message is
            // 错误原因404.
            String msg = "错误原因" + response.code();
            onFail(call, new RuntimeException(msg));
        }
        onComplete();
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        Log.e("test", "错误原因"+t.getMessage() );
        if(!ignoreError) {onFail(call, t);}
        onComplete();
    }
}
