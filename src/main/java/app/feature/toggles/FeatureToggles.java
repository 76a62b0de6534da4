/*
 * Keeps feature on/off flags in SharedPreferences, one boolean per feature id, under a key made
 * from a fixed prefix plus the id.
 */
package app.feature.toggles;

import android.content.SharedPreferences;

import kotlin.Pair;

public abstract class FeatureToggles {
    public static final boolean isFeatureEnabled(SharedPreferences $this$isFeatureEnabled, int featureId) {
        return readToggle($this$isFeatureEnabled, featureId);
    }

    public static final void setFeatureEnabled(SharedPreferences $this$setFeatureEnabled, Pair toggle) {
        writeToggle($this$setFeatureEnabled, toggle);
    }

    private static final String toggleKey(int featureId) {
        // Id 12 gives key_feature_toggle_12, and reads and writes share this method so they hit
        // the same entry.
        return "key_feature_toggle_" + featureId;
    }

    private static final boolean readToggle(SharedPreferences $this$readToggle, int featureId) {
        // A feature that was never written reads as disabled.
        return $this$readToggle.getBoolean(toggleKey(featureId), false);
    }

    // The pair holds the feature id and its enabled state.
    private static final void writeToggle(SharedPreferences $this$writeToggle, Pair toggle) {
        // The first value must be a Number, or the cast throws ClassCastException.
        String key = toggleKey(((Number) toggle.getFirst()).intValue());
        SharedPreferences.Editor editor = $this$writeToggle.edit();
        // The second value is unboxed, so a null there throws NullPointerException.
        editor.putBoolean(key, (Boolean)toggle.getSecond());
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply();
    }
}
