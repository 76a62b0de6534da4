package app.weightchart.resources;

/**
 * Compile-time int constants; callers copy the values and must be recompiled.
 */
public abstract class StringIds {
    public static final int STRING_FIRST = 2131689478;
    public static final int STRING_SECOND = 2131689490;
    public static final int STRING_THIRD = 2131689491;
}
