// Stand-in for LocationManager's (yayandroid) ready-made configurations, written from the app's callers.
package com.yayandroid.locationmanager.configuration;

import android.Manifest;

public final class Configurations {

    private Configurations() {
    }

    /** One fix, asking for fine location with the given texts. */
    public static LocationConfiguration defaultConfiguration(String rationalMessage, String gpsMessage) {
        return new LocationConfiguration.Builder()
                .keepTracking(false)
                .askForPermission(new PermissionConfiguration.Builder()
                        .rationaleMessage(rationalMessage)
                        .requiredPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                        .build())
                .useDefaultProviders(new DefaultProviderConfiguration.Builder()
                        .gpsMessage(gpsMessage)
                        .build())
                .build();
    }
}
