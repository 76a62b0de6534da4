/*
 * View id aliases for the baby-name list rows and their containers. Unlike the drawable and string
 * holders, these fields keep the same names as the R.id entries they copy, so a view id reads the
 * same here as in R.
 */
package ralrimex.res;

import com.dordevan.ralrimex.R;

/**
 * View ids of the baby-name list rows (ralrimex.ui.list).
 */
public final class ViewIds {

    /**
     * Each value is read from the ralrimex R class when this class initializes, so it follows
     * whatever id the resource build assigns.
     */
    public static final int card_root = R.id.card_root;
    public static final int name_text = R.id.name_text;
    public static final int pass_button = R.id.pass_button;
    public static final int badge_container = R.id.badge_container;
    public static final int ranking_container = R.id.ranking_container;
    public static final int popularity_text = R.id.popularity_text;
    public static final int description_text = R.id.description_text;
    public static final int ranking_text = R.id.ranking_text;
    public static final int ranking_label = R.id.ranking_label;
    /**
     * The ranking ids cover a container, text, label, detail and value. The neutral rank has its
     * own label and value pair below.
     */
    public static final int ranking_detail = R.id.ranking_detail;
    public static final int ranking_value = R.id.ranking_value;
    public static final int neutral_rank_label = R.id.neutral_rank_label;
    public static final int neutral_rank_value = R.id.neutral_rank_value;
    public static final int popularity_view = R.id.popularity_view;
    public static final int like_button = R.id.like_button;
    public static final int share_button = R.id.share_button;
    public static final int popularity_info_icon = R.id.popularity_info_icon;
    public static final int ranking_info_icon = R.id.ranking_info_icon;
    public static final int header_label = R.id.header_label;
    public static final int header_badge = R.id.header_badge;
    public static final int discover_more_button = R.id.discover_more_button;
    public static final int fragment_container = R.id.fragment_container;
    public static final int touch_area_button = R.id.touch_area_button;

    /**
     * The private constructor means no instances; callers only read the static ids.
     */
    private ViewIds() {
    }
}
