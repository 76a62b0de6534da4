package activitymodules;

import android.content.Context;

import app.navigation.AccountNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides what the email verification screen runs to send the user on to their personal info.
 */
public abstract class EmailVerifierModule {
    public static Function1<Context, Unit> provideEmailVerifier() {
        return AccountNavigator.INSTANCE.getPersonalInfoAction();
    }
}
