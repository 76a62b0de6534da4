package res;

/**
 * Theme attribute ids under the names the widgets use.
 */
public final class Attrs {

    public static final int optInBoldOne = R.attr.optInBoldOne;
    public static final int optInBoldTwo = R.attr.optInBoldTwo;
    public static final int optInMessage = R.attr.optInMessage;
    public static final int optInTitle = R.attr.optInTitle;
    public static final int settingsSpinnerViewStyle = R.attr.settingsSpinnerViewStyle;

    private Attrs() {
    }
}
