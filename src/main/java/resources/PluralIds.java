package resources;

/**
 * Plural string resource ids under the names the birth-control screens use.
 */
public final class PluralIds {

    public static final int durationYears = R.plurals.duration_years;
    public static final int ringFreeDays = R.plurals.bc_ring_free_days;
    public static final int patchFreeDays = R.plurals.bc_patch_free_days;

    private PluralIds() {
    }
}
