/*
 * Fluent log-entry contract: set cause, message supplier and key-value arguments, then call log().
 */
package app.logging;

import java.util.function.Supplier;

public interface LogBuilder {

    LogBuilder withCause(Throwable cause);

    LogBuilder withMessage(Supplier<String> messageSupplier);

    void log();

    LogBuilder withArg(String key, Object value);
}
