/*
 * Layout id aliases, each named exactly like the res.R layout it copies. They cover a widget
 * configuration page, dropdown items, the implant and opt-in fragments, a progress bar and three
 * settings spinner layouts.
 */
package res;

/**
 * Layout resource ids under the names the screens use.
 */
public final class Layouts {

    public static final int activity_log_page_widget_configure = R.layout.activity_log_page_widget_configure;
    public static final int dropdown_item = R.layout.dropdown_item;
    public static final int fragment_implant = R.layout.fragment_implant;
    public static final int fragment_opt_in = R.layout.fragment_opt_in;
    public static final int progress_bar = R.layout.progress_bar;
    public static final int settings_spinner_dropdown_item = R.layout.settings_spinner_dropdown_item;
    public static final int settings_spinner_item = R.layout.settings_spinner_item;
    public static final int settings_spinner_view = R.layout.settings_spinner_view;

    private Layouts() {
    }
}
