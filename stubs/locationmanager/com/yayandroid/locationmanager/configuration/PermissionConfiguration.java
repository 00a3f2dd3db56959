// Stand-in for LocationManager's (yayandroid) PermissionConfiguration, written from the app's callers.
package com.yayandroid.locationmanager.configuration;

public class PermissionConfiguration {
    String rationaleMessage;
    String[] requiredPermissions;

    public static class Builder {
        private final PermissionConfiguration c = new PermissionConfiguration();

        public Builder rationaleMessage(String rationaleMessage) {
            c.rationaleMessage = rationaleMessage;
            return this;
        }

        public Builder requiredPermissions(String[] requiredPermissions) {
            c.requiredPermissions = requiredPermissions;
            return this;
        }

        /**
         * Returns the one instance it filled in; the library's build() makes a new configuration.
         */
        public PermissionConfiguration build() {
            return c;
        }
    }
}
