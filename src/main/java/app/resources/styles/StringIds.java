/*
 * Two string ids given as consecutive fixed int literals.
 */
package app.resources.styles;

public abstract class StringIds {

    public static final int stringIdFirst = 2132083232;

    public static final int stringIdSecond = 2132083233;

}
