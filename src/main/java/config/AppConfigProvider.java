package config;

import com.dordevan.healthintegrations.IntegrationType;

import java.util.Collections;
import java.util.List;

/**
 * Provides the health integrations the app syncs with: Health Connect.
 */
public abstract class AppConfigProvider {
    public static List<IntegrationType> provide() {
        return Collections.singletonList(IntegrationType.HEALTH_CONNECT);
    }
}
