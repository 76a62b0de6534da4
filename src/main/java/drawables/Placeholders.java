package drawables;

import res.R;

/**
 * Drawables shown while an image of the birth-report screens loads.
 */
public final class Placeholders {

    public static final int congratsPlaceholder = R.drawable.preg_congrats_placeholder;

    private Placeholders() {
    }
}
