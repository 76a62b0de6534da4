package com.britezo.ovia.application

import android.content.SharedPreferences
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.model.enums.FertilityGoal
import com.britezo.ovia.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Provides convenient access to various preferences as a Flow
 * NOTE: These are hot flows that will stay alive until the provided scope is cancelled.
 */
class OviaConfigurationFlows(private val config: AppPreferences) {

    /**
     * Emits isCommunityEligible whenever it changes
     */
    fun communityEligibilityFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("community_eligibility"),
        value = { config.isCommunityEligible },
        scope = scope
    )

    /**
     * Emits isUserEnt whenever it changes
     */
    fun userEntFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("user_is_ent"),
        value = { config.isUserEnt },
        scope = scope
    )

    /**
     * Emits isHealthAssessmentCompleted whenever it changes
     */
    fun healthAssessmentCompletedFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("is_health_assessment_completed"),
        value = { config.isHealthAssessmentCompleted },
        scope = scope
    )

    /**
     * Emits whether appMode is OVIA whenever it changes
     */
    fun appModeFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("app_mode"),
        value = { config.appMode == AppMode.OVIA },
        scope = scope
    )

    /**
     * Emits onDemandABTest whenever it changes
     */
    fun onDemandABTestFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("on_demand_a_b_test", "is_feature_enabled_63"),
        value = { config.labcorpOnDemandABTest },
        scope = scope,
        isUserPref = false
    )

    /**
     * Emits labcorp consent status whenever it changes
     */
    fun labcorpConsentStatusFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("labcorp_personalization_consent_status"),
        value = { config.labcorpPersonalizationConsentStatus },
        scope = scope
    )

    /**
     * Emits whether onboarding is passed whenever it changes
     */
    fun onboardingPassedFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("onboarding_passed"),
        value = { config.isOnboardingPassed },
        scope = scope
    )

    /**
     * Emits hasPendingNotifications whenever it changes
     */
    fun pendingNotificationsFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf(
            "hpe_form_submitted",
            "has_helpshift_notifications",
            "myq_notification_availability"
        ),
        value = {
            !(config.isHpeFormSubmitted || !AppUtils.isUsUser(config)) ||
                    config.hasHelpshiftNotifications() ||
                    config.isMyqNotificationDue &&
                    config.myqUnansweredQuestions.isNotEmpty()
        },
        scope = scope
    )


    /**
     * Emits coaching status state whenever it changes
     */
    fun coachingStatusStateFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("coaching_status_state"),
        value = { config.isCoachingStatusActive },
        scope = scope
    )

    /**
     * Emits user country code
     */
    fun userCountryCodeFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("user_country_code"),
        value = { config.userCountryCode },
        scope = scope
    )

    /**
     * Emits the fertility goal whenever it changes
     */
    fun fertilityGoalFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("fertility_goal"),
        value = { FertilityGoal.parse(config.fertilityGoal) },
        scope = scope
    )

    fun userFirstNameFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("user_first_name"),
        value = { config.userFirstName },
        scope = scope
    )

    /**
     * Emits hasBothCompleteAccounts whenever it changes
     */
    fun hasBothCompleteAccountsFlow(
        scope: CoroutineScope
    ) = getConfigFlow(
        keys = arrayOf("has_both_complete_accounts"),
        value = { config.hasBothCompleteAccounts() },
        scope = scope
    )

    /**
     * Re-emits [value] whenever one of [keys] changes in the user or device preferences.
     */
    private fun <T> getConfigFlow(
        keys: Array<String>,
        value: () -> T,
        scope: CoroutineScope,
        isUserPref: Boolean = true
    ) = callbackFlow {
        // Keys are matched exactly. A null key, which newer Android versions send on clear(),
        // matches none, so clearing emits nothing.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key in keys) {
                // send suspends, so it runs in a coroutine in scope. value() is read when that
                // coroutine runs, so it reflects the preferences at that moment, not at the
                // change.
                scope.launch {
                    // The StateFlow skips a value equal to the current one, so a change that
                    // leaves the result the same emits nothing.
                    send(value())
                }
            }
        }
        // Register and unregister must get the same isUserPref, so the listener is removed from
        // the store it was added to; false selects device preferences.
        config.registerPreferenceListener(listener, isUserPref)
        // Runs only when scope is cancelled: SharingStarted.Eagerly starts collecting at once and
        // never stops, and the initial value is computed synchronously at creation.
        awaitClose {
            config.unregisterPreferenceListener(listener, isUserPref)
        }
    }.stateIn(scope = scope, started = SharingStarted.Eagerly, initialValue = value())
}
