/*
 * String ids for the baby-name list rows, each an alias of an id in the ralrimex R class. Rows use
 * these short names instead of the baby_names_ prefixed resource names. The class holds only
 * constants, and its private constructor keeps it from being instantiated.
 */
package ralrimex.res;

import com.dordevan.ralrimex.R;

/**
 * Strings of the baby-name list rows (ralrimex.ui.list).
 */
public final class StringIds {

    public static final int share_name_message = R.string.baby_names_share_name_message;
    public static final int no_ranking = R.string.baby_names_no_ranking;
    public static final int ranking_value_format = R.string.baby_names_ranking_value_format;
    public static final int neutral_ranking_description = R.string.baby_names_neutral_ranking_description;
    public static final int ranking_girls = R.string.baby_names_ranking_girls;
    public static final int ranking_boys = R.string.baby_names_ranking_boys;
    public static final int girls_ranking_description = R.string.baby_names_girls_ranking_description;
    public static final int boys_ranking_description = R.string.baby_names_boys_ranking_description;
    public static final int highlighted_header = R.string.baby_names_highlighted_header;

    private StringIds() {
    }
}
