package telemetry.metrics

/**
 * MeterProvider base that returns a no-op meter for every scope unless a subclass overrides it.
 */
public abstract class AbstractMeterProvider : MeterProvider {
    override fun meter(scope: String): Meter = Meter.noop()
}
