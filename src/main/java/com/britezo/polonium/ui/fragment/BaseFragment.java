/*
 * Fragment base that adds a constant entry to each saved state and offers a back-press hook that
 * by default does not consume the event.
 */
package com.britezo.polonium.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class BaseFragment extends Fragment {
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the saved state bundle non-empty.
        outState.putString("fix_key", "fix_value");
        super.onSaveInstanceState(outState);
    }

    public boolean isBackHandled(){
        return false;
    }
}
