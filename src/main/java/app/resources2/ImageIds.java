package app.resources2;

/**
 * Resource identifiers.
 */
public abstract class ImageIds {
    /**
     * These are compile-time constants, so callers inline them and need recompiling after any
     * change.
     */
    public static final int ID_1 = 2131230935;
    public static final int ID_2 = 2131231221;
    public static final int ID_3 = 2131231234;
    public static final int ID_4 = 2131231649;
    /** The birth-report success screen's congratulations image, parenting app icon and store badge. */
    public static final int congratsGif = app.resources.R.drawable.preg_congrats_image;
    public static final int parentingAppIcon = app.resources.R.drawable.preg_parenting_app_icon;
    public static final int googlePlayBadge = app.resources.R.drawable.preg_google_play_badge;
}
