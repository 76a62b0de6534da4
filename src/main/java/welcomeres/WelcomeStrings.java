package welcomeres;

import appresources.R;

/**
 * Strings of the sign-up benefit step, by name.
 */
public abstract class WelcomeStrings {
    public static final int ovia_plus_label = R.string.ovia_plus_label;
    public static final int ovia_plus_info = R.string.ovia_plus_info;
}
