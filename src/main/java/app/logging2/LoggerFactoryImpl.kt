/*
 * Decides once, when the object is first used, which logger getLogger returns for a name. It
 * returns LevelAwareLogger when the bound SLF4J has the 2.x atLevel method, and otherwise the
 * writer wrapped by b_2.
 */
package app.logging2

import aws.smithy.kotlin.runtime.telemetry.logging.slf4j.b_2
import logapi.LoggerProvider
import org.slf4j.event.Level
import telemetry.Logger
import telemetry.LoggerFactory

object LoggerFactoryImpl : LoggerFactory {
    // Probes whether the bound SLF4J supports the 2.x fluent API.
    private val fluentApiAvailable: Boolean = try {
        LoggerProvider.getLogger("version_check").atLevel(Level.DEBUG)
        true
    } catch (e: NoSuchMethodError) {
        LoggerProvider.getClassLogger(LoggerFactoryImpl::class.java).warn("falling back to SLF4J 1.x compatible binding")
        false
    }

    override fun getLogger(name: String): Logger {
        val writer = LoggerProvider.getLogger(name)
        if (fluentApiAvailable) {
            return LevelAwareLogger(writer)
        }
        return b_2(writer)
    }
}
