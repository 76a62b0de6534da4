/*
 * A marker event type whose one case is a stateless singleton that compares equal to any instance
 * of itself.
 */
package com.britezo.fertility.ui.activities;

import com.britezo.ovia.viewmodel.ViewModelMarker;

/**
 * Marker type for report-birth dialog events; BirthReportDialog is its only case here.
 */
public interface BirthReportDialogEvents extends ViewModelMarker {
  public static final class BirthReportDialog implements BirthReportDialogEvents {
    public static final BirthReportDialogEvents.BirthReportDialog INSTANCE = new BirthReportDialogEvents.BirthReportDialog();

    /**
     * Private, so outside code reaches the case only through INSTANCE.
     */
    private BirthReportDialog() {
    }

    @java.lang.Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof com.britezo.fertility.ui.activities.BirthReportDialogEvents.BirthReportDialog)) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      // A fixed value, so every instance hashes alike, as equals requires.
      return 1237608580;
    }

    @java.lang.Override
    public java.lang.String toString() {
      return "CyvaLorDialog";
    }
  }
}
