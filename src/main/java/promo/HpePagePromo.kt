/*
 * Promo delegate keyed "hpe_page". It is enabled only for users AppUtils counts as US, when remote
 * config turns on the plus badge and the form has not been submitted.
 */
package promo

import app.config.RemoteConfig
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.utils.AppUtils

class HpePagePromo(
        private val firebaseRemoteConfig: RemoteConfig,
        private val configuration: AppPreferences
) : PromoDelegate() {

    private val pageKey: String = "hpe_page"

    override fun key(): String {
        return pageKey
    }

    override fun isEnabled(): Boolean {
        // All three checks must hold and are evaluated left to right, stopping at the first false
        // one.
        return AppUtils.isUsUser(configuration)
                && firebaseRemoteConfig.isPlusBadgeEnabled
                && !configuration.isHpeFormSubmitted
    }
}
