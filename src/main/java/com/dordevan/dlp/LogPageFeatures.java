/*
 * Feature flag holder whose isEnabled check always reports the feature as on.
 */
package com.dordevan.dlp;

public abstract class LogPageFeatures {

    public static boolean isEnabled() {
        return true;
    }
}
