/*
 * Forwards clicks on the injected floating action button to the fragment's onFabClick, passing the
 * clicked view on unchanged.
 */
package com.britezo.fertility.ui.fragments;

final class TimelineFragment$$ViewInjector$1 implements android.view.View.OnClickListener {
    final com.britezo.fertility.ui.fragments.TimelineFragment fragment;

    TimelineFragment$$ViewInjector$1(com.britezo.fertility.ui.fragments.TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(android.view.View view) {
        fragment.onFabClick(view);
    }
}
