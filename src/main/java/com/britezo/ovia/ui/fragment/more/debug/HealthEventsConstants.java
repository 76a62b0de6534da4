/*
 * Holds the fully qualified class name of HealthEventsViewModel as a public static string.
 */
package com.britezo.ovia.ui.fragment.more.debug;

public abstract class HealthEventsConstants {
  public static String CLASS_NAME = "com.britezo.ovia.ui.fragment.more.debug.HealthEventsViewModel";
}
