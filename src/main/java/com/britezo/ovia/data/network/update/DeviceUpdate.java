/*
 * Wraps a Base64 string as an update payload that is decoded back to text on demand.
 */
package com.britezo.ovia.data.network.update;

import android.util.Base64;

import com.britezo.ovia.domain.network.update.Updatable;

public class DeviceUpdate implements Updatable {

    private String mData;

    public DeviceUpdate(String data) {
        mData = data;
    }

    @Override
    public String toJson() {
        // Decoded bytes become a String in the platform default charset; malformed Base64 makes
        // decode throw IllegalArgumentException.
        return new String(Base64.decode(mData, Base64.DEFAULT));
    }
}
