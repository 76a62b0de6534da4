/*
 * Callbacks a screen implements to show messages, a loading state, string-resource errors and
 * retries.
 */
package app.provider;

import androidx.annotation.StringRes;

public interface UiCallbacks {

  void showMessage(String context);
  void setLoading(boolean loading);

  void showErrorRes(@StringRes int cause);

  void onRetry();
}
