/*
 * Names four drawables of the registration screens, each an id from this package's R class, for
 * screens that set an icon or a logo.
 */
package appresources;

/**
 * Drawables of the registration screens, by name.
 */
public abstract class DrawableResources {
    public static final int ic_arrow_back_black = R.drawable.ic_arrow_back_black;
    public static final int ic_close = R.drawable.ic_close;
    public static final int ic_dob_hero = R.drawable.ic_dob_hero;
    public static final int ovia_logo = R.drawable.ovia_logo;
}
