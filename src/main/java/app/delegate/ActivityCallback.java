/*
 * Callback contract that receives an AddEntryDelegateActivity through a single bind method.
 */
package app.delegate;

import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity;

public interface ActivityCallback {
    void bind(AddEntryDelegateActivity activity);
}
