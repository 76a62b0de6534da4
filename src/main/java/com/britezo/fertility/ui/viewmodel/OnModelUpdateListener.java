/*
 * Single-method callback that receives a DataEntryViewModel reported as updated.
 */
package com.britezo.fertility.ui.viewmodel;

public interface OnModelUpdateListener {
    public void onModelUpdated(DataEntryViewModel model);
}
