package res;

/**
 * Theme attribute ids under the names the widgets use.
 */
public final class Attrs {

    public static final int settingsSpinnerViewStyle = R.attr.settingsSpinnerViewStyle;

    private Attrs() {
    }
}
