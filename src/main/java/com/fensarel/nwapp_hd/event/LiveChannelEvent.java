package com.fensarel.nwapp_hd.event;

/**
 * Posted when the live video channel is chosen, e.g. "视频0".
 */
public class LiveChannelEvent {
    private String channel;

    public LiveChannelEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
