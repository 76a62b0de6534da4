/*
 * Assigns the ad-loader controller to a store's public field after construction.
 */
package app.context;

public abstract class PregnancyConfigStoreFieldInjector {
  public static void inject(PregnancyConfigStore store, AdLoaderController adLoaderController) {
    store.adLoaderController = adLoaderController;
  }
}
