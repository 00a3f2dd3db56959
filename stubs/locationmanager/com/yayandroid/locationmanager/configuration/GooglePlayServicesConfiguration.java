// Stand-in for LocationManager's (yayandroid) GooglePlayServicesConfiguration, written from the app's callers.
package com.yayandroid.locationmanager.configuration;

public class GooglePlayServicesConfiguration {
    boolean fallbackToDefault, askForGooglePlayServices, askForSettingsApi, failOnSettingsApiSuspended,
            ignoreLastKnowLocation;
    long waitPeriod;

    public static class Builder {
        private final GooglePlayServicesConfiguration c = new GooglePlayServicesConfiguration();

        public Builder fallbackToDefault(boolean fallbackToDefault) {
            c.fallbackToDefault = fallbackToDefault;
            return this;
        }

        public Builder askForGooglePlayServices(boolean askForGooglePlayServices) {
            c.askForGooglePlayServices = askForGooglePlayServices;
            return this;
        }

        public Builder askForSettingsApi(boolean askForSettingsApi) {
            c.askForSettingsApi = askForSettingsApi;
            return this;
        }

        public Builder failOnSettingsApiSuspended(boolean failOnSettingsApiSuspended) {
            c.failOnSettingsApiSuspended = failOnSettingsApiSuspended;
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean ignoreLastKnowLocation) {
            c.ignoreLastKnowLocation = ignoreLastKnowLocation;
            return this;
        }

        /**
         * Any value is stored here; the library's builder rejects a negative wait period with
         * IllegalArgumentException.
         */
        public Builder setWaitPeriod(long milliseconds) {
            c.waitPeriod = milliseconds;
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return c;
        }
    }
}
