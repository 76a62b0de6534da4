package app.logging2

import aws.smithy.kotlin.runtime.telemetry.logging.LogLevel
import logapi.LogWriter
import telemetry.LazyLogger

/**
 * Level-aware logger for SLF4J 2.x. Uses
 * [LogWriter.atLevel] (SLF4J 2.x API)
 * to build records at the requested level.
 */
class LevelAwareLogger(
    logger: LogWriter
) : BaseLogger(logger) {

    /**
     * A new builder is made on every call, and the returned LazyLogger wraps only that one.
     */
    override fun forLevel(level: LogLevel): LazyLogger {
        val builder = delegate.atLevel(LogLevelMapper.toLevel(level))
        return LazyMessageLogger(builder)
    }
}
