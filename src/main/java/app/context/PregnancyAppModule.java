/*
 * Supplies a new PregnancyConfigStore, built from the given Context, on every call.
 */
package app.context;

import android.content.Context;
import dagger.internal.Provider;

public abstract class PregnancyAppModule implements Provider {
  public static PregnancyConfigStore provideApp(Context context) {
    return new PregnancyConfigStore(context);
  }
}
