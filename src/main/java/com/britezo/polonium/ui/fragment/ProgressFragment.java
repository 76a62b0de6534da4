/*
 * Shows one indeterminate loading dialog shared by nested show and dismiss calls. Each show
 * increments a counter, and only the first actually displays the dialog. Each dismiss decrements
 * it, never below zero. The dialog closes only when the counter is back to zero, and it is allowed
 * to lose state.
 */
package com.britezo.polonium.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.britezo.polonium.R;

public class ProgressFragment extends DialogFragment {

    // Number of pending show() calls; the dialog is only dismissed when it drops to zero
    private int suppressCount;

    public static ProgressFragment newInstance() {
        return new ProgressFragment();
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The 3 is passed as the dialog's theme argument.
        ProgressDialog progress = new ProgressDialog(getActivity(), 3);
        progress.setMessage(getString(R.string.loading) + "\u2026");
        progress.setIndeterminate(true);
        return progress;
    }

    @Override public void show(FragmentManager manager, String tag) {
        // Example: show, show, dismiss leaves the count at 1 and the dialog open; the second
        // dismiss brings it to 0 and closes it.
        if (0 == suppressCount) {
            super.show(manager, tag);
        }
        beginSuppress();
    }

    public void showProgress(FragmentManager fm) {
        show(fm, "progress_fragment");
    }

    @Override public void dismiss() {
        endSuppress();
        if(0 == suppressCount) {
            // Both dismiss paths use the state-loss variant, so dismissing after the activity
            // saved its state does not throw.
            super.dismissAllowingStateLoss();
        }
    }

    @Override public void dismissAllowingStateLoss() {
        endSuppress();
        if(0 == suppressCount) {
            super.dismissAllowingStateLoss();
        }
    }

    private void beginSuppress() {
        suppressCount++;
    }

    private void endSuppress() {
        if(suppressCount > 0) {
            suppressCount--;
        }
    }
}
