package activitymodules;

import android.app.Activity;
import android.content.Intent;

/**
 * Provides the intent the activity was started with.
 */
public abstract class LaunchIntentModule {
    public static Intent provideLaunchIntent(Activity activity) {
        return activity.getIntent();
    }
}
