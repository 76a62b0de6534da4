/*
 * Holds a single integer constant, fixed once in a static initializer.
 */
package analytics;

public abstract class DrawableIds {
    public final static int drawableId;

    static {
        drawableId = 2131230876;
    }
}
