package com.fensarel.nwapp_hd.event;

/**
 * Posted when the session ends (logout, password reset, login on another phone); the message says
 * why.
 */
public class LogoutEvent {
    private String message;

    public LogoutEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
