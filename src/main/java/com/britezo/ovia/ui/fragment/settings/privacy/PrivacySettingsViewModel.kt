package com.britezo.ovia.ui.fragment.settings.privacy

import core.AppServices
import core.UserConfig
import com.britezo.ovia.model.enums.USState
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputViewModel
import util.BooleanValues

/**
 * Privacy settings whose visible toggles and saved payload depend on the user's country and US
 * state.
 */
class PrivacySettingsViewModel(
    repository: OviaRepository,
    private val config: UserConfig
) : SettingsInputViewModel(repository) {

    override lateinit var model: PrivacySettingsModel

    init {
        // The model is assigned before anything else in the constructor runs.
        initModel()
        initPinSettings()
    }

    override fun notifySaved(isSuccess: Boolean) {
        super.notifySaved(isSuccess)
        if (isSuccess) {
            AppServices.getInstance().invalidateCache()
            with(AppServices.getInstance()) {
                invalidateCache()
                reloadUserData()
            }
        }
    }

    override fun stringValue(data: Any?): String {
        // The same field id is returned for any data.
        return "318"
    }

    override fun valueFor(key: String, value: Any?): Any? {
        return when {
            // The primary region is checked first. A region matching both rules sends only the
            // terms value.
            PrivacyRules.isPrimaryConsentRegion(model.countryCode, model.usState.code) -> {
                buildMap {
                    put("3", BooleanValues.toApiValue(model.termsAcceptedToggle.selected as Boolean))
                }
            }
            PrivacyRules.isSecondaryConsentRegion(model.countryCode, model.usState.code) -> {
                buildMap {
                    put("1", BooleanValues.toApiValue(model.showPrivacyToggle.selected as Boolean))
                    put("2", BooleanValues.toApiValue(model.emailTrendsToggle.selected as Boolean))
                }
            }
            else -> super.valueFor(key, value)
        }
    }

    /**
     * All three toggles are written regardless of which ones are visible. A non-Boolean selected
     * value throws here.
     */
    override fun onSaved() {
        config.setTermsAccepted(model.termsAcceptedToggle.selected as Boolean)
        config.setShowPrivacy(model.showPrivacyToggle.selected as Boolean)
        config.setEmailTrends(model.emailTrendsToggle.selected as Boolean)
    }

    fun initModel() {
        val countryCode = config.userCountryCode
        val stateString = config.areaOfResidence
        val area = USState.from(stateString)
        // A missing terms value defaults to false. The other two are passed through unchanged.
        val termsAccepted = config.termsAccepted ?: false
        val showPrivacy = config.showPrivacy
        val emailTrends = config.emailTrends
        model = PrivacySettingsModel(countryCode, area, termsAccepted, showPrivacy, emailTrends)

        val toggles = listOf(model.termsAcceptedToggle, model.showPrivacyToggle, model.emailTrendsToggle)
        model.init(toggles)
        val showPositionMatch = PrivacyRules.isPrimaryConsentRegion(
            model.countryCode,
            model.usState.code
        )
        val showDualToggles = PrivacyRules.isSecondaryConsentRegion(
            model.countryCode,
            model.usState.code
        )
        // These visibilities mirror the buildPayload branches. A region matching neither rule
        // hides all three toggles.
        model.termsAcceptedToggle.setIsVisible(showPositionMatch)
        model.showPrivacyToggle.setIsVisible(showDualToggles)
        model.emailTrendsToggle.setIsVisible(showDualToggles)
    }
}
