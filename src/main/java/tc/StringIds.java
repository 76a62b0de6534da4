/*
 * Keeps the string resource ids of the baby-name filters and the name popularity rating as static
 * fields of a final, non-instantiable class.
 */
package tc;

import com.dordevan.ralrimex.R;

/**
 * Strings of the baby-name filters and of the name popularity rating.
 */
public final class StringIds {

    /**
     * The two announcement ids are kept apart from the filter type labels next to them.
     */
    public static final int filterClearedAnnouncement = R.string.baby_names_filter_cleared_announcement;
    public static final int filterTypeGender = R.string.baby_names_filter_type_gender;
    public static final int filterTypeLetter = R.string.baby_names_filter_type_letter;
    public static final int letterRemovedAnnouncement = R.string.baby_names_letter_removed_announcement;
    /**
     * There are three gender labels, matching the three gender buttons in ViewIds.
     */
    public static final int genderFeminine = R.string.baby_names_gender_feminine;
    public static final int genderMasculine = R.string.baby_names_gender_masculine;
    public static final int genderNeutral = R.string.baby_names_gender_neutral;
    /**
     * ratingFormat is a format string. The five labels and the five emoji below form two parallel
     * scales from Lowest to Highest, so a level added to one scale needs a matching entry in the
     * other.
     */
    public static final int ratingFormat = R.string.baby_names_rating_format;
    public static final int ratingLabelLowest = R.string.baby_names_rating_label_lowest;
    public static final int ratingLabelLow = R.string.baby_names_rating_label_low;
    public static final int ratingLabelMedium = R.string.baby_names_rating_label_medium;
    public static final int ratingLabelHigh = R.string.baby_names_rating_label_high;
    public static final int ratingLabelHighest = R.string.baby_names_rating_label_highest;
    /**
     * Emoji are stored as string resources, one per rating level, in the same order as the labels
     * above.
     */
    public static final int ratingEmojiLowest = R.string.baby_names_rating_emoji_lowest;
    public static final int ratingEmojiLow = R.string.baby_names_rating_emoji_low;
    public static final int ratingEmojiMedium = R.string.baby_names_rating_emoji_medium;
    public static final int ratingEmojiHigh = R.string.baby_names_rating_emoji_high;
    public static final int ratingEmojiHighest = R.string.baby_names_rating_emoji_highest;

    private StringIds() {
    }
}
