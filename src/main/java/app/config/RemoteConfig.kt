/*
 * Serves feature settings from a private ConfigStore that saveConfig fills with fixed values, so
 * string and flag getters give empty strings and false until it runs. The interstitial interval
 * and order come from the interstitialConfig object, not from its JSON copy in the store.
 */
package app.config

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.firebase.HpeInterstitialConfig
import com.squareup.moshi.Moshi
import text.toSnakeCase

class RemoteConfig(private val appConfig: AppPreferences, private val moshi: Moshi) {
    private val store = ConfigStore()
    private var interstitialConfig = HpeInterstitialConfig()
    val careTeamImageUrl: String
        get() = store.getString("ovia_care_team_image_url")

    fun saveConfig() {
        // Only a US country code, in any letter case, replaces the interstitial config; otherwise
        // the earlier value, at first the default instance, is kept and serialized as it is.
        if ("US".equals(appConfig.userCountryCode, ignoreCase = true)) {
            interstitialConfig = HpeInterstitialConfig(2, listOf(1, 2, 3, 4))
        }
        store.putString("ovia_care_team_image_url", "")
        store.putBoolean("ovia_plus_badge_enabled", true)
        val json = moshi.adapter(HpeInterstitialConfig::class.java).toJson(interstitialConfig)
        store.putString("hpe_interstitial", json)
    }

    val displayInterval: Int
        get() = interstitialConfig.displayInterval

    val interstitialOrder: List<Int>
        get() = interstitialConfig.interstitialOrder

    /**
     * Reads "is_new_" plus the snake-cased tag; saveConfig stores no key with that prefix, so this
     * gives false.
     */
    fun isNewTag(tag: String): Boolean {
        return store.getBoolean("is_new_" + tag.toSnakeCase())
    }

    val isPlusBadgeEnabled: Boolean
        get() = store.getBoolean("ovia_plus_badge_enabled")

    /** The clinic pre-screen questions as a JSON list of strings; empty when none are set. */
    fun getQuestionsJson(): String = store.getString("covid_screener_questions")
}
