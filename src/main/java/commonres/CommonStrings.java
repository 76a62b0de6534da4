package commonres;

import appresources.R;

/**
 * Strings shared by the registration steps, by name.
 */
public abstract class CommonStrings {
    public static final int cycle_length = R.string.cycle_length;
    public static final int cycle_length_unknown = R.string.cycle_length_unknown;
    public static final int cycle_length_help = R.string.cycle_length_help;
    public static final int pregnancy_height = R.string.pregnancy_height;
}
