package birthcontrolmodule;

import com.britezo.ovia.application.AppPreferences;

import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function0;
import menu.BirthControlMethodProvider;

/**
 * Builds the supplier of the stored birth control method from the provider and the preferences.
 */
public abstract class BirthControlSupplierFactory {
    public static Function0 create(BirthControlMethodProvider provider, AppPreferences config) {
        return Preconditions.checkNotNullFromProvides(provider.birthControlMethodSupplier(config));
    }
}
