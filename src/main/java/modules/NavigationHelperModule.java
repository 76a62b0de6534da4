package modules;

import android.content.Context;
import android.content.Intent;

import com.britezo.fertility.ui.activities.MainActivity;

import kotlin.jvm.functions.Function1;

/**
 * Provides the intent that opens the calendar tab of the main screen.
 */
public abstract class NavigationHelperModule {
    public static Function1<Context, Intent> provideNavigationHelper() {
        return context -> MainActivity.createFragmentIntent(context, "CalendarFragment");
    }
}
