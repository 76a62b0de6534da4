package settingsmodule;

import android.content.Context;

import app.navigation.AccountNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides the settings action that opens the delete account screen.
 */
public abstract class SettingsActionsProvider {
    public static Function1<Context, Unit> provide() {
        return AccountNavigator.INSTANCE.getDeleteAccountAction();
    }
}
