package telemetry.metrics

import app.coroutine.TelemetryContext
import aws.smithy.kotlin.runtime.collections.Attributes

/**
 * Counter base whose add discards every value; subclasses override add to record anything.
 */
public abstract class AbstractCounter : Counter {
    override fun add(value: Long, attributes: Attributes, parentContext: TelemetryContext?) {
        // No-op by default
    }
}
