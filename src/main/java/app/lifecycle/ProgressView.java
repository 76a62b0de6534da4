/*
 * Contract for a view that switches between progress display states.
 */
package app.lifecycle;

import com.britezo.ovia.ui.utils.ProgressShowToggle;

public interface ProgressView {

    void setProgressState(ProgressShowToggle.State state);
}
