/*
 * Contract for data that reports an integer type and an integer label id.
 */
package com.britezo.ovia.model;

public interface CheckedData {
    int getType();

    int getLabelResId();
}
