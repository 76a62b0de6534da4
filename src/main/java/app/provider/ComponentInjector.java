/*
 * Lets the generated component inject a NewProviderZipFragment; InjectableFragment calls it once
 * when attached.
 */
package app.provider;

public interface ComponentInjector {
    void inject(NewProviderZipFragment newProviderZipFragment);
}
