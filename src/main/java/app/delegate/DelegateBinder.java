/*
 * Static helper that injects a FragmentIntentProvider by assigning it directly to the activity's
 * field, replacing any earlier value.
 */
package app.delegate;

import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity;

import navigation.FragmentIntentProvider;

public abstract class DelegateBinder {
    public static void setFragmentIntentProvider(AddEntryDelegateActivity activity, FragmentIntentProvider delegate) {
        activity.fragmentIntentProvider = delegate;
    }
}
