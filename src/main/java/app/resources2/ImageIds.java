package app.resources2;

/**
 * Resource identifiers.
 */
public abstract class ImageIds {
    /**
     * These are compile-time constants, so callers inline them and need recompiling after any
     * change.
     */
    public static final int ID_1 = 2131230935;
    public static final int ID_2 = 2131231221;
    public static final int ID_3 = 2131231234;
    public static final int ID_4 = 2131231649;
}
