/*
 * Names the label string of each timeline component, one field per component, fourteen in all.
 * Every resource shares the timeline_item_ prefix, which the field names drop.
 */
package resources;

/**
 * String resource ids of the pregnancy timeline's component labels (TimelineItemFactory).
 */
public final class TimelineResources {

    public static final int baby = R.string.timeline_item_baby;
    public static final int babyWeight = R.string.timeline_item_baby_weight;
    public static final int babyHeight = R.string.timeline_item_baby_height;
    public static final int mother = R.string.timeline_item_mother;
    public static final int temperature = R.string.timeline_item_temperature;
    public static final int glasses = R.string.timeline_item_glasses;
    public static final int contractions = R.string.timeline_item_contractions;
    public static final int articleFeed = R.string.timeline_item_article_feed;
    /**
     * magicBall and cap keep their resource suffix in camel case, as do babyFeed and articleFeed,
     * so each field and its resource name stay easy to match.
     */
    public static final int magicBall = R.string.timeline_item_magic_ball;
    public static final int babyFeed = R.string.timeline_item_baby_feed;
    public static final int nutrition = R.string.timeline_item_nutrition;
    public static final int kegels = R.string.timeline_item_kegels;
    public static final int medications = R.string.timeline_item_medications;
    public static final int cap = R.string.timeline_item_cap;
}
