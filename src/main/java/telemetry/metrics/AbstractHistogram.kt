package telemetry.metrics

import app.coroutine.TelemetryContext
import aws.smithy.kotlin.runtime.collections.Attributes

/**
 * Histogram base whose record discards every value; subclasses override record to keep
 * measurements.
 */
public abstract class AbstractHistogram : Histogram {
    override fun record(value: Number, attributes: Attributes, parentContext: TelemetryContext?) {
        // No-op by default
    }
}
