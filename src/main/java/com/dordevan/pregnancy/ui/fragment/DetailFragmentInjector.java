package com.dordevan.pregnancy.ui.fragment;

/**
 * Implemented by the generated component. HiltLibraryFragmentBase casts its component to this.
 */
public interface DetailFragmentInjector {
    void injectDetailFragment(MoreMenuFragment fragment);
}
