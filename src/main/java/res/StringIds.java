/*
 * Holds string resource ids as int constants: four are fixed numbers assigned in the static
 * initializer, and the rest copy R.string ids.
 */
package res;

public abstract class StringIds {
    /**
     * These four are blank finals set in the static block. Unlike constants initialized in place
     * with a constant expression, they are read from this class at run time rather than inlined
     * into callers.
     */
    public static final int stringIdFirst;
    public static final int stringIdSecond;
    public static final int stringIdThird;
    public static final int stringIdFourth;

    // The baby-name list and info screens.
    public static final int nameExpanded = R.string.baby_names_name_expanded;
    public static final int nameCollapsed = R.string.baby_names_name_collapsed;
    public static final int voteAnnouncement = R.string.baby_names_vote_announcement;
    public static final int popularityHeading = R.string.baby_names_popularity_heading;
    public static final int rankingHeading = R.string.baby_names_ranking_heading;
    public static final int popularityTitle = R.string.baby_names_popularity_label;
    public static final int rankingTitle = R.string.baby_names_ranking_label;
    public static final int infoItemTitle1 = R.string.baby_names_info_item_1;
    public static final int infoItemTitle2 = R.string.baby_names_info_item_2;
    public static final int infoItemTitle3 = R.string.baby_names_info_item_3;
    public static final int infoItemTitle4 = R.string.baby_names_info_item_4;
    public static final int infoItemTitle5 = R.string.baby_names_info_item_5;

    // The provider search screen.
    public static final int no_results = R.string.no_results;
    public static final int search_hint = R.string.search_hint;
    public static final int search_results_announcement = R.string.search_results_announcement;
    public static final int support_url_prefix = R.string.support_url_prefix;
    public static final int contact_support_message = R.string.contact_support_message;
    public static final int contact_support = R.string.contact_support;

    static {
        // The numbers are written out rather than read from R, so they do not follow a change in
        // the generated resource ids.
        stringIdFirst = 2131886093;
        stringIdSecond = 2131886095;
        stringIdThird = 2131886096;
        stringIdFourth = 2131886106;
    }
}
