/*
 * Holds two constant integer resource IDs, named for a button background and icon.
 */
package calendar.ids;

public abstract class ButtonResIds {
    public static final int buttonBackground = 2131230890;
    public static final int buttonIcon = 2131231318;
}
