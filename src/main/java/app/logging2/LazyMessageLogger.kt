/*
 * Collects a cause, key-value pairs and a lazily built message onto one LogBuilder. Nothing is
 * emitted until flush calls log(), so flush should come after the other calls.
 */
package app.logging2

import app.logging.LogBuilder
import telemetry.LazyLogger

/**
 * Adapts [LogBuilder] (SLF4J 2.x Fluent API) to [telemetry.LazyLogger].
 */
internal class LazyMessageLogger(
    private val delegate: LogBuilder
) : LazyLogger {

    override fun logException(t: Throwable) {
        delegate.withCause(t)
    }

    override fun addKeyValue(key: String, value: Any) {
        delegate.withArg(key, value)
    }

    override fun logLazy(message: () -> String) {
        // A lambda is passed, so message() runs only when the builder calls it.
        delegate.withMessage { resolveMessage(message) }
    }

    private fun resolveMessage(message: () -> String): String {
        val event = message()
        return event
    }

    override fun flush() {
        delegate.log()
    }
}
