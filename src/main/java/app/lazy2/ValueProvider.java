/*
 * Supplies the value that LazyValue computes and caches on its first get.
 */
package app.lazy2;

import androidx.annotation.NonNull;

public interface ValueProvider {
    @NonNull
    public Object get() ;
}
