package res;

/**
 * Layouts and texts of the app's own widgets and player controls.
 */
public final class DialogResources {

    public static final int option_item = R.layout.option_item;
    public static final int settings_field_view = R.layout.settings_field_view;
    public static final int play = R.string.play;
    public static final int pause = R.string.pause;

    private DialogResources() {
    }
}
