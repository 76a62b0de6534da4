package com.dordevan.pregnancybyweek.ui;

/**
 * InjectableActivity casts generatedComponent() to this type, and the cast throws if the type isn't implemented.
 */
public interface InTheWombViewerActivityInjector {
  void injectActivity(InTheWombViewerActivity inTheWombViewerActivity);
}
