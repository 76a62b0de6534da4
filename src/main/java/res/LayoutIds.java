/*
 * Layout ids for the baby-name cards, header, discover-more row, touch area, simple row and intro,
 * plus the provider search content. Field names are shorter than the res.R layout names they copy.
 */
package res;

/**
 * Layout resource ids of the baby-name screens and the provider search.
 */
public final class LayoutIds {

    public static final int babyNameCard = R.layout.baby_names_card;
    public static final int nameRankHeader = R.layout.baby_names_rank_header;
    public static final int discoverMore = R.layout.baby_names_discover_more;
    public static final int touchArea = R.layout.baby_names_touch_area;
    public static final int simple = R.layout.baby_names_simple_row;
    public static final int intro = R.layout.baby_names_intro;
    public static final int provider_search_content = R.layout.provider_search_content;

    private LayoutIds() {
    }
}
