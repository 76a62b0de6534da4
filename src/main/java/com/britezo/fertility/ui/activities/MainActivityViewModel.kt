/*
 * Holds the main screen's state: it exposes read-only StateFlows built from the configuration
 * flows, a flag for unread coaching messages, and an on-demand UI model that combines three
 * sources. Creating the view model starts two Firebase requests (the messaging token and the
 * installation id) when the preferences report a push token. It also starts a coroutine that
 * copies the dynamic menu items and community phrases from the repository into the preferences. UI
 * actions are sent to the activity as ViewEvents written to mutableProgress.
 */
package com.britezo.fertility.ui.activities

import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.dordevan.helpshiftwrapper.HelpshiftWrapper
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaConfigurationFlows
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.model.enums.OnDemandUiModel
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ViewEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.fcm.injection.PushNotificationHandler
import timber.log.Timber

class MainActivityViewModel(
    private val config: AppPreferences,
    private val helpshiftWrapper: HelpshiftWrapper,
    private val repository: OviaRepository,
    configFlows: OviaConfigurationFlows,
) : AbstractViewModel() {

    /**
     * This is the private writable backing for the unread flag exposed below. It reads false until
     * checkCoachingMessages has fetched a value.
     */
    private val hasUnreadCoachingMessagesFlow = MutableStateFlow(false)
    val hasUnreadCoachingMessages = hasUnreadCoachingMessagesFlow.asStateFlow()
    /**
     * Each of these flows is built by configFlows with viewModelScope passed in.
     */
    val coachingStatus = configFlows.coachingStatusStateFlow(viewModelScope)
    val communityEligibility = configFlows.communityEligibilityFlow(viewModelScope)
    val userEnt = configFlows.userEntFlow(viewModelScope)
    val healthAssessment = configFlows.healthAssessmentCompletedFlow(viewModelScope)
    val appMode = configFlows.appModeFlow(viewModelScope)
    val pendingNotifications = configFlows.pendingNotificationsFlow(viewModelScope)
    val fertilityGoal = configFlows.fertilityGoalFlow(viewModelScope)
    val hasBothCompleteAccounts = configFlows.hasBothCompleteAccountsFlow(viewModelScope)
    val userFirstName = configFlows.userFirstNameFlow(viewModelScope)

    /**
     * This recomputes whenever the A/B test, the goal or the consent status emits. The link is
     * asked of the A/B test with the stored country code and US state, and it falls back to an
     * empty string when the test is null.
     */
    val labcorpOnDemand: StateFlow<OnDemandUiModel> =
        combine(
            configFlows.onDemandABTestFlow(viewModelScope),
            fertilityGoal,
            configFlows.labcorpConsentStatusFlow(viewModelScope),
        ) { abTest, fertilityGoal, consentStatus ->
            val link = abTest?.getLink(
                config.userCountryCode,
                config.userUsState,
                consentStatus,
                fertilityGoal,
            ).orEmpty()
            // Because of Eagerly sharing, the value is readable at once. Before the first
            // combination it holds an initial model built from the stored preferences, with the
            // stored goal string parsed by FertilityGoal.parse.
            OnDemandUiModel(abTest, link)
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            OnDemandUiModel(
                config.labcorpOnDemandABTest,
                config.labcorpOnDemandABTest?.getLink(
                    config.userCountryCode,
                    config.userUsState,
                    config.labcorpPersonalizationConsentStatus,
                    FertilityGoal.parse(config.fertilityGoal),
                ).orEmpty(),
            ),
        )

    /**
     * Both calls only start asynchronous work, so init returns before any token, id or menu data
     * has arrived.
     */
    init {
        requestFirebaseTokens()
        setConfigValues()
    }

    /**
     * Requests the FCM token and the Firebase installation id
     */
    private fun requestFirebaseTokens() {
        Timber.tag("OVIA_FIREBASE")
            .d("Checking if we should request FCM token")
        // Neither the token nor the install id is requested unless the preferences report a push
        // token.
        if (config.hasPushToken()) {
            Timber.tag("OVIA_FIREBASE")
                .d("Requesting Firebase token")
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                this.handleMessagingToken(
                    task,
                )
            }
            Timber.tag("OVIA_FIREBASE")
                .d("Requesting Firebase Install id")
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task: Task<String> ->
                this.handleInstallationId(
                    task,
                )
            }
        }
    }

    /**
     * On success, the token goes to a new PushNotificationHandler along with the wrapper. On
     * failure, only the exception message is logged and nothing is retried.
     */
    private fun handleMessagingToken(task: Task<String>) {
        if (task.isSuccessful) {
            val token = task.result
            PushNotificationHandler().handleNewToken(token, helpshiftWrapper)
        } else {
            val e: Exception? = task.exception
            Timber.tag("OVIA_FIREBASE")
                .d("Failed to get Firebase Messaging token\nException: ${e?.message}")
        }
    }

    private fun handleInstallationId(task: Task<String>) {
        if (task.isSuccessful) {
            val id = task.result
            Timber.tag("OVIA_FIREBASE")
                .d("New install id received: $id")
            // The id is stored only on success. A failed task leaves any earlier firebaseInstallId
            // in place.
            config.firebaseInstallId = id
        } else {
            Timber.d("Failed to get Firebase Instance ID")
        }
    }

    private fun setConfigValues() {
        viewModelScope.safeLaunch {
            // The calls run in sequence, so if fetching the menu items throws, neither preference
            // is written by this launch.
            val moreItemsList = repository.getDynamicMoreMenuItems()
            config.dynamicMoreMenuList = moreItemsList
            config.communityPhrases = repository.getCommunityBannerPhrases()
        }
    }

    fun onDismissEvent() {
        // Dismissal is reported as the generic ErrorEvent rather than as its own event type.
        mutableProgress.value = ViewEvent.ErrorEvent
    }

    fun onBirthReportEvent() {
        mutableProgress.value = ViewEvent.ShowContentEvent(
            BirthReportDialogEvents.BirthReportDialog.INSTANCE,
        )
    }

    /**
     * Each call fetches again. Because a StateFlow skips a value equal to its current one,
     * collectors only see changes.
     */
    fun checkCoachingMessages() {
        viewModelScope.safeLaunch {
            hasUnreadCoachingMessagesFlow.emit(repository.getHasUnreadCoachingMessages())
        }
    }

    /**
     * Source of the pending notifications, or an empty string when there is none.
     */
    fun notificationSource(): String = when {
        // Branch order matters. With no pending notifications, the result is empty no matter what
        // else holds. Otherwise the "hpe_page" check wins: a US user whose form is unsubmitted
        // gets "hpe_page" even if the third branch would also match.
        !pendingNotifications.value -> ""
        !config.isHpeFormSubmitted && AppUtils.isUsUser(config) -> "hpe_page"
        config.hasHelpshiftNotifications() -> "helpshift"
        else -> ""
    }
}
