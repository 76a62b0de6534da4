/*
 * Wraps a SnapLayoutInfoProvider so that its approach offset is always zero, while each snap
 * offset still comes from the wrapped provider. provideSnapLayoutInfo only applies the wrapper.
 */
package app.compose.util;

import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider;

public abstract class SnapLayoutUtils {
    private static final SnapLayoutInfoProvider wrapProvider(final SnapLayoutInfoProvider provider) {
        return new SnapLayoutInfoProvider() {
            @Override
            public float calculateApproachOffset(float velocity, float decayOffset) {
                // Zero is returned whatever the velocity or decay offset, so no approach distance
                // comes before the snap.
                return 0.0f;
            }

            @Override
            public float calculateSnapOffset(float velocity) {
                return provider.calculateSnapOffset(velocity);
            }
        };
    }

    public static final SnapLayoutInfoProvider provideSnapLayoutInfo(SnapLayoutInfoProvider snapProvider) {
        return wrapProvider(snapProvider);
    }
}
