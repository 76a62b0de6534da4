/*
 * Holds a single integer constant, fixed once in a static initializer.
 */
package analytics;

public abstract class StringIds {
    public final static int stringId;

    static {
        stringId = 2132019414;
    }
}
