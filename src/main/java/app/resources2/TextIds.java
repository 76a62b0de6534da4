/*
 * One int constant, inlined at compile time wherever it is read.
 */
package app.resources2;

/**
 * Resource identifiers.
 */
public abstract class TextIds {
    public static final int ID_1 = 2131689477;
}
