package com.britezo.fertility.ui.activities;

import com.britezo.ovia.viewmodel.ViewModelMarker;

/**
 * Marker type for report-birth dialog events; CyvaLorDialog is its only case here.
 */
public interface CyvaLorDialogEvents extends ViewModelMarker {
  /**
   * Stateless singleton. The private constructor leaves INSTANCE as the sole value, so equality
   * reduces to a type check.
   */
  public static final class CyvaLorDialog implements CyvaLorDialogEvents {
    public static final CyvaLorDialogEvents.CyvaLorDialog INSTANCE = new CyvaLorDialogEvents.CyvaLorDialog();

    private CyvaLorDialog() {
    }

    @java.lang.Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof com.britezo.fertility.ui.activities.CyvaLorDialogEvents.CyvaLorDialog)) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      return 1237608580;
    }

    @java.lang.Override
    public java.lang.String toString() {
      return "CyvaLorDialog";
    }
  }
}
