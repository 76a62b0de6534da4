/*
 * Routes incoming deep-link URIs to in-app screens and supplies the home, auth, inbox and parent
 * intents that this activity overrides from IntentFilterActivityBase. handleUri lets the base
 * class try each URI first. It then switches on the URI host and reads path segments, query
 * parameters and flags from the injected FertilityPrefs (app mode, eligibility, coaching and
 * health-product state) to pick a destination. Most branches build an ordered array of intents,
 * parent screens first and target last, and pass it to startActivitiesOrRun together with a lambda
 * that calls one of the private helpers at the bottom. Each of those helpers starts a single
 * screen. A branch returns true once it has started something and false to decline the URI, so
 * hosts gated by mode or eligibility report false rather than opening a screen.
 */
package com.britezo.fertility.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.article.list.ArticlesByCategoryFragment
import app.analytics.Analytics
import com.dordevan.articles.ui.ArticlesFragment
import com.dordevan.fentavia.ui.FentaViaActivity
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment
import com.dordevan.checklists.ChecklistFragment
import com.dordevan.coaching.ui.CoachingActivity
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment
import com.dordevan.community.ui.CommunityHomeFragment
import com.dordevan.community.ui.question.CommunityQuestionFragment
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.ui.AppointmentActivity
import com.dordevan.healthintegrations.healthconnect.HealthConnectAvailability
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivity
import com.dordevan.healthplan.HealthPlanFragment
import com.dordevan.healthplan.BaseHealthcareInfoFragment
import com.dordevan.logperiod.ui.LogPeriodFragment
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivity
import com.dordevan.welcome.ui.NewWelcomeActivity
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.nativehealth.activity.HealthHolderActivity
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaNetworkUtils
import com.britezo.ovia.timeline.ui.TimelineFragment
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.OviaVideoActivity
import com.britezo.ovia.utils.UriUtils
import text.parseLocalDateOrNull
import expandedsearch.ProviderExpandedSearchFragment
import providerlocations.ProviderLocationsFragment
import search.ProviderSearchFragment
import app.browser.WebViewFragment
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar
import javax.inject.Inject

/**
 * Holds no routing state of its own apart from the injected config. Every decision reads
 * FertilityPrefs at the moment a URI is handled, so a change to app mode or eligibility takes
 * effect on the next link without any caching here.
 */
class IntentFilterActivity : IntentFilterActivityBase() {

    /**
     * Injected preferences read by the overrides and most routing branches. As a lateinit property
     * it throws if read before injection has run, so none of the overrides below may be called
     * earlier than that.
     */
    @Inject
    lateinit var config: FertilityPrefs

    /**
     * Hosts that handleUri refuses outside AppMode.OVIA. In any other mode a URI with one of these
     * hosts returns false before the host switch, so the chart, cycle-insights, birth-control
     * setup and profile, report-pregnancy and bulk-edit-period branches only ever run in OVIA
     * mode. The match is exact and case-sensitive: "Chart" is not blocked here and then finds no
     * branch at all.
     */
    private val restrictedHosts = arrayOf(
        "report-pregnancy",
        "chart",
        "cycle-insights",
        "birth-control-setup",
        "birth-control-profile",
        "bulk-edit-period"
    )

    /**
     * Picks the name of the screen treated as home: "MyOviaPlusFragment" for isUserEnt users and
     * "HealthFragment" for everyone else. homeIntent and two health cases in handleUri share it,
     * so changing it moves all three.
     */
    protected fun getHomeFragmentName(): String {
        return if (config.isUserEnt) "MyOviaPlusFragment" else "HealthFragment"
    }

    /**
     * Built fresh on each read, so it follows the current isUserEnt value rather than the value at
     * the time the activity was created.
     */
    override val homeIntent: Intent
        get() = MainActivity.launcher.createIntent(this, getHomeFragmentName())

    /**
     * @param conversationId if it holds a numeric id will open that specific conversation
     * @return opens the conversation list or opens the conversation denoted by [conversationId]
     */
    override fun getMessageIntent(conversationId: String?): Intent {
        // Only ids that parse as Long select a conversation. "42" gives arguments for conversation
        // 42, while null, "" or "abc" give null args, and getInboxIntent then opens the plain
        // inbox.
        val args = conversationId?.toLongOrNull()?.let { CoachingInboxFragment.ARGS.fromId(this, it) }
        return getInboxIntent(args)
    }

    /**
     * Chooses the host activity for the inbox from the coaching state. With isCoachingStatusActive
     * the inbox opens inside MainActivity, otherwise inside CoachingActivity. The same args
     * bundle, possibly null, goes to either.
     */
    override fun getInboxIntent(args: Bundle?): Intent {
        return if (config.isCoachingStatusActive) {
            MainActivity.launcher.createIntent(
                this,
                "CoachingInboxFragment",
                args
            )
        } else {
            CoachingActivity.createIntent(
                this,
                "CoachingInboxFragment",
                args
            )
        }
    }

    override fun getComposeMessageIntent(
        message: String?,
        source: String?,
        senderCategory: String?
    ): Intent {
        // Wraps the draft message, its source and its sender category in inbox arguments and
        // reuses getInboxIntent. A composed message therefore lands in the same host activity as a
        // plain inbox link.
        val args = CoachingInboxFragment.ARGS.fromMessage(this, message, source, senderCategory)
        return getInboxIntent(args)
    }

    /**
     * Routing for users who are not signed in goes to NewWelcomeActivity. No extras from the
     * incoming URI are carried over.
     */
    override val authIntent: Intent
        get() = NewWelcomeActivity.createIntent(this)

    /**
     * Up navigation from this activity always targets the timeline inside MainActivity, whatever
     * the app mode or the host that was handled.
     */
    override fun getSupportParentActivityIntent(): Intent {
        return MainActivity.launcher.createIntent(
            this,
            "TimelineFragment", null, true
        )
    }

    /**
     * A null checklistTitle becomes an empty string through orEmpty, so
     * ChecklistFragment.newArguments receives "" instead of null.
     */
    override fun openChecklist(checklistId: Int, checklistTitle: String?) {
        BaseFragmentHolderActivity.launchWithArguments(
            this,
            "ChecklistFragment",
            ChecklistFragment.newArguments(checklistId, checklistTitle.orEmpty())
        )
    }

