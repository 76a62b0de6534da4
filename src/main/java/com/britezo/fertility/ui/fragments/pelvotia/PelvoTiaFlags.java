package com.britezo.fertility.ui.fragments.pelvotia;

public abstract class PelvoTiaFlags {
    public static boolean isEnabled() {
        // Always returns true; nothing here reads a setting.
        return true;
    }
}
