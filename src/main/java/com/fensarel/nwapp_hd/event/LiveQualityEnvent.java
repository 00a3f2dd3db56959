package com.fensarel.nwapp_hd.event;

/**
 * Posted when the live video quality is chosen, e.g. "1280_720".
 */
public class LiveQualityEnvent {
    private String quality;

    public LiveQualityEnvent(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }
}
