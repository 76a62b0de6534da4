package com.dordevan.healthintegrations.healthconnect

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import country.CountryCheck

/**
 * Decides whether Health Connect may be offered: false whenever CountryCheck accepts the given
 * code, otherwise true for any SDK status except SDK_UNAVAILABLE, including one needing a provider
 * update.
 */
internal object HealthConnectAvailability {
    fun isAvailable(context: Context, withholdEnabledCountryCode: String?): Boolean {

        val withholdLocals = CountryCheck.isValid(withholdEnabledCountryCode)
        if (withholdLocals) {
            return false
        }
        val healthConnectStatus = HealthConnectClient.getSdkStatus(context)
        return healthConnectStatus != HealthConnectClient.SDK_UNAVAILABLE
    }
}
