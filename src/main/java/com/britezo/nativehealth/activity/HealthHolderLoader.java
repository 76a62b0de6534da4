/*
 * Callbacks a startable loader offers for retry, errors, refreshing and showing an image.
 */
package com.britezo.nativehealth.activity;

import android.net.Uri;

import app.lifecycle.Startable;

public interface HealthHolderLoader extends Startable {
  void onRetry();
  void showError();
  void setRefreshing(boolean refreshing);
  void showImage(Uri uri);
}
