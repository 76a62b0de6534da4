package app.config3;

import com.dordevan.healthintegrations.HealthIntegrationProvider;
import com.dordevan.healthintegrations.healthconnect.HealthConnectIntegration;

import java.util.Collections;
import java.util.List;

/**
 * Provides the health integrations FertilityApplication syncs once Health Connect consent is given.
 */
public final class ItemListProvider {
    private ItemListProvider() {
    }

    public static List<HealthIntegrationProvider> provide() {
        return Collections.singletonList(new HealthConnectIntegration());
    }
}
