/*
 * Edits up to three privacy consent toggles and shows or saves only the ones the user's country
 * and US state call for. initModel loads the stored values and sets each toggle's visibility from
 * PrivacyRules. valueFor uses the same rules to choose what goes into the save payload, and
 * onSaved writes the values back to the local config. After a successful save, the application's
 * ad state is looked at again.
 */
package com.britezo.ovia.ui.fragment.settings.privacy

import config.UserConfig
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import utils.toPropertyValue

class PrivacySettingsViewModel(
    repository: OviaRepository,
    private val config: UserConfig
) : SettingsInputViewModel(repository) {

    override lateinit var model: PrivacySettingsModel

    /**
     * The model is built before showModel runs, so showModel has data to show.
     */
    init {
        initModel()
        showModel()
    }

    override fun notifySaved(isSuccess: Boolean) {
        super.notifySaved(isSuccess)
        if (isSuccess) {
            // The consents decide whether ads are tracked and personalized, so both are looked at
            // again with the user's ad info.
            with(OviaApplication.getInstance()) {
                isAdsEnabled()
                refreshAdInfo()
            }
        }
    }

    override fun stringValue(data: Any?): String {
        return "318"
    }

    override fun valueFor(key: String, value: Any?): Any? {
        return when {
            // The rules are checked in order. If ad personalization consent applies, only consent1
            // is sent under "3", even when the data-sharing rule also holds. Otherwise, if data
            // sharing applies, consent2 and consent3 are sent under "1" and "2". If neither rule
            // applies, the base class value is used.
            PrivacyRules.requiresAdPersonalizationConsent(model.countryCode, model.usState) -> {
                buildMap {
                    put("3", toPropertyValue(model.consent1.value))
                }
            }
            PrivacyRules.requiresDataSharingConsent(model.countryCode, model.usState) -> {
                buildMap {
                    put("1", toPropertyValue(model.consent2.value))
                    put("2", toPropertyValue(model.consent3.value))
                }
            }
            else -> super.valueFor(key, value)
        }
    }

    /**
     * All three toggles are written regardless of which ones are visible.
     */
    override fun onSaved() {
        config.setAdPersonalization(model.consent1.value)
        config.setThirdPartySharing(model.consent2.value)
        config.setCommercialization(model.consent3.value)
    }

    fun initModel() {
        val countryCode = config.userCountryCode
        val area = config.userUsState
        // A missing ad personalization value defaults to false. The other two are passed through
        // unchanged.
        val termsAccepted = config.adPersonalization ?: false
        val showPrivacy = config.thirdPartySharing
        val emailTrends = config.commercialization
        model = PrivacySettingsModel(countryCode, area, termsAccepted, showPrivacy, emailTrends)

        // The toggles are registered with the model in the fixed order consent1, consent2,
        // consent3.
        val toggles = listOf(model.consent1, model.consent2, model.consent3)
        model.init(toggles)
        val showPositionMatch = PrivacyRules.requiresAdPersonalizationConsent(
            model.countryCode,
            model.usState
        )
        val showDualToggles = PrivacyRules.requiresDataSharingConsent(
            model.countryCode,
            model.usState
        )
        // consent1 depends only on the ad personalization rule. consent2 and consent3 share the
        // data-sharing rule, so they are always shown or hidden together.
        model.consent1.isVisible = showPositionMatch
        model.consent2.isVisible = showDualToggles
        model.consent3.isVisible = showDualToggles
    }
}
