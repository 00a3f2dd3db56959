// Stand-in for LocationManager's (yayandroid) LocationConfiguration, written from the app's callers.
package com.yayandroid.locationmanager.configuration;

public class LocationConfiguration {
    boolean keepTracking;
    PermissionConfiguration permissionConfiguration;
    GooglePlayServicesConfiguration googlePlayServicesConfiguration;
    DefaultProviderConfiguration defaultProviderConfiguration;

    public static class Builder {
        private final LocationConfiguration c = new LocationConfiguration();

        public Builder keepTracking(boolean keepTracking) {
            c.keepTracking = keepTracking;
            return this;
        }

        public Builder askForPermission(PermissionConfiguration permissionConfiguration) {
            c.permissionConfiguration = permissionConfiguration;
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration configuration) {
            c.googlePlayServicesConfiguration = configuration;
            return this;
        }

        public Builder useDefaultProviders(DefaultProviderConfiguration configuration) {
            c.defaultProviderConfiguration = configuration;
            return this;
        }

        /**
         * This returns the builder's own object, so later builder calls still change it; the
         * library builds a new object and throws IllegalStateException when neither provider
         * configuration was given.
         */
        public LocationConfiguration build() {
            return c;
        }
    }
}
