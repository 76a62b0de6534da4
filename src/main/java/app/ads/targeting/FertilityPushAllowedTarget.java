/*
 * Supplies a fixed ad-manager key as its targeting key and leaves all other behaviour to the
 * parent push-allowed target.
 */
package app.ads.targeting;

import ads.targeting.PushAllowedTarget;

public final class FertilityPushAllowedTarget extends PushAllowedTarget {

    private final String adManagerKey = "c87";

    @Override
    public String getKey() {
        return adManagerKey;
    }

}
