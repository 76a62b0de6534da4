package app.debug.menu;

import com.britezo.fertility.application.FertilityPrefs;

import dl.d_2;
import dl.e_2;

import java.util.Set;

public abstract class ReminderSetProvider implements e_2 {
    public static Set getReminderSet(FertilityPrefs prefs) {
        // Result of d_2.c on the debug items built from prefs, cast to a raw Set.
        return (Set) d_2.c(DebugMenuItems.instance.buildDebugItems(prefs));
    }
}
