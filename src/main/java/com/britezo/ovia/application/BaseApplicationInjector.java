package com.britezo.ovia.application;

import com.dordevan.helpshiftwrapper.HelpshiftWrapper;

import avatar.AvatarFileManager;

import app.config.RemoteConfig;

import app.initializers.AlchemerInitializer;
import app.initializers.InitializationController;
import app.initializers.PicassoInitializer;
import app.initializers.SentryInitializer;

import okhttp3.OkHttpClient;
import androidx.hilt.work.HiltWorkerFactory;

/**
 * Each setter writes one package-visible injected field, and unset fields stay null. onCreate uses
 * initializer, settings, database and helpshift, so these setters must run before it.
 */
public abstract class BaseApplicationInjector {
  public static void setInjectors(BaseApplication instance, AlchemerInitializer injectors) {
	instance.injectors = injectors;
  }

  public static void setSessionTracker(BaseApplication instance, SessionTracker sessionTracker) {
	instance.sessionTracker = sessionTracker;
  }

  public static void setAnalytics(BaseApplication instance, AvatarFileManager analytics) {
	instance.analytics = analytics;
  }

  public static void setSettings(BaseApplication instance, AppPreferences settings) {
	instance.settings = settings;
  }

  public static void setHelpshift(BaseApplication instance, HelpshiftWrapper helpshift) {
	instance.helpshift = helpshift;
  }

  public static void setInitializer(BaseApplication instance, InitializationController initializer) {
	instance.initializer = initializer;
  }

  public static void setHttpClient(BaseApplication instance, OkHttpClient httpClient) {
	instance.httpClient = httpClient;
  }

  public static void setWorkerDeps(BaseApplication instance, PicassoInitializer workerDeps) {
	instance.workerDeps = workerDeps;
  }

  public static void setDatabase(BaseApplication instance, RemoteConfig database) {
	instance.database = database;
  }

  public static void setReminderManager(BaseApplication instance, SentryInitializer reminderManager) {
	instance.reminderManager = reminderManager;
  }

  public static void setWorkerFactory(BaseApplication instance, HiltWorkerFactory workerFactory) {
	instance.workerFactory = workerFactory;
  }
}
