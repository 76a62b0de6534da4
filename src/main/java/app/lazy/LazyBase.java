/*
 * An abstract class that adds no members to LazyRoot, extending it only as a type.
 */
package app.lazy;

public abstract class LazyBase extends LazyRoot {
}
