/*
 * Holds four fixed int identifiers as compile-time constants, which readers inline when they are
 * compiled.
 */
package app.weightchart.resources;

public abstract class LayoutStyleIds {
    public static final int LAYOUT_MAIN = 2132083257;
    public static final int LAYOUT_ITEM = 2132083264;
    public static final int LAYOUT_HEADER = 2132083296;
    public static final int LAYOUT_FOOTER = 2132083506;
}
