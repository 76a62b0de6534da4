package commonres;

import appresources.R;

/**
 * Plurals shared by the registration steps, by name.
 */
public abstract class CommonPlurals {
    public static final int days = R.plurals.days;
}
