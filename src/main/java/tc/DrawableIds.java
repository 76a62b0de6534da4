package tc;

import com.dordevan.ralrimex.R;

/**
 * Drawables of the host toolbar as the baby-name screens restyle it.
 */
public final class DrawableIds {

    public static final int packageLogo = R.drawable.baby_names_package_logo;
    public static final int actionBarDrawable = R.drawable.ic_arrow_back_black;

    private DrawableIds() {
    }
}