    /**
     * Returns true when the base class or this class started a screen for the URI and false when
     * it declines it. The order of steps matters. The base class sees every URI first, then null
     * or host-less URIs are rejected, then restrictedHosts applies outside OVIA mode, and only
     * then does the host switch run. Moving the restricted check below the switch would let
     * blocked hosts through.
     */
    override fun handleUri(uri: Uri?): Boolean {
        if (super.handleUri(uri)) {
            return true
        }

        // A null URI, or one without a host, cannot be routed by host, so both cases return false
        // without starting anything.
        val data = uri ?: return false
        val host = data.host
        if (host.isNullOrBlank()) {
            return false
        }

        // Read once and reused by many branches. Most branches that check it return false in OVIA
        // mode. doctor-info and timeline instead use it to choose between two variants.
        val appModeOvia = config.appMode == AppMode.OVIA
        if (!appModeOvia && restrictedHosts.contains(host)) {
            return false
        }

        when (host) {
            "calendar" -> {
                // A missing, blank or unparseable date keeps the current moment. If parseCalendar
                // returns null, the elvis falls back to the Calendar.getInstance() value, so the
                // calendar still opens, scrolled to now instead of the requested day.
                val param = data.getQueryParameter("date")
                var timeToScroll = Calendar.getInstance()
                if (!param.isNullOrBlank()) {
                    timeToScroll = DateTimeUtils.parseCalendar(param) ?: timeToScroll
                }
                // Opens with no parent stack. The calendar is a MainActivity screen, so only the
                // scroll position in epoch milliseconds is passed on.
                startActivity(
                    MainActivity.launcher.createIntent(
                        this,
                        "FertilityCalendarFragment",
                        FertilityCalendarFragment.createArgs(timeToScroll.timeInMillis)
                    )
                )
                return true
            }

            "data-entry" -> {
                // The last path segment selects the entry type, e.g. data-entry/note gives "note".
                // Every segment handled in the inner when returns from it. Any other segment,
                // including null, falls through to the generic log page below.
                val itemName = data.lastPathSegment
                when (itemName) {
                    "note" -> {
                        // Returning false here ends handling for OVIA mode instead of falling
                        // through to the generic log page.
                        if (appModeOvia) return false
                        // The value 501 is passed unchanged to
                        // AddEntryDelegateActivity.createWithDate. The milestone branch below
                        // passes 502, and that value is the only difference between the two
                        // branches.
                        startActivity(
                            AddEntryDelegateActivity
                                .createWithDate(this, 501)
                        )

                        return true
                    }

                    "milestone" -> {
                        if (appModeOvia) return false
                        startActivity(
                            AddEntryDelegateActivity
                                .createWithDate(this, 502)
                        )
                        return true
                    }

                    "doc-appt" -> {
                        if (appModeOvia) return false
                        // Prefills the appointment with today's date at hour 10, minute 0, second
                        // 0. The date comes from the device clock when the link is handled, and
                        // nothing is read from the URI.
                        val nextDate = LocalDateTime.now().withHour(10).withMinute(0).withSecond(0)
                        val appointment = Appointment(nextDate)
                        startActivity(
                            AppointmentActivity
                                .createIntent(this, appointment, false)
                        )
                        return true
                    }

                    "customize" -> {
                        // customize has no mode check, so it is handled in OVIA mode too. The
                        // stack is the log page with the customize screen on top. The lambda opens
                        // only the customize screen.
                        startActivitiesOrRun(
                            arrayOf(
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "NewLogPageFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "CustomizeLogPageFragment"
                                )
                            )
                        ) { openCustomizeLogPage(this) }
                        return true
                    }

                    "kick-counter" -> {
                        if (appModeOvia) return false
                        // The kick counter and the contraction timer share the same shape.
                        // MoreFragment inside MainActivity is the root, the tool screen goes on
                        // top, and the lambda opens only the tool screen.
                        startActivitiesOrRun(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this,
                                    "MoreFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "KickCounterFragment"
                                )
                            )
                        ) { openKickCounter(this) }
                        return true
                    }

                    "contraction-timer" -> {
                        if (appModeOvia) return false
                        // Same two-level stack as kick-counter, with ContractionTimerFragment as
                        // the top screen and openContractionTimer as the lambda.
                        startActivitiesOrRun(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this,
                                    "MoreFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "ContractionTimerFragment"
                                )
                            )
                        ) { openContractionTimer(this) }
                        return true
                    }
                }
                // The date must match yyyy-MM-dd exactly. A missing parameter and a parse failure,
                // where parseLocalDateOrNull gives null, both fall back to today through the elvis
                // operator.
                val appointmentDate = data.getQueryParameter("date")?.let {
                    it.parseLocalDateOrNull("yyyy-MM-dd")
                } ?: LocalDate.now()

                // Starts at -1 when section_id is missing or not an integer. For example,
                // section_id=abc gives -1 and section_id=7 gives 7.
                var sectionId = data.getQueryParameter("section_id")?.toIntOrNull() ?: -1
                // In PREGNANCY mode a listed segment name overrides any section_id from the query,
                // so data-entry/weight?section_id=7 ends with 23. Unlisted segments, and every
                // segment in other modes, keep the query value or -1.
                if (config.appMode == AppMode.PREGNANCY && itemName != null) {
                    when (itemName) {
                        "activity" -> sectionId = 26
                        "weight" -> sectionId = 23
                        "nutrition" -> sectionId = 24
                        "moods" -> sectionId = 12
                        "sleep" -> sectionId = 22
                        "blood-pressure" -> sectionId = 21
                        "symptoms" -> sectionId = 13
                        "medication" -> sectionId = 27
                    }
                }

                // The log page opens without a parent stack through launchWithArguments, using the
                // resolved date and section id.
                val args = NewLogPageFragment.createArgs(appointmentDate, sectionId)
                BaseFragmentHolderActivity.launchWithArguments(
                    this, "NewLogPageFragment", args
                )
                return true
            }

            "settings" -> {
                // The when expression is the return value, and each settings sub-branch yields
                // true. The one exception is report-birth, which returns false from handleUri
                // directly in OVIA mode.
                return when (data.lastPathSegment) {
                    "push-notifications" -> {
                        // Three-level stack: MoreFragment in MainActivity, then Settings, then the
                        // target. The email sub-branch below uses the same chain.
                        startActivitiesOrRun(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this,
                                    "MoreFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "SettingsFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "PushNotificationsFragment"
                                )
                            )
                        ) { openPushNotifications(this) }
                        true
                    }

                    "email" -> {
                        startActivitiesOrRun(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this, "MoreFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this, "SettingsFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this, "EmailSettingsFragment"
                                )
                            )
                        ) { openEmailSettings(this) }
                        true
                    }

                    "report-birth" -> {
                        // Unlike the top-level report-birth host, this stack starts at
                        // ProfileFragment with no MainActivity root, and its lambda is
                        // openBirthReportFromSettings.
                        if (appModeOvia) {
                            return false
                        }
                        startActivitiesOrRun(
                            arrayOf(
                                BaseFragmentHolderActivity.createIntent(
                                    this, "ProfileFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this, "CyvaLorFragment"
                                )
                            )
                        ) { openBirthReportFromSettings(this) }
                        true
                    }

                    else -> {
                        // Any other segment, including none, lands on the settings screen itself
                        // over MoreFragment.
                        startActivitiesOrRun(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this,
                                    "MoreFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "SettingsFragment"
                                )
                            )
                        ) { openSettings(this) }
                        true
                    }
                }
            }

            "myq" -> {
                // No mode check: myq is routed in every app mode.
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this, "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this, "MyQFragment"
                        )
                    )
                ) { openMyQ(this) }
                return true
            }

            "trends" -> {
                // trends opens the weight chart over MoreFragment and is declined in OVIA mode.
                if (appModeOvia) return false
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "WeightChartFragment"
                        )
                    )
                ) { openWeightChart(this) }

                return true
            }

            "change-due-date" -> {
                // Declined in OVIA mode. Otherwise the due date screen opens over MoreFragment,
                // and the lambda opens it alone.
                if (appModeOvia) return false
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "DueDateFragment"
                        )
                    )
                ) { openDueDate(this) }
                return true
            }

            "in-the-womb" -> {
                if (appModeOvia) return false
                // -1 marks an absent or non-numeric weeks-pregnant value. weeks-pregnant=12 opens
                // the viewer at week 12 directly, with no parent stack. A missing value, "abc" or
                // a literal -1 all lead to the InTheWomb screen over MoreFragment.
                val week = data.getQueryParameter("weeks-pregnant")?.toIntOrNull() ?: -1
                if (week != -1) {
                    startActivity(InTheWombViewerActivity.createIntent(this, week))
                } else {
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this,
                                "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this,
                                "InTheWomb"
                            )
                        )
                    ) { openInTheWomb(this) }
                }
                return true
            }

            "baby-names-intro" -> {
                if (appModeOvia) return false

                // NamesLaunch is logged before the stack is handed off, so it is recorded
                // whichever way the launch goes. All three baby-names hosts log the same event
                // name and differ only in the final screen.
                Analytics.logEvent("NamesLaunch")
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this, "RalriMexIntroFragment"
                        )
                    )
                ) { openBabyNamesIntro(this) }
                return true
            }

            "baby-names-card" -> {
                if (appModeOvia) return false
                Analytics.logEvent("NamesLaunch")
                // Same event and MoreFragment parent as baby-names-intro, ending at
                // RalriMexStackFragment.
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "RalriMexStackFragment"
                        )
                    )
                ) { openBabyNamesStack(this) }
                return true
            }

            "baby-names-list" -> {
                if (appModeOvia) return false
                Analytics.logEvent("NamesLaunch")
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "RalriMexListFragment"
                        )
                    )
                ) { openBabyNamesList(this) }
                return true
            }

            "food-lookup" -> {
                if (appModeOvia) return false

                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this, "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this, "FoodLookupFragment"
                        )
                    )
                ) { openFoodLookup(this) }
                return true
            }

            "medication-lookup" -> {
                if (appModeOvia) return false
                // The page address and the medication_safety title are fixed here, not taken from
                // the URI. The two boolean arguments are passed to
                // WebViewFragment.createLaunchIntent as given.
                val uri =
                    "https://health-guide.example/guide/290706/medication-safety-during-pregnancy"
                val fragment = WebViewFragment.createLaunchIntent(
                    this,
                    uri, getString(R.string.medication_safety), true, false
                )
                // The same intent object is both the top of the stack and the lambda's argument,
                // so any extras or flags added to it apply to both paths.
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        fragment
                    )
                ) { startMedicationLookupIntent(this, fragment) }

                return true
            }

            "symptom-lookup" -> {
                if (appModeOvia) return false
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "SymptomsLookupFragment"
                        )
                    )
                ) {
                    openSymptomsLookup(this)
                }
                return true
            }

            "bump-tracker" -> {
                if (appModeOvia) return false
                // Passes 502, the same value the milestone entry passes, plus a third argument of
                // 1. Nothing from the URI is used.
                val intent = AddEntryDelegateActivity
                    .createWithDate(this, 502, 1)

                // Here the parent is the timeline rather than MoreFragment, created through the
                // four-argument createIntent with null arguments and true.
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this, "TimelineFragment", null, true
                        ),
                        intent
                    )
                ) { startBumpTrackerIntent(this, intent) }
                return true
            }

            "chart" -> {
                // chart is in restrictedHosts, so this branch runs only in OVIA mode.
                // CycleType.parse reads the stored cycle type. When noPeriod() is true the chart
                // is skipped and the timeline opens instead, and the branch still returns true.
                if (!CycleType.parse(config.cycleType).noPeriod()) {
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this,
                                "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this,
                                "FertilityChartFragment"
                            )
                        )
                    ) { openFertilityChart(this) }
                } else {
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this,
                            "TimelineFragment", null, true
                        )
                    )
                }

                return true
            }

            "cycle-insights" -> {
                // Same cycle-type gate as chart, leading to PelvoTiaFragment. This branch is also
                // limited to OVIA mode through restrictedHosts.
                if (!CycleType.parse(config.cycleType).noPeriod()) {
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this,
                                "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this,
                                "PelvoTiaFragment"
                            )
                        )
                    ) { openCycleTrends(this) }
                } else {
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this,
                            "TimelineFragment", null, true
                        )
                    )
                }

                return true
            }

            "birth-control-setup" -> {

                // Setup starts `FentaViaActivity` with no extras. The "birth-control-profile"
                // branch adds `FentaViaActivity.modeTwoBundle()` to open the current method.
                val bcIntent = Intent(this, FentaViaActivity::class.java)
                // Three-level stack: More, then Profile, then the FentaViaActivity intent. It is
                // reachable only in OVIA mode through restrictedHosts.
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "ProfileFragment"
                        ),
                        bcIntent
                    )
                ) { startBirthControlSetupIntent(this, bcIntent) }
                return true
            }

            "report-pregnancy" -> {

                // There is no mode check here, but report-pregnancy is in restrictedHosts, so this
                // branch only runs in OVIA mode.
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "ReportPregnancyFragment"
                        )
                    )
                ) { openReportPregnancy(this) }
                return true
            }

            "report-birth" -> {
                // report-birth is not in restrictedHosts, so this explicit check is what keeps it
                // out of OVIA mode, the reverse of report-pregnancy.
                if (appModeOvia) return false

                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "CyvaLorFragment"
                        )
                    )
                ) { openBirthReport(this) }
                return true
            }

            "pregnancy-by-week" -> {
                if (appModeOvia) return false

                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this, "PregnancyByWeekFragment"
                        )
                    )
                ) { openPregnancyByWeek(this) }
                return true
            }

            "articles" -> {
                // The timeline is always the bottom of the stack. With a non-blank name and
                // hasCommunityOrPregnancy, the stack is timeline, More, then holder
                // ArticlesFragment with the name (3 intents). With a name but no community or
                // pregnancy, it is timeline plus ArticlesFragment inside MainActivity (2 intents).
                // Without a name the same split applies, minus the arguments.
                val articleName = data.getQueryParameter("name")
                val intents = ArrayList<Intent>()
                intents.add(MainActivity.launcher.createTimelineIntent(this))
                if (!articleName.isNullOrBlank()) {
                    val args = ArticlesFragment.createArguments(articleName)
                    if (config.hasCommunityOrPregnancy()) {
                        intents.add(MainActivity.launcher.createIntent(this, "MoreFragment"))
                        intents.add(
                            BaseFragmentHolderActivity.createIntentWithArguments(
                                this, "ArticlesFragment", args
                            )
                        )
                    } else {
                        intents.add(
                            MainActivity.launcher.createIntent(this, "ArticlesFragment", args)
                        )
                    }
                } else if (config.hasCommunityOrPregnancy()) {
                    intents.add(MainActivity.launcher.createIntent(this, "MoreFragment"))
                    intents.add(
                        BaseFragmentHolderActivity.createIntent(
                            this, "ArticlesFragment"
                        )
                    )
                } else {
                    intents.add(MainActivity.launcher.createIntent(this, "ArticlesFragment"))
                }
                // Calls startActivities directly, so unlike most branches there is no fallback
                // lambda.
                startActivities(intents.toTypedArray())
                return true
            }

            "support-faq", "support" -> {
                // The support host selects the conversation action and support-faq the FAQ action.
                // The same string feeds both the stacked intent and openHelpshift.
                val helpshiftAction =
                    if (host == "support") "helpshift_conversation" else "helpshift_faq"
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher
                            .createIntent(this, "TimelineFragment", null, true),
                        HelpshiftHolderActivity.createIntent(this, helpshiftAction)
                    )
                ) { openHelpshift(this, helpshiftAction) }
                return true
            }

            "native-health",
            "ovia-plus",
            "health-pathways" -> {
                // True for native-health and ovia-plus and false for health-pathways. The path
                // cases below that test it therefore never apply to the health-pathways host.
                val isHealthHost = host == "native-health" || host == "ovia-plus"
                // The checks below run in order and the first match wins. Every case returns true.
                // Without a health product version the timeline opens, version 0 gets the legacy
                // web assessment for any host and path, and only then do the path cases apply.
                if (!config.hasHealthProductVersion()) {
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this, "TimelineFragment", null, true
                        )
                    )
                } else {
                    // Version 0 skips all path handling. native-health/enrolled-programs with
                    // version 0 still opens the web health assessment, and
                    // LegacyHealthAssessmentWelcomeShown is logged first.
                    if (config.healthProductVersion == 0) {
                        Analytics.logEvent("LegacyHealthAssessmentWelcomeShown")
                        val params = WebViewFragment.buildArgs(
                            OviaNetworkUtils.getHealthAssessmentUrl(),
                            getString(R.string.health),
                            false
                        )
                        startActivity(
                            MainActivity.launcher.createIntent(
                                this, "web_health", params
                            )
                        )
                    } else if (isHealthHost &&
                        data.lastPathSegment == null
                    ) {
                        // Reached for native-health or ovia-plus with no path segment. It opens
                        // the home screen chosen by getHomeFragmentName.
                        startActivity(
                            MainActivity.launcher.createIntent(this, getHomeFragmentName())
                        )
                    } else if (isHealthHost &&
                        data.lastPathSegment == "enrolled-programs"
                    ) {

                        // Reached for native-health or ovia-plus ending in enrolled-programs.
                        // MyOviaPlusFragment sits under HealthHolderActivity, which receives the
                        // whole URI and true.
                        startActivities(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this,
                                    "MyOviaPlusFragment"
                                ),
                                HealthHolderActivity.createIntent(
                                    this,
                                    data,
                                    true
                                )
                            )
                        )
                    } else if ("retake" == data.lastPathSegment) {
                        // Any of the three hosts with a last segment of retake reaches this case.
                        // That includes health-pathways/retake, which is caught here before the
                        // health-pathways check below. HealthAssessmentIntro receives IsRetake set
                        // to true.
                        startActivities(
                            arrayOf(
                                MainActivity.launcher.createIntent(this, getHomeFragmentName()),
                                BaseFragmentHolderActivity.createIntentWithArguments(
                                    this, "HealthAssessmentIntro",
                                    Bundle().apply {
                                        putBoolean("IsRetake", true)
                                    }
                                )
                            )
                        )
                    } else if ("health-pathways" == data.host ||
                        "health-pathways" == data.lastPathSegment
                    ) {
                        // Entered when the host is health-pathways, with or without a path, or
                        // when the last segment is health-pathways. Only isUserEnt users get the
                        // MyOviaPlusFragment plus HealthHolderActivity stack. Everyone else sees
                        // the timeline.
                        if (config.isUserEnt) {
                            startActivities(
                                arrayOf(
                                    MainActivity.launcher.createIntent(
                                        this, "MyOviaPlusFragment"
                                    ),
                                    HealthHolderActivity.createIntent(this, data, true)
                                )
                            )
                        } else {
                            startActivity(
                                MainActivity.launcher.createIntent(
                                    this,
                                    "TimelineFragment", null, true
                                )
                            )
                        }
                    } else {
                        // Any remaining native-health or ovia-plus path goes to
                        // HealthHolderActivity.start with the whole URI. An example is
                        // native-health/some-page with a non-zero version.
                        HealthHolderActivity.start(this, data)
                    }
                }
                return true
            }

            "profile",
            "birth-control-profile" -> {
                // The birth-control profile screen opens only when a birth control method is
                // stored. Otherwise "birth-control-profile" falls back to the plain profile stack,
                // the same as "profile".
                if (host == "birth-control-profile" &&
                    config.component.birthControlMethod != null
                ) {
                    // birth-control-profile is in restrictedHosts, so this path runs only in OVIA
                    // mode, while plain profile is routed in every mode.
                    val bcProfileIntent = Intent(this, FentaViaActivity::class.java).apply {
                        putExtras(FentaViaActivity.modeTwoBundle())
                    }
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this, "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this, "ProfileFragment"
                            ),
                            bcProfileIntent
                        )
                    ) { startBirthControlProfileIntent(this, bcProfileIntent) }
                } else {
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this, "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this, "ProfileFragment"
                            )
                        )
                    ) { openProfile(this) }
                }
                return true
            }

            "search-provider" -> {
                if (appModeOvia) return false
                // zip_code is null when absent and is passed to
                // ProviderSearchFragment.newArguments as is.
                val zipCode = data.getQueryParameter("zip_code")
                startActivity(
                    BaseFragmentHolderActivity.createIntentWithArguments(
                        this, "ProviderSearchFragment",
                        ProviderSearchFragment.newArguments(zipCode)
                    )
                        .apply {
                            // FLAG_ACTIVITY_FORWARD_RESULT hands any result from the launched
                            // screen back to whatever started this activity rather than to this
                            // activity. All four provider branches set it.
                            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        }
                )
                return true
            }

            "expand-search-results" -> {
                if (appModeOvia) return false
                // zip_code and keyword are both optional and may reach createArgs as null.
                val zipCode = data.getQueryParameter("zip_code")
                val keyword = data.getQueryParameter("keyword")
                startActivity(
                    BaseFragmentHolderActivity.createIntentWithArguments(
                        this,
                        "ProviderExpandedSearchFragment",
                        ProviderExpandedSearchFragment.createArgs(
                            zipCode,
                            keyword
                        )
                    )
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        }
                )
                return true
            }

            "provider-locations" -> {
                if (appModeOvia) return false
                // npi is null when the parameter is missing. No check of its value happens here.
                val providerNpi = data.getQueryParameter("npi")
                startActivity(
                    BaseFragmentHolderActivity.createIntentWithArguments(
                        this,
                        "ProviderLocationsFragment",
                        ProviderLocationsFragment.createArgs(providerNpi)
                    )
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        }
                )
                return true
            }

            "add-provider" -> {
                if (appModeOvia) return false
                // add-provider reads nothing from the URI but forwards results like the other
                // provider screens. It is declined in OVIA mode.
                startActivity(
                    BaseFragmentHolderActivity.createIntent(
                        this, "NewProviderFragment"
                    )
                        .apply {
                            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        }
                )
                return true
            }

            "contact-provider" -> {
                // Declines the link when isDoctorHospitalEligible is false. Otherwise the timeline
                // opens with provider arguments built from the phone and email parameters, either
                // of which may be null.
                if (config.isDoctorHospitalEligible) {
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this,
                            "TimelineFragment",
                            TimelineFragment.createProviderArgs(
                                data.getQueryParameter("phone"),
                                data.getQueryParameter("email")
                            ),
                            true
                        )
                    )
                    return true
                }
                return false
            }

            "special-conditions" -> {
                // Built once so that the same intent is both the stack top and the lambda's
                // argument. No mode or eligibility check applies to this host.
                val specialConditionsIntent = BaseFragmentHolderActivity.createIntent(
                    this, "HealthConditionsFragment"
                )
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this, "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this, "ProfileFragment"
                        ),
                        specialConditionsIntent
                    )
                ) { startSpecialConditionsIntent(this, specialConditionsIntent) }
                return true
            }

            "insurance-entry" -> {
                // Requires a health product version and returns false otherwise. The stack is
                // More, Profile, the healthcare info screen only when isDoctorHospitalEligible,
                // then the health plan. Eligible users get 4 intents and others 3.
                if (config.hasHealthProductVersion()) {
                    val intents = ArrayList<Intent>()
                    intents.add(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        )
                    )
                    intents.add(
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "ProfileFragment"
                        )
                    )
                    if (config.isDoctorHospitalEligible) {
                        intents.add(
                            BaseHealthcareInfoFragment.createIntent(
                                this,
                                "deeplink"
                            )
                        )
                    }
                    // HealthPlanIntent shouldn't be omitted, in case even worst scenario we
                    // should show at least HealthPlan fragment when user click on deeplink
                    intents.add(buildHealthPlanIntent())
                    // The lambda opens only the health plan and skips the healthcare info screen,
                    // even for eligible users.
                    startActivitiesOrRun(intents.toTypedArray()) { openHealthPlanFromProfile(this) }
                } else {
                    return false
                }
                return true
            }

            "hospital-info" -> {
                // Declined in OVIA mode and for users without isDoctorHospitalEligible. The stack
                // is four deep, with the healthcare info screen between Profile and
                // HospitalFragment.
                if (appModeOvia) return false
                if (config.isDoctorHospitalEligible) {
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this,
                                "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this, "ProfileFragment"
                            ),
                            BaseHealthcareInfoFragment.createIntent(this, "deeplink"),
                            BaseFragmentHolderActivity.createIntent(
                                this, "HospitalFragment"
                            )
                        )
                    ) { openHospital(this) }
                } else {
                    return false
                }
                return true
            }

            "doctor-info" -> {
                // Requires isDoctorHospitalEligible. App mode picks the variant instead of
                // declining. OVIA gets DoctorProviderFragment directly over Profile, and other
                // modes get the healthcare info screen and then UserProviderFragment.
                // openProviderFragment receives appModeOvia, so its single screen matches the
                // stack top.
                if (config.isDoctorHospitalEligible) {
                    if (appModeOvia) {
                        startActivitiesOrRun(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this,
                                    "MoreFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this,
                                    "ProfileFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this, "DoctorProviderFragment"
                                )
                            )
                        ) { openProviderFragment(appModeOvia, this@IntentFilterActivity) }
                    } else {
                        startActivitiesOrRun(
                            arrayOf(
                                MainActivity.launcher.createIntent(
                                    this, "MoreFragment"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this, "ProfileFragment"
                                ),
                                BaseHealthcareInfoFragment.createIntent(
                                    this,
                                    "deeplink"
                                ),
                                BaseFragmentHolderActivity.createIntent(
                                    this, "UserProviderFragment"
                                )
                            )
                        ) { openProviderFragment(appModeOvia, this@IntentFilterActivity) }
                    }
                } else {
                    return false
                }
                return true
            }

            "healthcare-info",
            "provider-info" -> {
                // Eligible users end on the healthcare info screen. Ineligible users need a health
                // product version, or the branch returns false, and end on the health plan screen.
                if (config.isDoctorHospitalEligible) {
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this,
                                "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this, "ProfileFragment"
                            ),
                            BaseHealthcareInfoFragment.createIntent(this, "deeplink")
                        )
                    ) {
                        openHealthPlanDeeplink(this)
                    }
                } else {
                    if (!config.hasHealthProductVersion()) {
                        return false
                    }
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this, "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this, "ProfileFragment"
                            ),
                            buildHealthPlanIntent()
                        )
                    ) { openHealthPlanIntent(this) }
                }
                return true
            }

            "community" -> {
                // Users without community eligibility are sent to the timeline, and the link still
                // counts as handled. Eligible users with no path segment get false instead.
                if (!config.isCommunityEligible) {
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this, "TimelineFragment", null, true
                        )
                    )
                } else {
                    // The elvis return leaves handleUri with false when the URI has no path
                    // segment, e.g. a bare community link from an eligible user.
                    when (data.lastPathSegment ?: return false) {
                        "add-question" -> {
                            // With coaching active, the community screens sit under MoreFragment
                            // in MainActivity. Without it, CommunityHomeFragment itself is the
                            // MainActivity root. add-question, inbox and the default case pass
                            // createArgs(0), and your-posts passes createArgs(1).
                            if (config.isCoachingStatusActive) {
                                startActivitiesOrRun(
                                    arrayOf(
                                        MainActivity.launcher.createIntent(
                                            this,
                                            "MoreFragment"
                                        ),
                                        BaseFragmentHolderActivity.createIntentWithArguments(
                                            this,
                                            "CommunityHomeFragment",
                                            CommunityHomeFragment.createArgs(0)
                                        ),
                                        BaseFragmentHolderActivity.createIntent(
                                            this, "CommunityAudienceFragment"
                                        )
                                    )
                                ) {
                                    openCommunityAudience(this)
                                }
                            } else {
                                startActivitiesOrRun(
                                    arrayOf(
                                        MainActivity.launcher.createIntent(
                                            this,
                                            "CommunityHomeFragment",
                                            CommunityHomeFragment.createArgs(0)
                                        ),
                                        BaseFragmentHolderActivity.createIntent(
                                            this, "CommunityAudienceFragment"
                                        )
                                    )
                                ) {
                                    openCommunityAudienceAlt(this)
                                }
                            }
                        }

                        "your-posts" -> {
                            // When coaching is inactive, your-posts, inbox and the default case
                            // open CommunityHomeFragment directly with launchWithArguments, with
                            // no parent stack and no fallback lambda.
                            if (config.isCoachingStatusActive) {
                                startActivitiesOrRun(
                                    arrayOf(
                                        MainActivity.launcher.createIntent(
                                            this,
                                            "MoreFragment"
                                        ),
                                        BaseFragmentHolderActivity.createIntentWithArguments(
                                            this,
                                            "CommunityHomeFragment",
                                            CommunityHomeFragment.createArgs(1)
                                        )
                                    )
                                ) {
                                    openCommunityPosts(this)
                                }
                            } else {
                                BaseFragmentHolderActivity.launchWithArguments(
                                    this,
                                    "CommunityHomeFragment",
                                    CommunityHomeFragment.createArgs(1)
                                )
                            }
                        }

                        "inbox" -> {
                            if (config.isCoachingStatusActive) {
                                startActivitiesOrRun(
                                    arrayOf(
                                        MainActivity.launcher.createIntent(
                                            this,
                                            "MoreFragment"
                                        ),
                                        BaseFragmentHolderActivity.createIntentWithArguments(
                                            this,
                                            "CommunityHomeFragment",
                                            CommunityHomeFragment.createArgs(0)
                                        )
                                    )
                                ) {
                                    openCommunityInbox(this)
                                }
                            } else {
                                BaseFragmentHolderActivity.launchWithArguments(
                                    this,
                                    "CommunityHomeFragment",
                                    CommunityHomeFragment.createArgs(0)
                                )
                            }
                        }

                        "question" -> {
                            // question_id must be present and parse as an Int. A missing value, or
                            // one like "12a", returns false.
                            val idStr = data.getQueryParameter("question_id") ?: return false
                            val id = idStr.toIntOrNull() ?: return false
                            // The holder is asked for "QuestionFragment", with arguments from
                            // CommunityQuestionFragment.buildQuestionArgs.
                            val questionIntent = BaseFragmentHolderActivity.createIntentWithArguments(
                                this, "QuestionFragment",
                                CommunityQuestionFragment.buildQuestionArgs(id)
                            )
                            // Stack depth depends on coaching. When active it is a MoreFragment
                            // root, holder CommunityHomeFragment, then the question (3 intents).
                            // When inactive it is CommunityHomeFragment in MainActivity, then the
                            // question (2 intents).
                            val intents = ArrayList<Intent>()
                            intents.add(
                                MainActivity.launcher.createIntent(
                                    this,
                                    if (config.isCoachingStatusActive) "MoreFragment" else "CommunityHomeFragment"
                                )
                            )
                            if (config.isCoachingStatusActive) {
                                intents.add(
                                    BaseFragmentHolderActivity.createIntent(
                                        this,
                                        "CommunityHomeFragment"
                                    )
                                )
                            }
                            intents.add(questionIntent)
                            startActivitiesOrRun(intents.toTypedArray()) {
                                startQuestionIntent(this, questionIntent)
                            }
                        }

                        else -> {
                            // Any other segment opens the community home with createArgs(0), over
                            // MoreFragment when coaching is active.
                            if (config.isCoachingStatusActive) {
                                startActivitiesOrRun(
                                    arrayOf(
                                        MainActivity.launcher.createIntent(
                                            this,
                                            "MoreFragment"
                                        ),
                                        BaseFragmentHolderActivity.createIntentWithArguments(
                                            this,
                                            "CommunityHomeFragment",
                                            CommunityHomeFragment.createArgs(0)
                                        )
                                    )
                                ) {
                                    openCommunityHome(this)
                                }
                            } else {
                                BaseFragmentHolderActivity.launchWithArguments(
                                    this,
                                    "CommunityHomeFragment",
                                    CommunityHomeFragment.createArgs(0)
                                )
                            }
                        }
                    }
                }
                return true
            }

            "video" -> {
                // The video address comes from UriUtils.getUrlParameter. A null or blank result
                // declines the link before any intent is built.
                val src = UriUtils.getUrlParameter(data)
                if (src.isNullOrBlank()) return false

                // category_id counts only if it parses as an Int. video_id and video_series are
                // optional strings and go into VideoDescriptor as given, possibly null.
                val id = data.getQueryParameter("category_id")?.toIntOrNull()
                val videoId = data.getQueryParameter("video_id")
                val videoSeries = data.getQueryParameter("video_series")
                val intent = OviaVideoActivity.createIntent(
                    this, VideoDescriptor(src, videoId, videoSeries)
                )
                // With a category, the video sits on the article category chain from
                // buildVideoCategoryIntents. With community or pregnancy that is More,
                // ArticleCategories, ArticlesByCategory and the video (4 intents), otherwise 3.
                if (id != null) {
                    val args = ArticlesByCategoryFragment.argumentsForCategoryId(id)
                    val intents = buildVideoCategoryIntents(args)
                    intents.add(intent)
                    startActivitiesOrRun(intents.toTypedArray()) { startVideoWithCategory(this, intent) }
                } else {
                    // Without a category, the stack is More then the video when
                    // hasCommunityOrPregnancy holds. Otherwise the video starts alone.
                    val intents = ArrayList<Intent>()
                    if (config.hasCommunityOrPregnancy()) {
                        intents.add(MainActivity.launcher.createIntent(this, "MoreFragment"))
                    }
                    intents.add(intent)
                    startActivitiesOrRun(intents.toTypedArray()) { startVideo(this, intent) }
                }
                // Among the handleUri branches, only this one calls finish() itself, after the
                // launch and before returning true.
                finish()
                return true
            }

            "goals" -> {
                if (appModeOvia) return false
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this,
                            "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this,
                            "GoalsFragment"
                        )
                    )
                ) { openGoals(this) }

                return true
            }

            "color-themes" -> {
                // Declined in OVIA mode. The stack starts at SettingsFragment in the holder, with
                // no MainActivity root.
                if (appModeOvia) return false
                startActivitiesOrRun(
                    arrayOf(
                        BaseFragmentHolderActivity.createIntent(
                            this, "SettingsFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this, "AppThemeFragment"
                        )
                    )
                ) { openAppTheme(this) }
                return true
            }

            "bulk-edit-period" -> {
                // bulk-edit-period is in restrictedHosts, so this branch runs only in OVIA mode.
                // It opens LogPeriodFragment alone, tagged with the source deeplink.
                BaseFragmentHolderActivity.launchWithArguments(
                    this,
                    "LogPeriodFragment",
                    LogPeriodFragment.withSource("deeplink")
                )
                return true
            }

            "videos",
            "pregnancy-101" -> {
                // Both hosts behave the same. A category_id that parses as an Int gives a
                // three-level stack ending at that category and logs ArticleCategoryDeeplink with
                // the id as a string. Otherwise the category list opens over MoreFragment and
                // nothing is logged.
                val categoryId = data.getQueryParameter("category_id")?.toIntOrNull()
                if (categoryId != null) {
                    val fragment = BaseFragmentHolderActivity.createIntentWithArguments(
                        this,
                        "ArticlesByCategoryFragment",
                        ArticlesByCategoryFragment.argumentsForCategoryId(categoryId)
                    )
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this,
                                "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this, "ArticleCategoriesFragment"
                            ),
                            fragment
                        )
                    ) { startArticleCategoryIntent(this, fragment) }
                    // Logged after the stack is handed to startActivitiesOrRun. The no-category
                    // case logs nothing.
                    Analytics.logEventWithProperty(
                        "ArticleCategoryDeeplink",
                        "categoryID",
                        categoryId.toString()
                    )
                } else {
                    startActivitiesOrRun(
                        arrayOf(
                            MainActivity.launcher.createIntent(
                                this,
                                "MoreFragment"
                            ),
                            BaseFragmentHolderActivity.createIntent(
                                this, "ArticleCategoriesFragment"
                            )
                        )
                    ) { openArticleCategories(this) }
                }
                return true
            }

            "timeline" -> {
                // In OVIA mode, "filter" and the path segment are ignored.
                if (appModeOvia) {
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this,
                            "TimelineFragment", null, true
                        )
                    )
                    return true
                }
                val date = data.lastPathSegment
                val filter = data.getQueryParameter("filter")

                // "filter" takes precedence over the path segment. The last path segment names the
                // size dialog the pregnancy timeline opens (baby-size, hand-size, foot-size,
                // baby-weekly) and is passed on as a raw string, not parsed here.
                if (!filter.isNullOrBlank()) {
                    val tutorialLaunch = PregnancyTimelineFragment.createFilterArgs(filter)
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this,
                            "TimelineFragment", tutorialLaunch, true
                        )
                    )
                } else if (!date.isNullOrBlank()) {
                    val tutorialLaunch = PregnancyTimelineFragment.createSizeDialogArgs(date)
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this,
                            "TimelineFragment", tutorialLaunch, true
                        )
                    )
                } else {
                    // With neither a filter nor a path segment, the plain timeline opens, the same
                    // as in OVIA mode.
                    startActivity(
                        MainActivity.launcher.createIntent(
                            this,
                            "TimelineFragment", null, true
                        )
                    )
                }
                return true
            }

            "on-demand" -> {
                if (!config.isFeatureDisabled) {
                    return false
                }
                startActivity(
                    MainActivity.launcher.createIntent(
                        this,
                        "labcorp_on_demand"
                    )
                )
                return true
            }

            "devices" -> {
                // Availability is checked against the device and the stored user country code.
                // When Health Connect is unavailable the link returns false.
                if (!HealthConnectAvailability.isAvailable(this, config.userCountryCode)) {
                    return false
                }
                // Shared by the stack top and the lambda. In the stack it sits above More and
                // Settings.
                val healthConnectIntent = Intent(this, HealthConnectActivity::class.java)
                startActivitiesOrRun(
                    arrayOf(
                        MainActivity.launcher.createIntent(
                            this, "MoreFragment"
                        ),
                        BaseFragmentHolderActivity.createIntent(
                            this, "SettingsFragment"
                        ),
                        healthConnectIntent
                    )
                ) { startHealthConnectIntent(this, healthConnectIntent) }
                return true
            }
        }
        // Hosts with no branch, such as an unknown or differently cased host, are declined here.
        return false
    }

    /**
     * Each fallback helper from here on starts one screen. It either starts the prebuilt intent
     * that the branch also put at the top of its stack, or makes a fresh holder launch by fragment
     * name. Keeping that name equal to the branch's stack top is what makes the fallback open the
     * same screen.
     */
    private fun startArticleCategoryIntent(activity: IntentFilterActivity, fragment: Intent) {
        activity.startActivity(fragment)
    }

    /**
     * Opens the category list alone, without the MoreFragment parent that the stack puts under it.
     */
    private fun openArticleCategories(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "ArticleCategoriesFragment")
    }

    /**
     * startVideo and startVideoWithCategory both start the given video intent unchanged. Each
     * video case passes the same intent it stacked.
     */
    private fun startVideo(activity: IntentFilterActivity, videoIntent: Intent) {
        activity.startActivity(videoIntent)
    }

    private fun startVideoWithCategory(activity: IntentFilterActivity, videoIntent: Intent) {
        activity.startActivity(videoIntent)
    }

    /**
     * Returns a mutable list so the video branch can append its player intent. With
     * hasCommunityOrPregnancy the list is More in MainActivity, ArticleCategories in the holder,
     * then ArticlesByCategory. Otherwise ArticleCategories is the MainActivity root. That gives 3
     * or 2 intents before the caller adds one.
     */
    private fun buildVideoCategoryIntents(args: Bundle): ArrayList<Intent> {
        val intents = ArrayList<Intent>()
        if (config.hasCommunityOrPregnancy()) {
            intents.add(
                MainActivity.launcher.createIntent(
                    this,
                    "MoreFragment"
                )
            )
            intents.add(
                BaseFragmentHolderActivity.createIntent(
                    this, "ArticleCategoriesFragment"
                )
            )
        } else {
            intents.add(
                MainActivity.launcher.createIntent(
                    this,
                    "ArticleCategoriesFragment"
                )
            )
        }
        intents.add(
            BaseFragmentHolderActivity.createIntentWithArguments(
                this,
                "ArticlesByCategoryFragment", args
            )
        )
        return intents
    }

    /**
     * The single place that builds the health plan intent, passing the config and the deeplink
     * source. insurance-entry, the ineligible healthcare-info path and both health plan fallbacks
     * use it.
     */
    private fun buildHealthPlanIntent(): Intent {
        return HealthPlanFragment.createIntent(this, config, "deeplink")
    }

    /**
     * Uses the same action string that the support branch put on the stacked intent, so the
     * fallback shows the conversation or the FAQ that the link asked for.
     */
    private fun openHelpshift(activity: IntentFilterActivity, helpshiftAction: String) {
        activity.startActivity(
            HelpshiftHolderActivity.createIntent(
                activity,
                helpshiftAction
            )
        )
    }

    private fun openAppTheme(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "AppThemeFragment")
    }

    /**
     * openCommunityPosts uses createArgs(1), like the your-posts stack. openCommunityInbox and
     * openCommunityHome both use createArgs(0) and open the same screen.
     */
    private fun openCommunityPosts(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launchWithArguments(
            activity,
            "CommunityHomeFragment",
            CommunityHomeFragment.createArgs(1)
        )
    }

    private fun openCommunityInbox(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launchWithArguments(
            activity,
            "CommunityHomeFragment",
            CommunityHomeFragment.createArgs(0)
        )
    }

    private fun openCommunityHome(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launchWithArguments(
            activity,
            "CommunityHomeFragment",
            CommunityHomeFragment.createArgs(0)
        )
    }

    /**
     * Opens the healthcare info screen with the source deeplink, matching the top of the eligible
     * healthcare-info stack.
     */
    private fun openHealthPlanDeeplink(activity: IntentFilterActivity) {
        activity.startActivity(
            BaseHealthcareInfoFragment.createIntent(
                activity,
                "deeplink"
            )
        )
    }

    /**
     * openHealthPlanIntent and openHealthPlanFromProfile each start a newly built health plan
     * intent rather than the one placed in the stack.
     */
    private fun openHealthPlanIntent(activity: IntentFilterActivity) {
        activity.startActivity(activity.buildHealthPlanIntent())
    }

    private fun openHealthPlanFromProfile(activity: IntentFilterActivity) {
        activity.startActivity(activity.buildHealthPlanIntent())
    }

    /**
     * Opens only HospitalFragment. The Profile and healthcare info screens from the stack are not
     * created.
     */
    private fun openHospital(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "HospitalFragment")
    }

    /**
     * isDoctor receives appModeOvia from doctor-info. true opens DoctorProviderFragment and false
     * opens UserProviderFragment, matching the top of each stack.
     */
    private fun openProviderFragment(isDoctor: Boolean, activity: IntentFilterActivity) {
        if (isDoctor) {
            BaseFragmentHolderActivity.launch(activity, "DoctorProviderFragment")
        } else {
            BaseFragmentHolderActivity.launch(activity, "UserProviderFragment")
        }
    }

    private fun openEmailSettings(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "EmailSettingsFragment")
    }

    private fun openPregnancyByWeek(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "PregnancyByWeekFragment")
    }

    private fun openFoodLookup(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "FoodLookupFragment")
    }

    /**
     * Starts the same web view intent that ends the medication-lookup stack, so the fixed page and
     * title are kept.
     */
    private fun startMedicationLookupIntent(activity: IntentFilterActivity, intent: Intent) {
        activity.startActivity(intent)
    }

    private fun openSymptomsLookup(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "SymptomsLookupFragment")
    }

    private fun openReportPregnancy(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "ReportPregnancyFragment")
    }

    /**
     * Reached only from chart, and only when the stored cycle type's noPeriod() is false.
     */
    private fun openFertilityChart(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "FertilityChartFragment")
    }

    /**
     * Reached only from cycle-insights under the same cycle-type condition as the chart fallback.
     */
    private fun openCycleTrends(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "PelvoTiaFragment")
    }

    private fun startSpecialConditionsIntent(activity: IntentFilterActivity, intent: Intent) {
        activity.startActivity(intent)
    }

    private fun openPushNotifications(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "PushNotificationsFragment")
    }

    private fun openGoals(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "GoalsFragment")
    }

    /**
     * Opens only the customize screen. The log page under it in the stack is not created.
     */
    private fun openCustomizeLogPage(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "CustomizeLogPageFragment")
    }

    private fun openKickCounter(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "KickCounterFragment")
    }

    private fun openContractionTimer(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "ContractionTimerFragment")
    }

    /**
     * Starts the intent that already carries the modeTwoBundle extras from the
     * birth-control-profile branch.
     */
    private fun startBirthControlProfileIntent(activity: IntentFilterActivity, intent: Intent) {
        activity.startActivity(intent)
    }

    private fun openProfile(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "ProfileFragment")
    }

    /**
     * Starts the FentaViaActivity intent without extras, as built by the setup branch.
     */
    private fun startBirthControlSetupIntent(activity: IntentFilterActivity, intent: Intent) {
        activity.startActivity(intent)
    }

    /**
     * Starts the Health Connect screen without its More and Settings parents.
     */
    private fun startHealthConnectIntent(activity: IntentFilterActivity, intent: Intent) {
        activity.startActivity(intent)
    }

    /**
     * Fallback for the top-level report-birth host, whose stack starts at MoreFragment.
     */
    private fun openBirthReport(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "CyvaLorFragment")
    }

    /**
     * Same destination as `openBirthReport`. Only the calling branch differs.
     */
    private fun openBirthReportFromSettings(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "CyvaLorFragment")
    }

    private fun openDueDate(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "DueDateFragment")
    }

    /**
     * Used only when no week number was given. The numeric case starts InTheWombViewerActivity
     * directly and never reaches this helper.
     */
    private fun openInTheWomb(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "InTheWomb")
    }

    /**
     * One fallback per baby-names host, each opening only its final RalriMex screen. The branch
     * has already logged NamesLaunch before this runs.
     */
    private fun openBabyNamesIntro(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "RalriMexIntroFragment")
    }

    private fun openBabyNamesStack(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "RalriMexStackFragment")
    }

    private fun openBabyNamesList(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "RalriMexListFragment")
    }

    /**
     * Starts the AddEntryDelegateActivity intent built with 502 and 1, without the timeline parent
     * from the stack.
     */
    private fun startBumpTrackerIntent(activity: IntentFilterActivity, intent: Intent) {
        activity.startActivity(intent)
    }

    private fun openWeightChart(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "WeightChartFragment")
    }

    /**
     * Fallback for the default settings case, opening the settings screen without MoreFragment.
     */
    private fun openSettings(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "SettingsFragment")
    }

    private fun openMyQ(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(activity, "MyQFragment")
    }

    /**
     * Starts the prebuilt question intent and leaves out the community parents from the stack.
     */
    private fun startQuestionIntent(activity: IntentFilterActivity, intent: Intent) {
        activity.startActivity(intent)
    }

    /**
     * openCommunityAudience and openCommunityAudienceAlt open the same screen. The first serves
     * the add-question stack with coaching active, the second the stack with coaching inactive.
     */
    private fun openCommunityAudience(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(
            activity, "CommunityAudienceFragment"
        )
    }

    private fun openCommunityAudienceAlt(activity: IntentFilterActivity) {
        BaseFragmentHolderActivity.launch(
            activity, "CommunityAudienceFragment"
        )
    }


}
