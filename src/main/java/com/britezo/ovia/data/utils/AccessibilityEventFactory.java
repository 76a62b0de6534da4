/*
 * Static wrapper that builds an AccessibilityEvent of a given type through its int constructor.
 */
package com.britezo.ovia.data.utils;

import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityEventFactory {

    public static AccessibilityEvent create(int eventType) {
        return new AccessibilityEvent(eventType);
    }
}
