package resources;

/**
 * Screen title string ids under the names the screens use.
 */
public final class ScreenTitles {

    public static final int inTheWombTitle = R.string.in_the_womb_title;

    private ScreenTitles() {
    }
}
