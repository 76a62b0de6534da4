/*
 * Two int constants, inlined at compile time wherever they are read.
 */
package app.resources2;

/**
 * Resource identifiers.
 */
public abstract class IconIds {
    public final static int ID_1 = 2130837511;
    public final static int ID_2 = 2130837512;
}
