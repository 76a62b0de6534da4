/*
 * Assigns the presenter factory directly to the fragment's package-private injected field.
 */
package app.module;

public abstract class ModuleFragmentInjector {
    public static void injectPresenterFactory(ModuleFragment moduleFragment, ModulePresenter.ModulePresenterFactory presenterFactory) {
        moduleFragment.presenterFactory = presenterFactory;
    }
}
