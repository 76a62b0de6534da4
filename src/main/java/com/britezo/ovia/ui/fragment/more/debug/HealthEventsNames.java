/*
 * Holds the same HealthEventsViewModel class name string as HealthEventsConstants, in its own
 * class.
 */
package com.britezo.ovia.ui.fragment.more.debug;

public abstract class HealthEventsNames {
  public static String CLASS_NAME = "com.britezo.ovia.ui.fragment.more.debug.HealthEventsViewModel";
}
