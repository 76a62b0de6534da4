/*
 * Feature gate for pathways; isEnabled always returns true.
 */
package com.dordevan.pathways;

public abstract class PathwaysFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
