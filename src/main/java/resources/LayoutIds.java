package resources;

/**
 * Layout (and dialog style) resources under the names the list holders and dialogs use.
 */
public final class LayoutIds {

    public static final int radioButtonItem = R.layout.location_radio;
    public static final int providerInfoItem = R.layout.provider_info_item;
    public static final int provider_cell_location = R.layout.provider_cell_location;
    /**
     * The theme a dialog fragment is shown with: a sheet without a window background.
     */
    public static final int LAYOUT_ITEM = R.style.NoBackgroundDialogTheme;

    private LayoutIds() {
    }
}
