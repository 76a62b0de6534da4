package com.britezo.fertility.ui.viewmodel;

/**
 * Base interface for track data components that react on incoming data
 */
public interface ValuableEntry<T> {
    /**
     * Property code, used as the JSON key.
     */
    int getProperty();

    /**
     * Null or empty means the entry is written on its own rather than grouped.
     */
    int[] getSubtypes();

    void clearSelection();
}
