/*
 * Contract that builds a ListContentPresenter for a given list content view.
 */
package app.hilt.fragment;

import analytics.ListContentView;

public interface ComponentFactory {

    ListContentPresenter createComponent(ListContentView view);
}
