/*
 * Dialog fragment base that writes a constant entry into every saved state before the framework
 * saves its own.
 */
package com.britezo.polonium.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the saved state bundle non-empty.
        outState.putString("fix_key", "fix_value");
        super.onSaveInstanceState(outState);
    }
}
