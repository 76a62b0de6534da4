package app.ads.targeting;

import ads.targeting.PushAllowedTarget;

public final class ThemeOptionTwo extends PushAllowedTarget {

    /**
     * getKey always returns this same fixed key.
     */
    private final String themeId = "c87";

    @Override
    public String getKey() {
        return themeId;
    }

}
