package analytics;

import app.resources.R;

/**
 * Layouts of the layout-API list screens.
 */
public abstract class FragmentLayoutIds {
    public static final int listFragment = R.layout.fragment_layout_list;
}
