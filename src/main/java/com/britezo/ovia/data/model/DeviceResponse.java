/*
 * Maps a Moshi-parsed reply that may carry a disconnect object and a redirect object, each
 * optional, and exposes checks over them that return false or null when either is absent.
 */
package com.britezo.ovia.data.model;

import android.text.TextUtils;

import com.squareup.moshi.Json;

public class DeviceResponse {

    @Json(name = "1020")
    private Disconnect mDisconnect;

    @Json(name = "72")
    private Redirect mData;

    public boolean disconnectedDevice() {
        // A present object whose status is null or empty still counts as connected; only a
        // non-empty string reports a disconnect.
        return mDisconnect != null && !TextUtils.isEmpty(mDisconnect.getStatus());
    }

    public String getRedirect() {
        return mData != null ? mData.getRedirect() : null;
    }

    public static class Redirect {
        private String redirect;

        public String getRedirect() {
            return redirect;
        }
    }

    public static class Disconnect {
        private String ok;

        public String getStatus() {
            return ok;
        }

        public void setOk(String ok) {
            this.ok = ok;
        }
    }
}
