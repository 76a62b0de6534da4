package com.dordevan.pregnancy.ui.fragment;

/**
 * Implemented by the generated component. HiltMoreMenuFragmentBase casts its component to this.
 */
public interface MoreMenuFragmentInjector {
    void injectMoreMenuFragment(MoreMenuFragment fragment);
}
