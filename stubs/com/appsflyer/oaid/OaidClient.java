package com.appsflyer.oaid;

import android.content.Context;

/**
 * Stand-in for the OAID plug-in of the AppsFlyer SDK (served by no registry here), with the calls the SDK makes.
 * No OAID provider runs on this host: {@link #fetch()} finds no identifier.
 */
public final class OaidClient {
    private boolean logging;

    public OaidClient(Context context) {
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /** The device's advertising identifier, or null when no provider answers. */
    public Info fetch() {
        return null;
    }

    public static final class Info {
        private final String id;
        private final Boolean lat;

        public Info(String id, Boolean lat) {
            this.id = id;
            this.lat = lat;
        }

        public String getId() {
            return id;
        }

        public Boolean getLat() {
            return lat;
        }
    }
}
