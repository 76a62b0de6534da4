package res;

/**
 * Plural resource ids under the names the provider search uses.
 */
public final class PluralIds {

    public static final int search_results = R.plurals.search_results;

    private PluralIds() {
    }
}
