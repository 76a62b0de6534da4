/*
 * Three int constants. As static final primitives, their values are inlined into any code that
 * reads them.
 */
package app.constants;

/**
 * Resource identifiers.
 */
public abstract class PrimaryIds {
    public static final int ID_1 = 2131231336;
    public static final int ID_2 = 2131231340;
    public static final int ID_3 = 2131231563;
}
