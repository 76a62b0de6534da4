package app.config3;

import com.britezo.ovia.model.AlchemerInfo;

/**
 * Provides the Alchemer (Apptentive) key and signature. This build has no Alchemer account, so both
 * are empty and registration reports a failure that AlchemerInitializer only logs.
 */
public final class AlchemerConfigProvider {
    private AlchemerConfigProvider() {
    }

    public static AlchemerInfo provide() {
        return new AlchemerInfo("", "");
    }
}
