/*
 * Screen contract that adds content toggling, loading, a count, a message and enabled state to
 * progress and error display.
 */
package com.britezo.nativehealth.activity;

import analytics.ErrorView;

import app.lifecycle.ProgressView;

public interface HealthHolderView extends ProgressView, ErrorView {
    void showContent();

    void hideContent();

    void refresh();

    void showCount(int count);

    void showLoading();

    void showMessage(String name);

    void setEnabled(boolean enabled);
}
