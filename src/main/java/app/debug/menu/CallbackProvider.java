/*
 * Supplies the navigation object's action as a Function1 for dependency injection, and
 * checkNotNullFromProvides rejects a null action.
 */
package app.debug.menu;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.jvm.functions.Function1;

public abstract class CallbackProvider implements Provider {
    public static Function1 getCallback(MyOviaPlusNavigation navigation) {
        // Result of Preconditions.checkNotNullFromProvides on the navigation's plus action.
        return Preconditions.checkNotNullFromProvides(navigation.getMyOviaPlusAction());
    }
}
