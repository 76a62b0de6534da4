/*
 * Routes each telemetry logging call to the matching LogWriter method, using the variant with a
 * cause when a Throwable is given. The level check comes first, so the message lambda is invoked
 * only when that level is enabled. forLevel is not implemented here and is supplied by subclasses.
 */
package app.logging2

import aws.smithy.kotlin.runtime.telemetry.logging.LogLevel
import logapi.LogWriter
import telemetry.Logger

/**
 * Base logger that adapts a [LogWriter] to [telemetry.Logger]. Each severity
 * checks [isEnabled] before forwarding to the underlying logger.
 */
abstract class BaseLogger(
    protected val delegate: LogWriter
) : Logger {

    override fun logTrace(t: Throwable?, msg: () -> String) {
        if (!isEnabled(LogLevel.Trace)) return
        // With a cause, the message and the Throwable go to the WithCause method; without one,
        // only the message is sent.
        t?.let { delegate.traceWithCause(msg(), it) } ?: run { delegate.trace(msg()) }
    }

    override fun logDebug(t: Throwable?, msg: () -> String) {
        if (!isEnabled(LogLevel.Debug)) return
        t?.let { delegate.debugWithCause(msg(), it) } ?: run { delegate.debug(msg()) }
    }

    override fun logInfo(t: Throwable?, msg: () -> String) {
        if (!isEnabled(LogLevel.Info)) return
        t?.let { delegate.infoWithCause(msg(), it) } ?: run { delegate.info(msg()) }
    }

    override fun logWarning(t: Throwable?, msg: () -> String) {
        if (!isEnabled(LogLevel.Warning)) return
        // Warning and error use overloads of warn and error rather than separate WithCause
        // methods.
        t?.let { delegate.warn(msg(), it) } ?: run { delegate.warn(msg()) }
    }

    /**
     * Declared open rather than override, so subclasses may replace it.
     */
    open fun logError(t: Throwable?, msg: () -> String) {
        if (!isEnabled(LogLevel.Error)) return
        t?.let { delegate.error(msg(), it) } ?: run { delegate.error(msg()) }
    }

    /**
     * Each LogLevel maps to the delegate flag of the same severity, and the log methods consult it
     * first.
     */
    override fun isEnabled(level: LogLevel): Boolean = when (level) {
        LogLevel.Trace -> delegate.isTraceEnabled
        LogLevel.Debug -> delegate.isDebugEnabled
        LogLevel.Info -> delegate.isInfoEnabled
        LogLevel.Warning -> delegate.isWarnEnabled
        LogLevel.Error -> delegate.isErrorEnabled
    }
}
