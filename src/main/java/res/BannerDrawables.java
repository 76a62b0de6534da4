package res;

/**
 * Drawables of the community question's information banner.
 */
public abstract class BannerDrawables {
    // The info sign at the start of the banner.
    public static final int info = R.drawable.ic_info;
}
