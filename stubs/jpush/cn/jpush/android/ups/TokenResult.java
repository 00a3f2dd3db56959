// Stand-in for the JPush UPS token result, written from the app's callers.
package cn.jpush.android.ups;

public class TokenResult {
    private final String token;
    private final int actionType;

    TokenResult(String token, int actionType) {
        this.token = token;
        this.actionType = actionType;
    }

    public String getToken() {
        return token;
    }

    public int getActionType() {
        return actionType;
    }
}
