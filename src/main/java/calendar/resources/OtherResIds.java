package calendar.resources;

public abstract class OtherResIds {
    /**
     * The same number as ViewResIds.viewIdSecond; an int alone cannot tell the two apart.
     */
    public static final int otherIcon = 2131362165;
}
