/*
 * isEnabled takes no input, holds no state, and returns true every call.
 */
package com.britezo.fertility.ui.activities;

public abstract class TrueCheck {
  public static boolean isEnabled() {
    return true;
  }
}
