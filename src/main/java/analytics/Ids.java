package analytics;

import app.resources.R;

/**
 * View ids of the list screen layout (FragmentLayoutIds.listFragment).
 */
public abstract class Ids {
    public static final int container = R.id.container;
    public static final int itemList = R.id.item_list;
    public static final int secondaryList = R.id.secondary_list;
    public static final int emptyView = R.id.empty_view;
}
