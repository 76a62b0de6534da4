package app.ads.targeting;

import welsanix.DaysFromSignupTarget;

public final class ThemeOptionOne extends DaysFromSignupTarget {
    /**
     * Republishes the inherited TYPE under this class's own name.
     */
    public static final int THEME_TYPE = TYPE;

    @Override
    public String getKey() {
        return "c4";
    }
}
