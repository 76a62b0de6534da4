/*
 * Static setters that assign collaborators directly into a HelpshiftHolderActivity's fields, one
 * setter per dependency. Each setter overwrites the previous value and does no null checking.
 */
package helpshift.integration;

import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.helpshift.HelpshiftHolderActivity;

public abstract class HelpshiftInjector {
    public static void setConfig(HelpshiftHolderActivity activity, AppPreferences config) {
        activity.config = config;
    }

    public static void setWrapper(HelpshiftHolderActivity activity, HelpshiftWrapper helpshiftWrapper) {
        activity.helpshiftWrapper = helpshiftWrapper;
    }
}
