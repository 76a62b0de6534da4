/*
 * A single menu id, held as a fixed int literal.
 */
package app.resources;

public abstract class MenuIds {
    public static final int menuIdMain = 2131296260;

}
