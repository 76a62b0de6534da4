/*
 * Sends the days-from-signup ad target under the fixed key "c4".
 */
package app.ads.targeting;

import ads.targeting.DaysFromSignupTarget;

public final class FertilityDaysFromSignupTarget extends DaysFromSignupTarget {
    @Override
    public String getKey() {
        return "c4";
    }
}
