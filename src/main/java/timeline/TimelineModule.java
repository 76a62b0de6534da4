package timeline;

/**
 * Module instance the application component is built with; its timeline bindings are the static
 * item providers of this package.
 */
public final class TimelineModule {
}
