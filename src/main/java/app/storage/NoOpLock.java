package app.storage;

/**
 * Both lock and unlock do nothing, so no mutual exclusion ever happens.
 */
public final class NoOpLock implements kotlin.reflect.jvm.internal.impl.storage.a_2 {

    public static final NoOpLock INSTANCE = new NoOpLock();

    private NoOpLock() {}

    @Override
    public void lock() {}

    @Override
    public void unlock() {}
}
