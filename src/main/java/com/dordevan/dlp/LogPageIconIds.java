/*
 * Groups three fixed int constants under icon names; as compile-time constants, their values are
 * inlined into any code that reads them.
 */
package com.dordevan.dlp;

public abstract class LogPageIconIds {
    public static final int ICON_PRIMARY = 2131231321;
    public static final int ICON_SECONDARY = 2131231330;
    public static final int ICON_TERTIARY = 2131231582;
}
