package res;

/**
 * Menu resource ids under the names the screens use.
 */
public final class MenuIds {

    public static final int voteMenu = R.menu.baby_names_vote_menu;
    public static final int provider_search = R.menu.provider_search;

    private MenuIds() {
    }
}
