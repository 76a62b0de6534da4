/*
 * Holds one public int constant, layoutRef, for callers to read.
 */
package com.dordevan.healthplan;

public abstract class HealthPlanLayouts {
  public static final int layoutRef = 2131558564;
}
