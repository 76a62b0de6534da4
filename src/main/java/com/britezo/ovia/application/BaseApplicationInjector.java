/*
 * Static setters assign BaseApplication's injected fields from outside the class; sharing its
 * package is what gives them access to those package-private fields.
 */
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
 * initializer, settings, remoteConfig and helpshift, so these setters must run before it.
 */
public abstract class BaseApplicationInjector {
  /**
   * onCreate registers this initializer with the controller, so it has to be set before then.
   */
  public static void setAlchemerInitializer(BaseApplication instance, AlchemerInitializer alchemerInitializer) {
	instance.alchemerInitializer = alchemerInitializer;
  }

  /**
   * Exposed through getSessionTracker.
   */
  public static void setSessionTracker(BaseApplication instance, SessionTracker sessionTracker) {
	instance.sessionTracker = sessionTracker;
  }

  /**
   * logout uses it to delete the avatar.
   */
  public static void setAvatarFileManager(BaseApplication instance, AvatarFileManager avatarFileManager) {
	instance.avatarFileManager = avatarFileManager;
  }

  /**
   * settings backs most BaseApplication methods, including logout, the session callbacks,
   * isAdsEnabled and property reporting.
   */
  public static void setSettings(BaseApplication instance, AppPreferences settings) {
	instance.settings = settings;
  }

  /**
   * Initialized in onCreate and its user is cleared in logout.
   */
  public static void setHelpshift(BaseApplication instance, HelpshiftWrapper helpshift) {
	instance.helpshift = helpshift;
  }

  public static void setInitializer(BaseApplication instance, InitializationController initializer) {
	instance.initializer = initializer;
  }

  /**
   * BaseApplication only exposes this client through getHttpClient.
   */
  public static void setHttpClient(BaseApplication instance, OkHttpClient httpClient) {
	instance.httpClient = httpClient;
  }

  /**
   * onCreate registers this initializer with the controller.
   */
  public static void setPicassoInitializer(BaseApplication instance, PicassoInitializer picassoInitializer) {
	instance.picassoInitializer = picassoInitializer;
  }

  /**
   * remoteConfig is protected, but package access still lets this setter write it.
   */
  public static void setRemoteConfig(BaseApplication instance, RemoteConfig remoteConfig) {
	instance.remoteConfig = remoteConfig;
  }

  /**
   * onCreate registers it, and setNotificationsEnabled updates its user scope.
   */
  public static void setSentryInitializer(BaseApplication instance, SentryInitializer sentryInitializer) {
	instance.sentryInitializer = sentryInitializer;
  }

  /**
   * Read when WorkManager calls getWorkManagerConfiguration.
   */
  public static void setWorkerFactory(BaseApplication instance, HiltWorkerFactory workerFactory) {
	instance.workerFactory = workerFactory;
  }
}
