package app.debug.menu;

import com.britezo.fertility.application.FertilityPrefs;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

public abstract class ReminderSetProvider implements Provider {
    public static Set getReminderSet(FertilityPrefs prefs) {
        // Result of Preconditions.checkNotNullFromProvides on the debug items built from prefs, cast to a raw Set.
        return (Set) Preconditions.checkNotNullFromProvides(DebugMenuItems.INSTANCE.buildDebugItems(prefs));
    }
}
