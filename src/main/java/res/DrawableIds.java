package res;

/**
 * Drawable resource ids, fixed once at class load.
 */
public abstract class DrawableIds {
    public static final int drawableIdFirst;
    public static final int drawableIdSecond;
    public static final int drawableIdThird;

    static {
        drawableIdFirst = 2131231336;
        drawableIdSecond = 2131231394;
        drawableIdThird = 2131231563;
    }
}
