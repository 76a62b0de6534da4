/*
 * Drives the settings screen: visibility flags are computed once from preferences when the state
 * is built, subscription counts load at creation, and clicks become SettingsAction events on
 * mutableProgress. A single SettingsState instance is shared, so field writes reach any holder of
 * getState(). mutableState receives Success with that state only after both counts arrive. Account
 * reset and data privacy export requests run in safeLaunch and report failure as an action.
 */
package com.britezo.ovia.ui.fragment.settings

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.StartWeekOn
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent.ShowContentEvent
import country.CountryCheck

class SettingsViewModel(
    private val repository: OviaRepository,
    private val config: AppPreferences,
    showHealthConnect: Boolean,
    showResetAccount: Boolean,
    private val resetTimeline: Boolean
) : AbstractViewModel() {

    /**
     * showUsState needs all four conditions: app mode is not parenting, isUserEnt is false, the
     * user is a US user, and CountryCheck is not eligible for the stored country and state.
     */
    private val settingsState: SettingsState = SettingsState(
        showHealthConnect = showHealthConnect,
        showResetAccount = showResetAccount,
        showDataPrivacy = !AppUtils.isUsUser(config),
        showUsState = config.appMode != AppMode.PARENTING && !config.isUserEnt && AppUtils.isUsUser(
            config
        ) && !CountryCheck.isEligible(config.userCountryCode, config.userUsState),
        showPregnancyOptions = config.appMode == AppMode.PREGNANCY
    )

    init {
        loadSubscriptionCounts()
    }

    fun onLogOutClicked() {
        mutableProgress.value = ShowContentEvent(SettingsAction.LogOut)
    }

    fun onResetAccountClicked() {
        mutableProgress.value =
            ShowContentEvent(SettingsAction.ResetAccount(config.appMode == AppMode.PREGNANCY))
    }

    fun onResetAccountOkButtonClicked() {
        viewModelScope.safeLaunch(onError = { _, _ ->
            mutableProgress.value = ShowContentEvent(SettingsAction.ResetAccountSuccess(isSuccess = false))
        }) {
            // If resetAccount throws, onError sends ResetAccountSuccess(false) and the reset flag
            // is not stored.
            repository.resetAccount()
            // The account-reset flag is stored only when the constructor's resetTimeline is true,
            // but the success event is sent either way.
            if (resetTimeline) {
                config.setAccountReset(true)
            }
            mutableProgress.value =
                ShowContentEvent(SettingsAction.ResetAccountSuccess(isSuccess = true))
        }
    }

    fun refreshUserInfo() {
        // Reads preferences synchronously; a null avatar becomes an empty string, matching the
        // initial value.
        settingsState.avatarUrl = config.avatarUrl.orEmpty()
        settingsState.isSyncEnabled = config.hasPin()
        settingsState.startWeekOn = StartWeekOn.fromInt(config.startWeekOn)
    }

    fun updateEmailSubscriptionCount(count: Int?) {
        settingsState.emailSubscriptionCount = count ?: 0
    }

    fun updatePushSubscriptionCount(count: Int?) {
        settingsState.pushSubscriptionCount = count ?: 0
    }

    fun getState(): SettingsState {
        return settingsState
    }

    /**
     * The counts are fetched one after the other; if either call throws, the updates and the
     * Success state below are skipped.
     */
    fun loadSubscriptionCounts() {
        viewModelScope.safeLaunch {
            val emailCount = repository.getEmailSubscriptionCount()
            val pushCount = repository.getPushNotificationSubscriptionCount()

            updateEmailSubscriptionCount(emailCount)
            updatePushSubscriptionCount(pushCount)
            mutableState.value = UiState.Success(SettingsContent.Loaded(getState()))
        }
    }

    fun onDataExportClicked() {
        val email = config.userEmail
        mutableProgress.value = ShowContentEvent(SettingsAction.DataExport(email))
    }

    fun onDataPrivacyOkButtonClicked(property: Int) {
        // onStart is null here, and failure posts DataPrivacyError, while success posts no event.
        viewModelScope.safeLaunch(onStart = null, onError = { _, _ ->
            mutableProgress.value = ShowContentEvent(SettingsAction.DataPrivacyError)
        }) {
            repository.dataPrivacyExportRequest(property)
        }
    }

    fun onHowIsDataUsedClicked() {
        val email = config.userEmail
        mutableProgress.value = ShowContentEvent(SettingsAction.HowIsDataUsed(email))
    }
}
