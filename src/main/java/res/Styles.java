package res;

/**
 * Style resource ids under the names the widgets use.
 */
public final class Styles {

    public static final int DefaultWidget = R.style.DefaultWidget;
    public static final int SettingsSpinnerView_Default = R.style.SettingsSpinnerView_Default;

    private Styles() {
    }
}
