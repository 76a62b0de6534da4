/*
 * Holds two consecutive constant integer view IDs, named first and second.
 */
package calendar.ids;

public abstract class ViewResIds {
    public static final int viewIdFirst = 2131362164;
    public static final int viewIdSecond = 2131362165;
}
