package analytics;

import android.view.ViewGroup;

/**
 * Layout sizes (layout params) and weights that BaseElementMapper gives to styled layout items.
 */
public final class Dimens {

    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int FULL_SIZE = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int ZERO = 0;
    public static final int HEADER = 1;
    public static final int WEIGHT_SUBELEMENT = 1;
    public static final int WEIGHT_TITLE = 2;

    private Dimens() {
    }
}
