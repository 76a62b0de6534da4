package modules;

import android.app.Activity;
import android.content.Intent;

import com.britezo.fertility.ui.activities.MainActivity;

import kotlin.jvm.functions.Function1;

/**
 * Provides the intent that opens the calendar tab of the main screen.
 */
public abstract class NavigationHelperModule {
    public static Function1<Activity, Intent> provideNavigationHelper() {
        return activity -> MainActivity.createFragmentIntent(activity, "CalendarFragment");
    }
}
