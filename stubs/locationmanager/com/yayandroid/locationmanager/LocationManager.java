// Stand-in for LocationManager (yayandroid), the device's position, written from the app's callers.
package com.yayandroid.locationmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

/**
 * get() reports one fix on the main thread: the position in -Dnwapp.location=lat,lon when set,
 * otherwise a failure (there is no positioning hardware behind this stand-in).
 */
public class LocationManager {

    /** Property holding the device position as "lat,lon". */
    private static final String LOCATION_PROPERTY = "nwapp.location";
    /** Failure type reported when no position is available. */
    private static final int FAIL_NO_POSITION = 1;

    private LocationListener listener;

    private LocationManager(Builder builder) {
        listener = builder.listener;
    }

    public void get() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                Location location = readPosition();
                if (location != null) {
                    listener.onLocationChanged(location);
                } else {
                    listener.onLocationFailed(FAIL_NO_POSITION);
                }
            }
        });
    }

    /** Nothing is asked of the user here (no permission dialog, no settings screen): no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** A fix still pending is no longer reported. */
    public void onDestroy() {
        listener = null;
    }

    private static Location readPosition() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) return null;
        String[] parts = value.split(",");
        if (parts.length != 2) return null;
        try {
            Location location = new Location(LOCATION_PROPERTY);
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setTime(System.currentTimeMillis());
            return location;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static class Builder {
        private final Context context;
        private Activity activity;
        private LocationConfiguration configuration;
        private LocationListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder configuration(LocationConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
