/*
 * Receives a decimal value and the index of the chosen label.
 */
package com.britezo.polonium.ui.dialogs;

public interface OnDecimalNumberSetListener {
    public void onNumberSet(double number, int selectedLabelIndex);
}
