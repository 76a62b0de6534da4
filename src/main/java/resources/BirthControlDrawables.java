package resources;

/**
 * Drawable resource ids under the names the birth-control method screens use.
 */
public final class BirthControlDrawables {

    public static final int statusIcon = R.drawable.bc_status_icon;
    public static final int detailsIcon = R.drawable.bc_details_icon;

    private BirthControlDrawables() {
    }
}
