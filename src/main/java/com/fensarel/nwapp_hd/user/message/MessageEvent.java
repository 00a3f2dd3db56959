/*
 * Carries one action string through EventBus. The adapter posts delete, hide and read events when
 * messages are removed or read, and receivers compare getAction against these constants.
 */
package com.fensarel.nwapp_hd.user.message;

public class MessageEvent {
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_HIDE = "hide";
    public static final String ACTION_READ = "read";
    public static final String ACTION_NEW = "new";
    public static final String ACTION_WARN = "warn";
    public static final String ACTION_PRE = "pre";
    public static final String ACTION_ENVIRONMENT = "environment";
    public static final String ACTION_TEMP = "temp";
    public static final String ACTION_WIND = "wind";
    public static final String ACTION_REGIMEN = "regimen";

    /**
     * A second group of action strings whose values follow an ACTION_n pattern.
     */
    public static final String ACTION_STYLE_0 = "ACTION_0";
    public static final String ACTION_STYLE_1 = "ACTION_1";
    public static final String ACTION_STYLE_2 = "ACTION_2";
    public static final String ACTION_STYLE_3 = "ACTION_3";

    /**
     * No null check is done, so a null action passes straight through to receivers.
     */
    private String action;

    public MessageEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
