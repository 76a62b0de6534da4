/*
 * Receives the text entered in a text input dialog.
 */
package com.britezo.polonium.ui.dialogs;

public interface OnTextSetListener {
    public void onTextSet(String value);
}
