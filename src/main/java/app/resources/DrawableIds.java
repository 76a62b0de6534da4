/*
 * Two drawable ids, each held as a fixed int literal.
 */
package app.resources;

public abstract class DrawableIds {

    public static final int drawableIdFirst = 2130837511;

    public static final int drawableIdSecond = 2130837512;

}
