/*
 * HiltFragmentBase casts its component to this and calls injectFragment once per instance.
 */
package com.dordevan.pregnancy.ui.fragment;

public interface FragmentInjector {
    void injectFragment(BabySizeDialogFragment fragment);
}
