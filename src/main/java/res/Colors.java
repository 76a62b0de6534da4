package res;

/**
 * Colour resource ids under the names the screens use.
 */
public final class Colors {

    public static final int highlight = R.color.highlight;
    public static final int hint_disabled = R.color.hint_disabled;
    public static final int option_divider = R.color.option_divider;
    public static final int option_percentage_text = R.color.option_percentage_text;
    public static final int toolbar_title_text = R.color.toolbar_title_text;

    private Colors() {
    }
}
