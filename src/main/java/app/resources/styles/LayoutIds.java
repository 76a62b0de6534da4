/*
 * Three layout ids held as fixed int literals, in ascending order.
 */
package app.resources.styles;

public abstract class LayoutIds {

    public static final int layoutIdMain = 2131558433;

    public static final int layoutIdSecondary = 2131558521;

    public static final int layoutIdTertiary = 2131558522;

}
