// Stand-in for LocationManager's (yayandroid) DefaultProviderConfiguration, written from the app's callers.
package com.yayandroid.locationmanager.configuration;

import java.util.HashMap;
import java.util.Map;

public class DefaultProviderConfiguration {
    long requiredTimeInterval, requiredDistanceInterval, acceptableTimePeriod;
    float acceptableAccuracy;
    String gpsMessage;
    final Map<Integer, Long> waitPeriods = new HashMap<>();

    public static class Builder {
        private final DefaultProviderConfiguration c = new DefaultProviderConfiguration();

        /**
         * Setters here store any value, negatives included; the library's builder rejects negative
         * intervals, accuracy, time periods and wait periods with IllegalArgumentException.
         */
        public Builder requiredTimeInterval(long requiredTimeInterval) {
            c.requiredTimeInterval = requiredTimeInterval;
            return this;
        }

        public Builder requiredDistanceInterval(long requiredDistanceInterval) {
            c.requiredDistanceInterval = requiredDistanceInterval;
            return this;
        }

        public Builder acceptableAccuracy(float acceptableAccuracy) {
            c.acceptableAccuracy = acceptableAccuracy;
            return this;
        }

        public Builder acceptableTimePeriod(long acceptableTimePeriod) {
            c.acceptableTimePeriod = acceptableTimePeriod;
            return this;
        }

        public Builder gpsMessage(String gpsMessage) {
            c.gpsMessage = gpsMessage;
            return this;
        }

        public Builder setWaitPeriod(int providerType, long milliseconds) {
            c.waitPeriods.put(providerType, milliseconds);
            return this;
        }

        public DefaultProviderConfiguration build() {
            return c;
        }
    }
}
