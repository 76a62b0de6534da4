/*
 * Receives the integer chosen in a number picker dialog.
 */
package com.britezo.polonium.ui.dialogs;

public interface OnNumberSetListener {
    public void onNumberSet(int value);
}
