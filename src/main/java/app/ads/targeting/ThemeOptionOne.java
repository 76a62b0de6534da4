package app.ads.targeting;

import welsanix.DaysFromSignupTarget;

public final class ThemeOptionOne extends DaysFromSignupTarget {
    @Override
    public String getKey() {
        return "c4";
    }
}
