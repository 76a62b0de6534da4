package res;

/**
 * View and menu-item ids under the names the provider search uses.
 */
public final class ResourceIds {

    public static final int action_search = R.id.action_search;
    public static final int clear_button = R.id.clear_button;
    public static final int search_input = R.id.search_input;
    public static final int message = R.id.message;

    private ResourceIds() {
    }
}
