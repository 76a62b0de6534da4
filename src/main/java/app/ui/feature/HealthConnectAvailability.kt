/*
 * Reports which health-data integration paths are on as fixed flags, with primary always true and
 * fallback always false. Availability is delegated to the integration library's checker using the
 * user's country code from preferences.
 */
package app.ui.feature

import android.content.Context
import com.dordevan.healthintegrations.healthconnect.HealthConnectAvailability as HealthConnectChecker
import com.britezo.fertility.application.FertilityPrefs

class HealthConnectAvailability {
    val isPrimaryEnabled: Boolean
        get() {
            return true
        }
    val isFallbackEnabled: Boolean
        get() {
            return false
        }

    fun isAvailable(context: Context, config: FertilityPrefs): Boolean {
        return HealthConnectChecker.isAvailable(
            context,
            config.userCountryCode
        )
    }
}
