/*
 * A single string resource id, held as a fixed int literal.
 */
package app.resources;

public abstract class StringResourceIds {

    public static final int stringResourceIdMain = 2131951639;

}
