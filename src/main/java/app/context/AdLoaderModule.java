/*
 * Supplies an AdLoaderController by resolving the application's component through
 * AppComponentResolver; Dagger's check throws if that result is null.
 */
package app.context;

import android.app.Application;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class AdLoaderModule implements Provider {
  public static AdLoaderController provideAdLoader(Application application) {
    return Preconditions.checkNotNullFromProvides(AppComponentResolver.INSTANCE.toAppComponent(application));
  }
}
