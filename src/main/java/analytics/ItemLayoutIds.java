/*
 * Holds a single integer constant, fixed once in a static initializer.
 */
package analytics;

public abstract class ItemLayoutIds {
    public final static int layoutId;

    static {
        layoutId = 2130968918;
    }
}
