/*
 * Row item that exposes a single int data value.
 */
package com.britezo.ovia.data.model.logpage;

public interface ValuableRowItem {
    int getDataValue();
}
