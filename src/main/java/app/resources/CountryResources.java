package app.resources;

/**
 * String resources, by name; each field is the id of the string of the same name in snake case.
 */
public abstract class CountryResources {

    public static final int noScoreLabel = R.string.no_score_label;
    public static final int lowScoreLabel = R.string.low_score_label;

}
