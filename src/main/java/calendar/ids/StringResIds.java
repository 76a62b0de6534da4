/*
 * Holds one constant integer resource ID, named for the title string.
 */
package calendar.ids;

public abstract class StringResIds {
    public static final int stringTitle = 2131886104;
}
