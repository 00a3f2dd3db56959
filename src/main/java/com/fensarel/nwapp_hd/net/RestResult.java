/*
 * Reply envelope decoded by Gson, with a string result code, a message and a typed payload.
 * isSuccess is true only for the code "0".
 */
package com.fensarel.nwapp_hd.net;

/**
 * 执行结果
 */
public class RestResult<T> {

    // 成功的相关代码
    public static final String CODE_SUCCESS = "0";
    // 一般错误的相关代码
    public static final String CODE_NORMAL_ERROR = "-1";
    // 账号无效相关代码
    public static final String CODE_INVALIDACCOUNT_ERROR = "-2";

    /**
     * 响应代码,"0"表示成功
     */
    private String resultCode;
    /**
     * 响应时的描述,成功的时候为"invoke success."
     */
    private String resultMsg;
    /**
     * 响应的数据
     */
    private T resultData;

    /**
     * Because it starts in the success state, a JSON reply with no resultCode field decodes as
     * success: Gson uses this constructor and overwrites only the fields present in the JSON.
     */
    public RestResult() {
        asSuccess();
    }

    public void asSuccess() {
        this.resultCode = CODE_SUCCESS;
        this.resultMsg = null;
        this.resultData = null;
    }

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(this.resultCode);
    }

    public void asSuccess(T resultData) {
        this.resultCode = CODE_SUCCESS;
        this.resultMsg = "invoke success.";
        this.resultData = resultData;
    }

    /**
     * Changes only the code and message; any resultData set earlier stays.
     */
    public void asNormalError(String message) {
        this.resultCode = CODE_NORMAL_ERROR;
        this.resultMsg = message;
    }

    /**
     * Any code other than "0" makes isSuccess false; passing "0" yields success with this message.
     */
    public void setError(String code, String message) {
        this.resultCode = code;
        this.resultMsg = message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getResultData() {
        return resultData;
    }
}
