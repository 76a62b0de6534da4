/*
 * Declares an annotation type with no members, using default retention.
 */
package app.lazy;

public @interface Marker {}
