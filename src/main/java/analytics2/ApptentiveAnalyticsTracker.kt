/*
 * Passes events to Apptentive as engagement triggers, but only for names in a built-in list or in
 * the array the app supplies. Only the name reaches Apptentive.engage; event params are not
 * forwarded. Timed events work in two steps: onEventEnded stores a start time for an allowed name,
 * and onEvent engages the name once a start has been stored. The stored start times are not read,
 * so no duration is sent. Entries are never removed, so every later onEvent for that name engages
 * again.
 */
package analytics2

import app.analytics.Tracker
import apptentive.com.android.feedback.Apptentive
import timber.log.Timber

class ApptentiveAnalyticsTracker(appSpecificEvents: Array<String>) : Tracker {
    /**
     * Names are matched exactly and case-sensitively by sendEvent and onEventEnded; a name missing
     * here and from appSpecificEvents is ignored.
     */
    private val knownEvents: Array<String> = arrayOf("NavToHealthIntegration", "ArticleSearchResultTapped",
        "CalendarPlusTapped", "CalSummaryLogDataTapped", "CommunityMessagesPlusTapped",
        "ConversationSendMessageSendTapped", "SendMessageSendTapped", "TCMSent",
        "LearnMoreOnCoachingTapped", "CommunityAddQuestionView", "CommunityAudienceView",
        "CommunityPlusTapped", "CommunityPullRefresh", "CommunityYourPostsTapped",
        "DataEntryCustomizeDisable", "DataEntryCustomizeEnable", "DataEntryCustomizeSaved",
        "DataEntrySaved", "DataSectionSaved", "DLPInfoButtonTapped", "HPEScreenOneDisplayed",
        "HPEPersonalScreenDetails", "HPELandingUnconfirmedConsumer",
        "HPELandingConfirmedConsumer", "HPELandingOviaPlus", "HPETogglesPage", "MepCareTeamTile",
        "MepBenefitsTile", "MepViewedWithDuration", "MoreItemSelected", "MoreView",
        "NativeHealthAssessmentWelcomeShown", "NavigationCalendarTapped", "NavigationCoachingTapped",
        "NavigationCommunityTapped", "NavigationOviaPlusTapped", "NavigationHomeTapped",
        "SignUpCompleted", "SignUpFailure", "LoginFailure", "PHPDisplayed", "PHPCareTeamTapped",
        "PHPGoalExpanded", "DoctorFormSaved", "PIHealthPlanTapped", "PromptButton1Tapped",
        "PromptButton2Tapped", "PromptDismissed", "PromptSwiped", "TimelineLoaded",
        "TimelinePlusTapped", "TimelinePullRefresh", "TimelineScrolled", "TimelineArticleTapped",
        "TimelineVideoTapped", "CardsCompleted", "CardsSkipped", "HAstart", "HAcomp", "HAqd",
        "HAqsub", "HAqsk", "HAesc", "WYGCompletedInProfile", "WYGCompleted",
        "ReportPregnancyDisplayed", "ReportPregnancyConfirmed", "ReportPregnancyDenied",
        "AddPregModalDisplayed", "AddPregModalAddDetails", "AddPregModalCancelled",
        "PregDetailsDisplayed", "PregDetailsSuccess", "PregDetailsFailure", "PregDetailsCancelled",
        "@trkModalDisplayed", "@trkModalAddDetails", "@trkModalCancelled", "X@ModalDisplayed",
        "X@ModalAddDetails", "X@ModalCancelled", "PPModalDisplayed", "PPModalAddDetails",
        "PPModalCancelled", "AOTModalDisplayed", "AOTModalAddDetails", "AOTModalCancelled",
        "CTDetailsDisplayed", "CTDetailsSuccess", "CTDetailsFailure", "CTDetailsCancelled",
        "PPDetailsDisplayed", "PPDetailsSuccess", "PPDetailsFailure", "PPDetailsCancelled",
        "OviaProfileDisplayed", "OviaProfileBack", "OviaProfile@trkTapped", "OviaProfileX@Tapped",
        "OviaProfilePPTapped", "OviaProfileAOTTapped", "OviaProfilePMTTapped",
        "PregProfileDisplayed", "PregProfileBack", "PregProfile@trkTapped", "PregProfileX@Tapped",
        "PregProfilePPTapped", "PregProfileAOTTapped", "EmailVerificationDisplayed",
        "EmailVerificationCompleted", "EmailVerificationFailure", "WelcomeTryItNowTapped",
        "WelcomeLogInTapped", "CreateAccountTapped", "LogInTapped", "PlusButtonViewOviaDataTapped",
        "PlusButtonViewPregnancyDataTapped", "OviaProfileVODTapped", "OviaProfileVPDTapped",
        "ViewDataModalDisplayed", "ViewDataModalProceed", "ViewDataModalCancelled", "FNDisplayed",
        "LNDisplayed", "DOBDisplayed", "WYGDisplayed", "IRPDisplayed", "PLDisplayed", "CLDisplayed",
        "SDDisplayed", "TCIDisplayed", "OBDisplayed", "TTTCDisplayed", "HeightDisplayed",
        "WeightDisplayed", "BNDisplayed", "SDDDisplayed", "EDDDisplayed", "DOCDisplayed",
        "WPDisplayed", "ETDisplayed", "SDLPDisplayed", "DDDisplayed", "BTDisplayed", "TPDisplayed",
        "LNSubmitted", "DOBFailure", "DOBSuccess", "SDLPSubmitted", "OBSubmitted", "BNSubmitted")
    /**
     * plus returns a new array, so knownEvents stays unchanged, and each contains lookup on
     * allowedEvents scans linearly.
     */
    private val allowedEvents: Array<String> = knownEvents.plus(appSpecificEvents)
    private val timedEventStarts = HashMap<String, Long>()

    /**
     * Goes through the same allowlist as onEventEnded; params is part of the Tracker signature and
     * is not read.
     */
    override fun sendEvent(eventName: String, params: Map<String, String>) {
        if (eventName.isEmpty()) return
        // Unlisted names return before logging, so they leave no trace in the ALCHEMER log.
        if (!allowedEvents.contains(eventName)) return
        Timber.tag("ALCHEMER").d("logEvent($eventName)")
        Apptentive.engage(eventName)
    }

    override fun onEvent(eventName: String ) {
        // No allowlist check is repeated here, because onEventEnded only stores allowed names.
        if (timedEventStarts.containsKey(eventName)) {
            Timber.tag("ALCHEMER").d("logTimedEvent($eventName)")
            Apptentive.engage(eventName)
        }
    }

    // Records the start time of an allowed timed event.
    override fun onEventEnded(eventName: String) {
        if (eventName.isEmpty()) return
        if (!allowedEvents.contains(eventName)) return
        // Calling this again for the same name overwrites the earlier start time.
        timedEventStarts[eventName] = System.currentTimeMillis()
    }

    /**
     * Reported as enabled unconditionally; unlike the Amplify and debug trackers, there is no
     * constructor flag.
     */
    override val isEnabled = true
}
