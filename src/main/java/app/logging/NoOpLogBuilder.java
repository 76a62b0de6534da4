/*
 * Singleton LogBuilder that discards everything; the private constructor makes INSTANCE the only
 * object, so every setter returns it, fluent chains keep working, and log() writes nothing.
 */
package app.logging;

import java.util.function.Supplier;

public class NoOpLogBuilder implements LogBuilder {

    static final NoOpLogBuilder INSTANCE = new NoOpLogBuilder();

    private NoOpLogBuilder() {
    }

    public static LogBuilder getInstance() {
        return INSTANCE;
    }

    @Override
    public LogBuilder withCause(Throwable cause) {
        return getInstance();
    }

    @Override
    public LogBuilder withMessage(Supplier<String> supplier) {
        // The supplier is never called, so message-building work is skipped entirely.
        return this;
    }

    @Override
    public void log() {
    }

    @Override
    public LogBuilder withArg(String s, Object o) {
        return getInstance();
    }
}
