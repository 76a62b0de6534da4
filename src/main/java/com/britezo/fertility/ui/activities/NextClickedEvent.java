/*
 * Stateless singleton event marker; the private constructor leaves INSTANCE as its only instance.
 */
package com.britezo.fertility.ui.activities;

import com.britezo.ovia.viewmodel.ViewModelMarker;

public final class NextClickedEvent implements ViewModelMarker {
  public static final NextClickedEvent INSTANCE = new NextClickedEvent();

  private NextClickedEvent() {
  }

  @java.lang.Override
  public boolean equals(Object other) {
    if (this == other) return true;
    // Any NextClickedEvent counts as equal, matching the fixed hashCode below.
    if (!(other instanceof NextClickedEvent)) return false;
    return true;
  }

  @java.lang.Override
  public int hashCode() {
    // Constant, so equal events always share one hash.
    return -2074754145;
  }

  @java.lang.Override
  public java.lang.String toString() {
    return "NextClicked";
  }
}
