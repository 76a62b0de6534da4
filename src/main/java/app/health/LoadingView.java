/*
 * View contract for list screens that adds a progress display, showProgress, to ListContentView.
 */
package app.health;

import analytics.ListContentView;

public interface LoadingView extends ListContentView {
    void showProgress();
}
