/*
 * Singleton SimpleLock whose lock and unlock do nothing, so code guarded by it runs without mutual
 * exclusion.
 */
package app.storage;

import kotlin.reflect.jvm.internal.impl.storage.SimpleLock;

public final class NoOpLock implements SimpleLock {

    public static final NoOpLock INSTANCE = new NoOpLock();

    private NoOpLock() {}

    @Override
    public void lock() {}

    @Override
    public void unlock() {}
}
