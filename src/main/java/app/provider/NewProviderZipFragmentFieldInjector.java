/*
 * Sets the given AppPreferences as the fragment's config field, replacing any earlier value.
 */
package app.provider;

import com.britezo.ovia.application.AppPreferences;

public abstract class NewProviderZipFragmentFieldInjector {

    public static void injectConfig(NewProviderZipFragment instance,
                                         AppPreferences config) {
        instance.config = config;
    }
}
