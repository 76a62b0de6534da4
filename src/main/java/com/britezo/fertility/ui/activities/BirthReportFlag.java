/*
 * A static flag check whose isEnabled method always returns true.
 */
package com.britezo.fertility.ui.activities;

public abstract class BirthReportFlag {
  public static boolean isEnabled() {
    return true;
  }
}
