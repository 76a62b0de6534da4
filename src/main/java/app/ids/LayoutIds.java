/*
 * Holds one layout resource id, assigned in a static initializer.
 */
package app.ids;

public abstract class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2131558672;
    }
}
