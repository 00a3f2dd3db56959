// Stand-in for the JPush UPS token callback, written from the app's callers.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult tokenResult);
}
