package annotations

/**
 * Marks a health event number that is no longer sent; the number stays declared so that it is not
 * reused for a new event.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class DeprecatedEventMarker
