/*
 * Caches the result of a ValueProvider and calls the provider only when get first needs a value.
 * Because the class is abstract and its constructor is private, of returns an anonymous subclass
 * that starts with no cached value.
 */
package app.lazy2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LazyValue {

    private ValueProvider provider;
    private Object value;

    public static LazyValue of(@NonNull ValueProvider provider) {

        return new LazyValue(provider, null) {
        };
    }

    private LazyValue(@NonNull ValueProvider provider, @Nullable Object value) {
        this.provider = provider;
        this.value = value;
    }

    public final Object get() {
        // A null result is not cached, so each later get asks the provider again.
        if (this.value == null && provider != null) {
            value = provider.get();
        }
        return value;
    }
}
