/*
 * Tracks user sessions from three signals: onEnterForeground, the UI-hidden memory trim as the
 * move to background, and screen off, screen on and user-present broadcasts while in the
 * foreground. sessionStartTime holds a System.nanoTime stamp, or 0 when no session is running, and
 * each start and end is reported to the application as its SessionListener. It also becomes the
 * default uncaught exception handler, ending the session abnormally before passing the error to
 * the previous handler.
 */
package com.britezo.ovia.application;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SessionTracker implements ComponentCallbacks2, Thread.UncaughtExceptionHandler {

  private final Thread.UncaughtExceptionHandler defaultUncaughtHandler;
  private final SessionListener listener;
  private final BroadcastReceiver screenReceiver;
  private final IntentFilter intentFilter;
  private final Context context;

  private long sessionStartTime;
  private boolean inBackground;

  public SessionTracker(Application app) {
	context = app.getApplicationContext();
	defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
	// Throws ClassCastException unless the application implements SessionListener.
	listener = (SessionListener) app;
	screenReceiver = new BroadcastReceiver() {
	  private boolean sessionActive = true;

	  @Override
	  public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == null) {
		  return;
		}
		// Re-derived from sessionStartTime on each broadcast, so the flag follows starts and ends
		// reported by the other paths.
		sessionActive = sessionStartTime != 0;

		switch (intent.getAction()) {
		  case Intent.ACTION_SCREEN_OFF:
			if (sessionActive) {
			  Timber.d("Session is ended: screen off");
			  sessionActive = false;
			  reportSessionEnd(true);
			}
			break;
		  case Intent.ACTION_SCREEN_ON:
			// Screen-on while the keyguard is still shown starts nothing; USER_PRESENT starts the
			// session after unlock.
			if (!isKeyguardLocked() && !sessionActive) {
			  Timber.d("Session is started: screen on");
			  sessionActive = true;
			  reportSessionStart();
			}
			break;
		  case Intent.ACTION_USER_PRESENT:
			if (!sessionActive) {
			  Timber.d("Session is started: screen on and keyguard is unlocked");
			  sessionActive = true;
			  reportSessionStart();
			}
			break;
		}
	  }

	  private boolean isKeyguardLocked() {
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return manager != null && manager.inKeyguardRestrictedInputMode();
	  }
	};
	context.registerComponentCallbacks(this);
	// The previous default handler was captured above, so it still runs after the session end is
	// reported.
	Thread.setDefaultUncaughtExceptionHandler(this);
	intentFilter = new IntentFilter();
	intentFilter.addAction(Intent.ACTION_SCREEN_ON);
	intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
	intentFilter.addAction(Intent.ACTION_USER_PRESENT);
	// Starts as background, so the first onEnterForeground registers the receiver and starts a
	// session.
	inBackground = true;
  }

  private void reportSessionEnd(boolean endedNormally) {
	// Returns early when no session is running, so repeated end signals are reported once.
	if (sessionStartTime == 0) {
	  return;
	}

	// nanoTime differences ignore wall-clock changes; for example, 90,500,000,000 ns logs 90
	// seconds and passes 90,500 ms to the listener.
	long duration = System.nanoTime() - sessionStartTime;
	Timber.d("Session duration: %d seconds", TimeUnit.NANOSECONDS.toSeconds(duration));

	if (listener != null) {
	  listener.onSessionEnded(TimeUnit.NANOSECONDS.toMillis(duration), endedNormally);
	}

	sessionStartTime = 0;
  }

  private void reportSessionStart() {
	sessionStartTime = System.nanoTime();

	if (listener != null) {
	  listener.onSessionStarted();
	}
  }

  /**
   * Acts only on the first call after moving to the background; repeated calls in the foreground
   * are ignored.
   */
  public void onEnterForeground() {
	if (inBackground) {
	  Timber.d("Session is started: comes from background");
	  context.registerReceiver(screenReceiver, intentFilter);
	  inBackground = false;
	  reportSessionStart();
	}
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  }

  @Override
  public void onLowMemory() {
  }

  @Override
  public void onTrimMemory(int level) {
	// TRIM_MEMORY_UI_HIDDEN arrives when the app's UI is no longer visible, which this class
	// treats as the end of the session.
	if (level == TRIM_MEMORY_UI_HIDDEN) {
	  Timber.d("Session is ended: moves to background");
	  inBackground = true;

	  try {
		context.unregisterReceiver(screenReceiver);
	  } catch (IllegalArgumentException e) {
		Timber.w(e);//unregisterReceiver can throw IllegalArgumentException
	  }
	  reportSessionEnd(true);
	}
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
	Timber.d("Session is ended: app has been crashed");
	reportSessionEnd(false);

	if (defaultUncaughtHandler != null) {
	  defaultUncaughtHandler.uncaughtException(t, e);
	}
  }

  public interface SessionListener {
	void onSessionStarted();

	void onSessionEnded(long sessionDurationMillis, boolean endedNormally);
  }
}
