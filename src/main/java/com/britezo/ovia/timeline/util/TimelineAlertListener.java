/*
 * Callback for a timeline alert that was shown at an index, or for one of its actions chosen by
 * id.
 */
package com.britezo.ovia.timeline.util;

import com.britezo.ovia.timeline.datasource.TimelineAlert;

public interface TimelineAlertListener {
    void onAlertShown(TimelineAlert alert, int index);

    void onAlertActionSelected(TimelineAlert alert, String actionId, int index);

}
