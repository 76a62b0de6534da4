package app.context;

import android.app.Application;

public abstract class AdLoaderModule implements dl.e_2 {
  /**
   * Resolves the controller from the app component on every call; nothing is cached here.
   */
  public static AdLoaderController provideAdLoader(Application application) {
    return dl.d_2.c(AppComponentResolver.instance.toAppComponent(application));
  }
}
