package telemetry.metrics

/**
 * Meter base that hands out no-op gauges, counters and histograms. The gauge callback passed here
 * is never invoked, and subclasses override whichever instrument they implement.
 */
public abstract class AbstractMeter : Meter {
    override fun gauge(name: String, callback: (Any) -> Unit, unitName: String?, description: String?): Gauge =
        Gauge.noop()

    override fun counter(name: String, unitName: String?, description: String?): Counter =
        Counter.noop()

    override fun histogram(name: String, unitName: String?, description: String?): Histogram =
        Histogram.noop()
}
