/*
 * Maps an IntegrationType to a fresh integration object for the sync worker.
 */
package com.dordevan.healthintegrations

import com.dordevan.healthintegrations.googlefit.GoogleFitIntegration
import com.dordevan.healthintegrations.healthconnect.HealthConnectIntegration

class IntegrationFactory {
    /**
     * The when has no else, so each new IntegrationType constant must be mapped here to compile.
     */
    fun create(type: IntegrationType): HealthIntegrationProvider = when (type) {
        IntegrationType.GOOGLE_FIT -> GoogleFitIntegration()
        IntegrationType.HEALTH_CONNECT -> HealthConnectIntegration()
    }
}
