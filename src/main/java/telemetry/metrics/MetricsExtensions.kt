package telemetry.metrics

import app.coroutine.TelemetryContext
import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.collections.emptyAttributes
import kotlin.time.Duration

/**
 * Record [value] to this histogram with optional [attributes] and parent [context] span to associate telemetry with
 */
public fun Histogram.recordLong(
    value: Long?,
    attributes: Attributes = emptyAttributes(),
    context: TelemetryContext? = null,
) {
    // A null value is still recorded, as 0.0, rather than skipped.
    record(value?.toDouble() ?: 0.0, attributes, context)
}

/**
 * Record the number of seconds a [Duration] represents to this histogram
 */
public fun Histogram.recordSeconds(
    value: Duration,
    attributes: Attributes = emptyAttributes(),
    context: TelemetryContext? = null,
) {
    // Whole nanoseconds are converted before dividing, so fractions are kept: 1500 ms is
    // 1_500_000_000 ns, recorded as 1.5.
    val seconds = value.inWholeNanoseconds.toDouble() / 1_000_000_000
    record(seconds, attributes, context)
}
