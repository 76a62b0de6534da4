package settingsmodule;

import android.content.Context;

import app.navigation.AccountNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides the settings action that opens the app theme screen.
 */
public abstract class SettingsOptionsProvider {
    public static Function1<Context, Unit> provide() {
        return AccountNavigator.INSTANCE.getAppThemeAction();
    }
}
