/*
 * Static setters that assign dependencies onto a HealthPathwaysFragment's fields, one per field;
 * the AppPreferences argument is stored in the field named config.
 */
package com.dordevan.pathways;

import com.britezo.ovia.application.AppPreferences;

import app.config.RemoteConfig;

public abstract class HealthPathwaysFragmentFieldInjector {
  public static void injectConfig(HealthPathwaysFragment instance, AppPreferences appSettings) {
    instance.config = appSettings;
  }

  public static void injectRemoteConfig(HealthPathwaysFragment instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
