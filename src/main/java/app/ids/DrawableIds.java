/*
 * Holds two drawable resource ids, set once in the static block.
 */
package app.ids;

public abstract class DrawableIds {
    public static final int iconDrawable;
    public static final int backgroundDrawable;

    static {
        iconDrawable = 2131231325;
        backgroundDrawable = 2131231326;
    }
}
