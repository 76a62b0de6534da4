package helpshift;

import com.dordevan.helpshiftwrapper.HelpshiftWrapper;

/**
 * Provides the one support-chat wrapper of the app, set up with the app's support id.
 */
public abstract class HelpshiftModule {
    private static final String APP_ID = "fertility_platform_android";

    public static HelpshiftWrapper provideHelpshiftWrapper() {
        return new HelpshiftWrapper(APP_ID);
    }
}
