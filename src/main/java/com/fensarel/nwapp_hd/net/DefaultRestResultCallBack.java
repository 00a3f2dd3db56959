/*
 * Adds a second success check on top of DefaultCallBack: an HTTP-successful RestResult is
 * unwrapped to its resultData when its code is "0". Otherwise it goes to onResultError, which by
 * default logs and toasts the server's message.
 */
package com.fensarel.nwapp_hd.net;

import android.content.Context;
import android.util.Log;

import com.fensarel.nwapp_hd.util.ToastUtil;

/**
 * 默认REST返回类型的回调
 */
public abstract class DefaultRestResultCallBack<T> extends DefaultCallBack<RestResult<T>> {
    private static final String TAG = "DefaultRestResultCallBack";

    public DefaultRestResultCallBack() {

    }

    public DefaultRestResultCallBack(boolean ignoreError) {
        super(ignoreError);
    }

    protected DefaultRestResultCallBack(Context context) {
        super(context);
    }

    /**
     * 调用成功处理
     *
     * @param data 回调返回结果
     */
    protected abstract void onResultSuccess(T data);

    protected void onResultError(RestResult<T> data) {
        Log.e(TAG, "调用服务出错，" + data.getResultMsg());
        ToastUtil.showToast(data.getResultMsg());
    }

    @Override
    protected final void onSuccess(RestResult<T> data) {
        // onSuccess is final, so each HTTP-successful reply passes this code check before a
        // subclass sees data.
        if (data.isSuccess()) {
            onResultSuccess(data.getResultData());
        } else {
            onResultError(data);
        }
    }
}
