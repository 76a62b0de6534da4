package app.context;

import android.content.Context;

public abstract class PregnancyAppModule implements dl.e_2 {
  /**
   * Each call builds a new store; this method does no caching.
   */
  public static PregnancyConfigStore provideApp(Context context) {
    return new PregnancyConfigStore(context);
  }
}
