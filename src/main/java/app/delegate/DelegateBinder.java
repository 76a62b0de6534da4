package app.delegate;

import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity;

import app.content.AnimatedVisibilityContent;

public abstract class DelegateBinder {
    /**
     * Overwrites the activity's fragmentIntentProvider field directly, replacing any delegate set
     * earlier.
     */
    public static void setDelegate(AddEntryDelegateActivity activity, AnimatedVisibilityContent delegate) {
        activity.fragmentIntentProvider = delegate;
    }
}
