package com.dordevan.pregnancybyweek.ui;

/**
 * InjectableActivity casts v0() to this type, and the cast throws if the type isn't implemented.
 */
public interface InTheWombViewerActivityInjector {
  void injectActivity(InTheWombViewerActivity inTheWombViewerActivity);
}
