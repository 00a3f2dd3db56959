package com.fensarel.nwapp_hd;

import org.junit.rules.ExternalResource;

import java.util.TimeZone;

/** The phone's clock in Beijing time during a test, as the app's time texts are; the host's zone after it. */
public final class BeijingTime extends ExternalResource {

    private TimeZone zone;

    @Override
    protected void before() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @Override
    protected void after() {
        TimeZone.setDefault(zone);
    }
}
