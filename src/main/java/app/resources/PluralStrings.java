package app.resources;

/**
 * Plural string resources, by name.
 */
public abstract class PluralStrings {

    public static final int weeks = R.plurals.weeks;
    public static final int days = R.plurals.days;
    public static final int inches = R.plurals.inches;

}
