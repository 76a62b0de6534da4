package analytics;

import com.britezo.ovia.R;

/**
 * Colour resource ids that BaseElementMapper gives to dynamic layout items of branded screens.
 */
public final class Colors {

    public static final int BRANDING = R.color.brand_primary_medium;
    public static final int BRANDED_ICON = R.color.brand_accent;
    public static final int BRANDED_HEADER = R.color.brand_primary_light_inverse;
    public static final int DEFAULT_TEXT = R.color.text_dark;
    public static final int TEXT = R.color.text_dark;

    private Colors() {
    }
}
