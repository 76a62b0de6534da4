package res;

/**
 * Colour resource ids under the names the baby-name screens use.
 */
public final class ColorIds {

    public static final int accent = R.color.accent_color;
    public static final int toolbarBackground = R.color.baby_names_toolbar_background;
    public static final int voteHighlight = R.color.baby_names_vote_highlight;

    private ColorIds() {
    }
}
