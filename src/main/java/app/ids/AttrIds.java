/*
 * Holds one attribute resource id, assigned in a static initializer.
 */
package app.ids;

public abstract class AttrIds {
    public static final int attrId;

    static {
        attrId = 2130903054;
    }
}
