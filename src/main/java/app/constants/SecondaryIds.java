package app.constants;

/**
 * Resource identifiers.
 */
public abstract class SecondaryIds {
    /**
     * These are compile-time constants, so callers inline them and need recompiling after any
     * change.
     */
    public static final int ID_1 = 2131886092;
    public static final int ID_2 = 2131886099;
    public static final int ID_3 = 2131886106;
}
