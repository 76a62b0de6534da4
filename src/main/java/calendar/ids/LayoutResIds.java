/*
 * Holds one constant integer resource ID, named for the main layout.
 */
package calendar.ids;

public abstract class LayoutResIds {
    public static final int layoutMain = 2131558432;
}
