package res;

/**
 * Drawable resource ids, fixed once at class load.
 */
public abstract class DrawableIds {
    public static final int drawableIdFirst;
    public static final int drawableIdSecond;
    public static final int drawableIdThird;

    // The back arrow of the baby-name info screen's toolbar.
    public static final int backIcon = R.drawable.ic_arrow_back_black;

    static {
        drawableIdFirst = 2131231336;
        drawableIdSecond = 2131231394;
        drawableIdThird = 2131231563;
    }
}
