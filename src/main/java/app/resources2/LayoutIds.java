/*
 * Two int constants, inlined at compile time wherever they are read.
 */
package app.resources2;

/**
 * Resource identifiers.
 */
public abstract class LayoutIds {
    public static final int ID_1 = 2131361856;
    public static final int ID_2 = 2131362165;
}
