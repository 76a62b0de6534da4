package birthcontrolmodule;

import com.britezo.ovia.application.AppPreferences;

import dagger.internal.Preconditions;

import kotlin.jvm.functions.Function0;
import menu.FentaViaMethodProvider;

/**
 * Builds the supplier of the stored birth control method from the provider and the preferences.
 */
public abstract class FentaViaSupplierFactory {
    public static Function0 create(FentaViaMethodProvider provider, AppPreferences config) {
        return Preconditions.checkNotNullFromProvides(provider.fentaViaMethodSupplier(config));
    }
}
