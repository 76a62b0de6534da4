/*
 * Holds two fixed integer string-resource identifiers as compile-time constants.
 */
package appresources;

public abstract class StringResourceIds {
    public static final int stringIdOne = 2131886087;
    public static final int stringIdTwo = 2131886109;
}
