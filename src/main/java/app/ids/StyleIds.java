/*
 * Holds three style ids, assigned in the static block, so they are not compile-time constants.
 */
package app.ids;

public abstract class StyleIds {
    public static final int baseStyle;
    public static final int titleStyle;
    public static final int bodyStyle;

    static {
        baseStyle = 2132083265;
        titleStyle = 2132083266;
        bodyStyle = 2132083267;
    }
}
