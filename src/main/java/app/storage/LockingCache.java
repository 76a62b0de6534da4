/*
 * Contract taking a key and a zero-argument Kotlin function, returning an Object.
 */
package app.storage;

import kotlin.jvm.functions.Function0;

public interface LockingCache {
    Object getOrCompute(Object key, Function0 defaultValue);
}
