/*
 * Adds a second error display to the list content view contract.
 */
package app.module;

import analytics.ListContentView;

public interface ErrorView extends ListContentView {

  void showError2();
}
