package res;

/**
 * Dimension resource ids under the names the screens use.
 */
public final class Dimens {

    public static final int alertsPageMargin = R.dimen.alerts_page_margin;
    public static final int tab_text_size = R.dimen.tab_text_size;

    private Dimens() {
    }
}
