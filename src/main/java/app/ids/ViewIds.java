/*
 * Holds one view id, assigned in a static initializer.
 */
package app.ids;

public abstract class ViewIds {
    public static final int viewId;

    static {
        viewId = 2131362116;
    }
}
