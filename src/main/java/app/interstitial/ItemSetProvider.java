/*
 * Supplies the raw Set returned by Companion.INSTANCE.interstitials() and throws
 * NullPointerException if that set is null.
 */
package app.interstitial;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

public abstract class ItemSetProvider implements Provider {

    public static Set provide() {
        return (Set) Preconditions.checkNotNullFromProvides(Companion.INSTANCE.interstitials());
    }
}
