/*
 * Routes incoming deep links and shared files to screens of the pregnancy app. handleUri first
 * lets the base class try the URI, then matches its host (and often its last path segment or query
 * parameters) against a long chain of cases. Each case builds either one launch intent or an
 * ordered array of intents, running from an outer tab screen to the target screen. handleDeepLink
 * can hold routing behind a dialog, while the login, coaching-inbox and default-fragment getters
 * supply intents the base class asks for. Screens are named by fragment strings and turned into
 * intents by the injected FragmentIntentFactory (tab screens) or BaseFragmentHolderActivity
 * (pushed screens), so both injected fields must be set before any routing runs.
 */
package com.dordevan.pregnancy.ui.activity

import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.britezo.ovia.application.AppConfig
import articlecategories.ArticlesByCategoryFragment
import com.dordevan.articles.ui.ArticlesFragment
import com.dordevan.checklists.ChecklistFragment
import com.dordevan.coaching.ui.CoachingActivity
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment
import com.dordevan.community.ui.CommunityHomeFragment
import com.dordevan.community.ui.question.CommunityQuestionFragment
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.ui.AppointmentActivity
import com.dordevan.healthplan.HealthPlanFragment
import com.dordevan.healthplan.HealthPlanHomeActivity
import com.dordevan.pregnancy.ui.fragment.calendar.PregnancyCalendarFragment
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivity
import com.britezo.nativehealth.activity.HealthHolderActivity
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.data.utils.DateTimeUtils
import com.britezo.ovia.helpshift.HelpshiftHolderActivity
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.network.OviaNetworkUtils
import com.britezo.ovia.timeline.ui.BaseTimelineFragment
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.ui.activity.OviaVideoActivity
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.utils.ActivityHelpers
import com.britezo.ovia.utils.FileStorageUtils
import com.britezo.ovia.utils.RedirectDialogs
import country.CountryCheck
import dagger.hilt.android.AndroidEntryPoint
import dates.LocalDateUtils
import dialogs.DialogUtils
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar
import javax.inject.Inject
import navigation.FragmentIntentFactory
import expandedsearch.ProviderExpandedSearchFragment
import providerlocations.ProviderLocationsFragment
import search.ProviderSearchFragment
import res.StringArrays
import res.Strings
import web.WebViewFragment

/**
 * Hilt injection fills the two lateinit fields below; reading either before injection throws
 * UninitializedPropertyAccessException.
 */
@AndroidEntryPoint
class IntentFilterActivity : BaseIntentFilterActivity() {

    /**
     * Its flags decide most branches below: More-tab layout, health plan, enterprise user,
     * community, articles placement and app mode.
     */
    @Inject
    lateinit var config: AppConfig

    /**
     * Maps a fragment simple name plus optional arguments to an intent for a tab screen of the
     * main activity; createFragmentIntent wraps every use.
     */
    @Inject
    lateinit var getMainActivityFragmentIntent: FragmentIntentFactory

    // Lets the user pick which kind of entry the shared file is added to
    private fun handleSharedFile() {
        // Reads the stream from the activity's own intent property, so the intent that
        // handleSendIntent receives is not consulted here.
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        // A failure while copying the file or building the dialog lands in the catch below; the
        // activity is then not finished.
        try {
            // The shared content is first copied to a local file, and only a file URI for that
            // copy is handed to the add-entry screen.
            val fileUri: Uri = Uri.fromFile(
                FileStorageUtils.createFileFromUri(
                    this,
                    uri
                )
            )
            // The picked index chooses the entry type: 1 and 2 both use 502 (2 also passes 1),
            // while 0 and any other index use 501. Reordering StringArrays.addEntryOptions
            // therefore changes which entry each option opens.
            DialogUtils.showItemsDialog(
                this,
                StringArrays.addEntryOptions
            ) { _, which ->
                val aDEIntent = when (which) {
                    1 -> AddEntryDelegateActivity.newIntent(
                        this,
                        502,
                        imageUri = fileUri
                    )

                    2 -> AddEntryDelegateActivity.newIntent(
                        this,
                        502,
                        1,
                        imageUri = fileUri
                    )

                    else -> AddEntryDelegateActivity.newIntent(
                        this,
                        501,
                        imageUri = fileUri
                    )
                }
                // The add-entry screen is started from inside the selection callback, so nothing
                // opens until an option is picked.
                startActivity(aDEIntent)
                // finish() sits in the same callback, so this activity closes only after an option
                // has been chosen and the add-entry screen started.
                finish()
            }
        } catch (e: Exception) {
            // Only a short toast is shown; no screen is started and the activity stays open.
            Toast.makeText(this, Strings.shareFileError, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds the intent array for an article category. With articles under More it is [More tab,
     * ArticleCategoriesFragment pushed, ArticlesByCategoryFragment]; otherwise
     * [ArticleCategoriesFragment as a tab, ArticlesByCategoryFragment]. The video case of
     * handleUri appends its video intent to this list.
     */
    private fun buildArticleIntents(articlesByCategoryArguments: Bundle?) =
        ArrayList<Intent>().apply {
            when {
                config.isArticlesUnderMore() -> {
                    // Outer screen comes first; later entries are pushed above it.
                    add(createFragmentIntent(this@IntentFilterActivity, "MoreFragment", null))
                    add(BaseFragmentHolderActivity.createLaunchIntent(this@IntentFilterActivity, "ArticleCategoriesFragment"))
                }
                else -> add(createFragmentIntent(this@IntentFilterActivity, "ArticleCategoriesFragment", null))
            }
            // Added in both layouts, always as the last entry, carrying the category arguments.
            add(
                BaseFragmentHolderActivity.createLaunchIntent(this@IntentFilterActivity, "ArticlesByCategoryFragment", articlesByCategoryArguments)
            )
        }

    /**
     * Every tab-screen intent in this class goes through here.
     */
    private fun createFragmentIntent(context: Context, fragmentSimpleName: String, arguments: Bundle?): Intent {
        // The factory result is cast with as, so a non-Intent result throws ClassCastException at
        // this point instead of failing later in startActivity.
        return getMainActivityFragmentIntent.invoke(context, fragmentSimpleName, arguments) as Intent
    }

    /**
     * Used by the insurance-entry and healthcare-info cases; passes config and the fixed
     * "deeplink" argument to HealthPlanFragment.newIntent.
     */
    private fun createHealthPlanIntent(): Intent {
        return HealthPlanFragment.newIntent(this, config, "deeplink")
    }

    /**
     * Chosen by one flag; getDefaultIntent and several health-host cases in handleUri use this
     * name, so changing the check moves all of them together.
     */
    override fun getDefaultFragmentName(): String = if (config.isOviaPlusEnabled()) "MyOviaPlusFragment" else "HealthFragment"

    /**
     * Opens the default tab with no arguments.
     */
    override fun getDefaultIntent(): Intent = createFragmentIntent(this, getDefaultFragmentName(), null)

    /**
     * With the More tab enabled the inbox opens as a tab screen of the main activity; otherwise it
     * opens inside CoachingActivity. extras may be null and is forwarded as is.
     */
    override fun getCoachingInboxIntent(extras: Bundle?) = if (config.isMoreTabEnabled()) {
        createFragmentIntent(this, "CoachingInboxFragment", extras)
    } else {
        CoachingActivity.newIntent(this, "CoachingInboxFragment", extras)
    }

    /**
     * A null or non-numeric id gives null arguments. Example: "42" becomes 42L and
     * CoachingInboxFragment arguments, while "abc" becomes null.
     */
    override fun getCoachingInboxIntentById(conversationId: String?) =
        conversationId?.toLongOrNull()?.let {
            CoachingInboxFragment.createArgs(
                this,
                it
            )
        }.let {
            // This is a plain let, not ?.let, so it runs even when the chain above gives null, and
            // the inbox intent is then built with null extras.
            getCoachingInboxIntent(it)
        }

    /**
     * Arguments are built even when all three strings are null.
     */
    override fun getCoachingInboxIntentFromMessage(message: String?, source: String?, senderCategory: String?) =
        CoachingInboxFragment.createArgs(
            this,
            message,
            source,
            senderCategory
        ).let {
            // Goes through getCoachingInboxIntent so the More-tab check applies here too.
            getCoachingInboxIntent(it)
        }

    override fun getLoginIntent(): Intent {
        // True only when the user is not a one-app user and the package named below is not
        // installed; either condition alone makes it false.
        val showOneAppDialog =
            !(
                BaseApplication.getInstance().isOneAppUser()
                ) &&
                !ActivityHelpers.isAppInstalled(
                    this,
                    "com.britezo.fertility"
                )
        // Both extras are read by LoginActivity under these exact keys; renaming a key on one side
        // only loses the value.
        return Intent(this, LoginActivity::class.java).apply {
            putExtra("login_type", 0)
            putExtra("show_one_app_dialog", showOneAppDialog)
        }
    }

    /**
     * Shows a dialog before routing unless any one of five conditions holds; in both cases the
     * link is routed by the base class, only later when the dialog shows.
     */
    override fun handleDeepLink(deepLinkIntent: Intent) {
        // The first two checks depend on the user and device, not on the link.
        val isHealthOnboarding = BaseApplication.getInstance().isOneAppUser()
        val fertilityAppInstalled = ActivityHelpers.isAppInstalled(
            this,
            "com.britezo.fertility"
        )
        // A link with the legacy scheme, a link with the fert-app host, or a user country that
        // CountryCheck reports as restricted each skips the dialog.
        val legacyOviaPregnancy = deepLinkIntent.data?.scheme == "oviapregnancyold"
        val isFertilityHost = deepLinkIntent.data?.host == "fert-app"
        val isFertilityLaunch = CountryCheck.isRestrictedCountry(config.getUserCountryCode())

        // Example: a user who is not a one-app user and lacks the other app, in an unrestricted
        // country, opening a link with the normal scheme and host, sees the dialog; if any one of
        // these differs, routing runs at once.
        if (!(
                isHealthOnboarding ||
                    fertilityAppInstalled ||
                    legacyOviaPregnancy ||
                    isFertilityLaunch ||
                    isFertilityHost
                )
        ) {
            // The dialog has no negative button, so hiding it is the only way forward, and the
            // hide listener carries routing on.
            OviaAlertDialog.Builder().apply {
                setMessage(getString(Strings.oneAppDialogMessage))
                setTitle(getString(Strings.oneAppDialogTitle))
                hideNegativeButton()
                // super is called from inside the listener, so the deep link is routed only after
                // the dialog is gone.
                setOnHideListener {
                    super.handleDeepLink(deepLinkIntent)
                }
            }.build().also {
                // Shown through the activity's fragment manager, so the activity must still be
                // alive when this runs.
                it.show(supportFragmentManager)
            }
            // Returning here stops super.handleDeepLink from running twice, once now and once when
            // the dialog hides.
            return
        }
        super.handleDeepLink(deepLinkIntent)
    }

    /**
     * The checklist is pushed on its own, with no tab screen beneath it.
     */
    override fun openChecklist(checklistId: Int, checklistTitle: String) {
        BaseFragmentHolderActivity.launch(this, "ChecklistFragment", ChecklistFragment.createArgs(checklistId, checklistTitle))
    }

    /**
     * Returns true when the URI was consumed. The checks run in order: app mode, then the base
     * class, then the host table below; a null URI or a null or blank host gives false.
     */
    override fun handleUri(data: Uri?): Boolean {
        // In this app mode false is returned before the base class sees the URI, so even links the
        // base class would handle are left unhandled.
        if (config.getAppMode() == AppMode.OVIA) {
            return false
        }
        // A host the base class consumes never reaches the table below, so a case here with the
        // same host name would not run.
        if (super.handleUri(data)) {
            return true
        } else {
            val host = data?.host
            return if (data == null || host.isNullOrBlank()) {
                false
            } else if (host == "doctor-info") {
                if (config.isHealthPlanEnabled()) {
                    // The array runs More tab, profile, health plan home, provider screen; the
                    // lambda launches only the provider screen.
                    startFirstAvailable(
                        listOf(
                            createFragmentIntent(this, "MoreFragment", null),
                            BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment"),
                            HealthPlanHomeActivity.newIntent(this, "deeplink"),
                            BaseFragmentHolderActivity.createLaunchIntent(this, "UserProviderFragment")
                        ).toTypedArray()
                    ) {
                        BaseFragmentHolderActivity.launch(this, "UserProviderFragment")
                    }
                    true
                } else {
                    false
                }
            } else if (host == "health-pathways" || host == "native-health" || host == "ovia-plus" || host == "first-dollar") {
                // Only native-health and ovia-plus take the two path checks right below; the other
                // two hosts skip them.
                val isHealthHost = host == "native-health" || host == "ovia-plus"
                if (!config.isEnterpriseUser()) {
                    startActivity(createFragmentIntent(this, "TimelineFragment", null))
                } else if (config.getHealthAssessmentStatus() == 0) {
                    // The event is logged only on this path.
                    Analytics.logEvent("LegacyHealthAssessmentWelcomeShown")
                    // The assessment opens in a web view as a tab screen of the main activity,
                    // named "web_health", with the fetched URL and a localized title.
                    val url = OviaNetworkUtils.getHealthAssessmentUrl()
                    val title = getString(Strings.healthAssessmentTitle)
                    startActivity(
                        createFragmentIntent(this, "web_health", WebViewFragment.createArgs(url, title, false))
                    )
                } else if (isHealthHost && data.lastPathSegment == null) {
                    startActivity(createFragmentIntent(this, getDefaultFragmentName(), null))
                } else if (isHealthHost && data.lastPathSegment == "enrolled-programs") {
                    val healthIntent = createFragmentIntent(this, "MyOviaPlusFragment", null)
                    val dataIntent = HealthHolderActivity.newIntent(this, data, true)
                    // startActivities builds a back stack, so the holder screen opens on top of
                    // the MyOviaPlusFragment tab and Back returns to that tab.
                    startActivities(arrayOf(healthIntent, dataIntent))
                } else if ("retake" == data.lastPathSegment) {
                    val args = Bundle()
                    args.putBoolean("IsRetake", true)
                    val introIntent = createFragmentIntent(this, getDefaultFragmentName(), null)
                    val assessmentIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "HealthAssessmentIntro", args)
                    startActivities(arrayOf(introIntent, assessmentIntent))
                } else if (data.host == "health-pathways" || data.lastPathSegment == "health-pathways") {
                    if (config.isOviaPlusEnabled()) {
                        val healthIntent = createFragmentIntent(this, "MyOviaPlusFragment", null)
                        val dataIntent = HealthHolderActivity.newIntent(this, data, true)
                        startActivities(arrayOf(healthIntent, dataIntent))
                    } else {
                        startActivity(createFragmentIntent(this, "TimelineFragment", null))
                    }
                } else if (data.lastPathSegment == "wallet") {
                    if (config.isOviaPlusEnabled()) {
                        // source and scroll_to_section travel as fragment arguments; with the flag
                        // off the default tab opens with no arguments.
                        val bundle = Bundle()
                        bundle.putString("source", "ovia_wallet_deep_link")
                        bundle.putInt("scroll_to_section", 1)
                        startActivity(
                            createFragmentIntent(
                                this,
                                "MyOviaPlusFragment",
                                bundle
                            )
                        )
                    } else {
                        startActivity(
                            createFragmentIntent(
                                this,
                                getDefaultFragmentName(),
                                null
                            )
                        )
                    }
                } else if (data.host == "first-dollar") {
                    // Same arguments as the wallet case, plus first_dollar_web_app set to true.
                    if (config.isOviaPlusEnabled()) {
                        val bundle = Bundle()
                        bundle.putString("source", "ovia_wallet_deep_link")
                        bundle.putInt("scroll_to_section", 1)
                        bundle.putBoolean("first_dollar_web_app", true)
                        startActivity(
                            createFragmentIntent(
                                this,
                                "MyOviaPlusFragment",
                                bundle
                            )
                        )
                    } else {
                        startActivity(
                            createFragmentIntent(
                                this,
                                getDefaultFragmentName(),
                                null
                            )
                        )
                    }
                } else {
                    // Only native-health or ovia-plus links with an unmatched last segment reach
                    // this, since the other two hosts are caught above; the whole URI goes to
                    // HealthHolderActivity.
                    HealthHolderActivity.start(this, data)
                }
                // Every path through this host group reports the link as handled.
                true
            } else if (host == "insurance-entry") {
                // Users who are not enterprise users leave insurance-entry unhandled.
                if (config.isEnterpriseUser()) {
                    val items = mutableListOf<Intent>(
                        createFragmentIntent(this, "MoreFragment", null),
                        BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment")
                    )
                    // The health plan home step is added only when that flag is on, so the array
                    // holds three or four intents.
                    if (config.isHealthPlanEnabled()) {
                        items.add(HealthPlanHomeActivity.newIntent(this, "deeplink"))
                    }
                    // The health plan fragment intent is always last, and the lambda starts a
                    // fresh copy of it alone.
                    items.add(createHealthPlanIntent())
                    startFirstAvailable(items.toTypedArray()) {
                        startActivity(createHealthPlanIntent())
                    }
                    true
                } else {
                    false
                }
            } else if (host == "contact-provider") {
                // Without the health plan flag the link is unhandled.
                if (config.isHealthPlanEnabled()) {
                    // phone and email may each be null; both are packed into timeline arguments
                    // instead of opening a separate screen.
                    val phone = data.getQueryParameter("phone")
                    val email = data.getQueryParameter("email")
                    val intent = BaseTimelineFragment.createContactProviderArgs(phone, email)
                    startActivity(createFragmentIntent(this, "TimelineFragment", intent))
                    true
                } else {
                    false
                }
            } else if (host == "expand-search-results") {
                // zip_code and keyword may be null and are passed through unchanged.
                val zip = data.getQueryParameter("zip_code")
                val keyword = data.getQueryParameter("keyword")
                val intent = BaseFragmentHolderActivity.createLaunchIntent(this, "ProviderExpandedSearchFragment", ProviderExpandedSearchFragment.createArgs(zip, keyword))
                // FLAG_ACTIVITY_FORWARD_RESULT hands the result request of whoever started this
                // activity on to the new screen, so a caller using startActivityForResult gets its
                // result from the search screen; the next three provider hosts set the same flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                true
            } else if (host == "add-provider") {
                val intent = BaseFragmentHolderActivity.createLaunchIntent(this, "NewProviderFragment")
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                true
            } else if (host == "provider-locations") {
                // npi may be null; it is passed straight into the locations screen arguments.
                val npi = data.getQueryParameter("npi")
                val intent = BaseFragmentHolderActivity.createLaunchIntent(this, "ProviderLocationsFragment", ProviderLocationsFragment.createArgs(npi))
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                true
            } else if (host == "search-provider") {
                val zip = data.getQueryParameter("zip_code")
                val intent = BaseFragmentHolderActivity.createLaunchIntent(this, "ProviderSearchFragment", ProviderSearchFragment.createArgs(zip))
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                true
            } else if (host == "bump-tracker") {
                // The array is timeline tab then add-entry screen; the lambda starts only the
                // add-entry intent.
                val bumpIntent = AddEntryDelegateActivity.newIntent(this, 502, 1)
                val dataIntent = createFragmentIntent(this, "TimelineFragment", null)
                startFirstAvailable(arrayOf(dataIntent, bumpIntent)) { startActivity(bumpIntent) }
                true
            } else if (host == "report-birth") {
                // report-birth starts from the More tab, unlike settings/report-birth further
                // down, which starts from profile.
                val dataIntent = createFragmentIntent(this, "MoreFragment", null)
                val birthIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "CyvaLorFragment")
                startFirstAvailable(arrayOf(dataIntent, birthIntent)) { BaseFragmentHolderActivity.launch(this, "CyvaLorFragment") }
                true
            } else if (host == "trends") {
                // Same shape as report-birth: More tab, then the weight chart pushed over it.
                val dataIntent = createFragmentIntent(this, "MoreFragment", null)
                val birthIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "WeightChartFragment")
                startFirstAvailable(arrayOf(dataIntent, birthIntent)) { BaseFragmentHolderActivity.launch(this, "WeightChartFragment") }
                true
            } else if (host == "in-the-womb") {
                // weeks-pregnant is optional and parsed as an Int.
                val weeks = data.getQueryParameter("weeks-pregnant")
                // -1 marks a missing or non-numeric value, so a literal weeks-pregnant=-1 also
                // takes the fallback. Example: "20" opens the viewer at 20, while "abc" opens the
                // In The Womb screen over the More tab.
                val dataIntent = weeks?.toIntOrNull() ?: -1
                if (dataIntent != -1) {
                    startActivity(
                        InTheWombViewerActivity.newIntent(this, dataIntent)
                    )
                } else {
                    // The viewer path has no parent stack; this fallback does.
                    val items = arrayOf(
                        createFragmentIntent(this, "MoreFragment", null),
                        BaseFragmentHolderActivity.createLaunchIntent(this, "InTheWomb")
                    )
                    startFirstAvailable(items) { BaseFragmentHolderActivity.launch(this, "InTheWomb") }
                }
                true
            } else if (host == "symptom-lookup") {
                // symptom-lookup, food-lookup and devices share the More-tab-then-target shape,
                // each lambda launching only its target.
                val dataIntent = createFragmentIntent(this, "MoreFragment", null)
                val birthIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "SymptomsLookupFragment")
                startFirstAvailable(arrayOf(dataIntent, birthIntent)) { BaseFragmentHolderActivity.launch(this, "SymptomsLookupFragment") }
                true
            } else if (host == "food-lookup") {
                val dataIntent = createFragmentIntent(this, "MoreFragment", null)
                val birthIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "FoodLookupFragment")
                startFirstAvailable(arrayOf(dataIntent, birthIntent)) { BaseFragmentHolderActivity.launch(this, "FoodLookupFragment") }
                true
            } else if (host == "medication-lookup") {
                // The lookup is a fixed web page, not a native screen.
                val url = "https://www.pregnancy-guide.example/guide/290706/medication-safety-during-pregnancy"
                val title = Strings.medicationLookupTitle
                val dataIntent = createFragmentIntent(this, "MoreFragment", null)
                // Opened through WebViewFragment.newIntent with two boolean options and the
                // localized title.
                val birthIntent = WebViewFragment.newIntent(this, url, title, true, false)
                // The lambda starts the same web intent alone.
                startFirstAvailable(arrayOf(dataIntent, birthIntent)) { startActivity(birthIntent) }
                true
            } else if (host == "calendar") {
                // An absent or blank date skips parsing.
                val date = data.getQueryParameter("date")
                var calendar: Calendar? = null
                if (date != null && date.isNotBlank()) {
                    calendar = DateTimeUtils.parseCalendar(date)
                }
                // A date for which parseCalendar gives null, like a missing one, falls back to the
                // current moment, so the calendar always gets a millisecond timestamp.
                if (calendar == null) {
                    calendar = Calendar.getInstance()
                }
                // Only the millisecond value travels in the arguments.
                val calendarFragmentIntent = PregnancyCalendarFragment.createArgs(calendar.timeInMillis)
                startActivity(createFragmentIntent(this, "CalendarFragment", calendarFragmentIntent))
                true
            } else if (host == "data-entry") {
                // date must follow yyyy-MM-dd; when the parameter is absent, or parse returns
                // null, today's date is used.
                val date = data.getQueryParameter("date")?.let {
                    LocalDateUtils.parse(
                        it,
                        "yyyy-MM-dd"
                    )
                } ?: LocalDate.now()
                // Example: section_id=5 gives 5, while an absent or non-numeric value gives -1,
                // the sentinel tested before launching the log page.
                val initialTabId = data.getQueryParameter("section_id")?.toIntOrNull() ?: -1
                val action = data.lastPathSegment
                // With no path segment the log page opens directly with the date and section; with
                // a segment, the segment decides.
                if (action == null) {
                    startActivity(
                        BaseFragmentHolderActivity.createLaunchIntent(
                            this,
                            "NewLogPageFragment",
                            NewLogPageFragment.createArgs(date, initialTabId)
                        )
                    )
                } else {
                    // Starts at section_id's value. Tab actions overwrite it, while actions that
                    // open their own screen leave it, so the log page below still opens after them
                    // when section_id was given; e.g. data-entry/kick-counter?section_id=5 starts
                    // the kick counter array and then the log page at tab 5.
                    var selectedTabId = initialTabId
                    when (action) {
                        "blood-pressure" -> selectedTabId = 21
                        "kick-counter" -> {
                            // Kick counter and contraction timer are pushed over the More tab;
                            // each lambda launches only the counter screen.
                            val counterIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "KickCounterFragment")
                            startFirstAvailable(arrayOf(createFragmentIntent(this, "MoreFragment", null), counterIntent)) {
                                BaseFragmentHolderActivity.launch(this, "KickCounterFragment")
                            }
                        }
                        "contraction-timer" -> {
                            val counterIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "ContractionTimerFragment")
                            startFirstAvailable(arrayOf(createFragmentIntent(this, "MoreFragment", null), counterIntent)) {
                                BaseFragmentHolderActivity.launch(this, "ContractionTimerFragment")
                            }
                        }
                        "moods" -> selectedTabId = 12
                        "weight" -> selectedTabId = 23
                        "sleep" -> selectedTabId = 22
                        "symptoms" -> selectedTabId = 13
                        "nutrition" -> selectedTabId = 24
                        "milestone" -> {
                            // Milestone and note start add-entry directly with types 502 and 501,
                            // with no parent stack.
                            startActivity(AddEntryDelegateActivity.newIntent(this, 502))
                        }
                        "activity" -> selectedTabId = 26
                        "medication" -> selectedTabId = 27
                        "doc-appt" -> {
                            // A new appointment is prefilled with today at 10:00:00, and false is
                            // passed to createIntent.
                            startActivity(
                                AppointmentActivity.createIntent(
                                    this,
                                    Appointment(LocalDateTime.now().withHour(10).withMinute(0).withSecond(0)),
                                    false
                                )
                            )
                        }
                        "note" -> {
                            startActivity(AddEntryDelegateActivity.newIntent(this, 501))
                        }
                        "customize" -> {
                            // Here the array starts from the log page as a pushed screen, not from
                            // a tab.
                            val logsIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "NewLogPageFragment")
                            val customIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "CustomizeLogPageFragment")
                            startFirstAvailable(arrayOf(logsIntent, customIntent)) {
                                BaseFragmentHolderActivity.launch(this, "CustomizeLogPageFragment")
                            }
                        }
                        else -> return false
                    }
                    // For tab actions, e.g. data-entry/weight, selectedTabId is 23 and the log
                    // page opens on that tab for the parsed date.
                    if (selectedTabId != -1) {
                        BaseFragmentHolderActivity.launch(this, "NewLogPageFragment", NewLogPageFragment.createArgs(date, selectedTabId))
                    }
                }
                true
            } else if (host == "goals") {
                // goals and profile share the More-tab-then-target shape.
                val goalIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "GoalsFragment")
                val initialIntent = createFragmentIntent(this, "MoreFragment", null)
                startFirstAvailable(arrayOf(initialIntent, goalIntent)) {
                    BaseFragmentHolderActivity.launch(this, "GoalsFragment")
                }
                true
            } else if (host == "profile") {
                val profileIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment")
                val moreIntent = createFragmentIntent(this, "MoreFragment", null)
                startFirstAvailable(arrayOf(moreIntent, profileIntent)) {
                    BaseFragmentHolderActivity.launch(this, "ProfileFragment")
                }
                true
            } else if (host == "settings") {
                // The last segment picks the settings screen; any other segment, or none, opens
                // general settings over the More tab.
                val path = data.lastPathSegment
                when (path) {
                    "email" -> {
                        // The email and push-notification cases stack More tab, settings, then the
                        // target screen.
                        val settingsIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "SettingsFragment")
                        val emailIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "EmailSettingsFragment")
                        startFirstAvailable(
                            arrayOf(createFragmentIntent(this, "MoreFragment", null), settingsIntent, emailIntent)
                        ) {
                            BaseFragmentHolderActivity.launch(this, "EmailSettingsFragment")
                        }
                    }
                    "push-notifications" -> {
                        val settingsIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "SettingsFragment")
                        val emailIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "PushNotificationsFragment")
                        startFirstAvailable(
                            arrayOf(createFragmentIntent(this, "MoreFragment", null), settingsIntent, emailIntent)
                        ) {
                            BaseFragmentHolderActivity.launch(this, "PushNotificationsFragment")
                        }
                    }
                    "report-birth" -> {
                        // settings/report-birth stacks the birth screen over profile with no tab
                        // beneath, unlike the report-birth host.
                        val profileIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment")
                        val emailIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "CyvaLorFragment")
                        startFirstAvailable(
                            arrayOf(profileIntent, emailIntent)
                        ) {
                            BaseFragmentHolderActivity.launch(this, "CyvaLorFragment")
                        }
                    }
                    else -> {
                        val moreIntent = createFragmentIntent(this, "MoreFragment", null)
                        val settingsIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "SettingsFragment")
                        startFirstAvailable(arrayOf(moreIntent, settingsIntent)) {
                            BaseFragmentHolderActivity.launch(this, "SettingsFragment")
                        }
                    }
                }
                true
            } else if (host == "color-themes") {
                // Starts from settings as a pushed screen, with no tab beneath.
                startFirstAvailable(
                    arrayOf(
                        BaseFragmentHolderActivity.createLaunchIntent(this, "SettingsFragment"),
                        BaseFragmentHolderActivity.createLaunchIntent(this, "AppThemeFragment")
                    )
                ) {
                    BaseFragmentHolderActivity.launch(this, "AppThemeFragment")
                }
                true
            } else if (host == "pregnancy-by-week") {
                val moreIntent = createFragmentIntent(this, "MoreFragment", null)
                val pregnancyByWeekIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "PregnancyByWeekFragment")
                startFirstAvailable(arrayOf(moreIntent, pregnancyByWeekIntent)) {
                    BaseFragmentHolderActivity.launch(this, "PregnancyByWeekFragment")
                }
                true
            } else if (host == "myq") {
                // Pushed directly, with no parent stack.
                BaseFragmentHolderActivity.launch(this, "MyQFragment")
                true
            } else if (host == "devices") {
                val dataIntent = createFragmentIntent(this, "MoreFragment", null)
                val birthIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "DevicesFragment")
                startFirstAvailable(arrayOf(dataIntent, birthIntent)) { BaseFragmentHolderActivity.launch(this, "DevicesFragment") }
                true
            } else if (host == "baby-names-intro") {
                // The three baby-names hosts log the same NamesLaunch event before opening their
                // own screen over the More tab.
                Analytics.logEvent("NamesLaunch")
                val fragmentIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "RalriMexIntroFragment")
                startFirstAvailable(arrayOf(createFragmentIntent(this, "MoreFragment", null), fragmentIntent)) {
                    BaseFragmentHolderActivity.launch(this, "RalriMexIntroFragment")
                }
                true
            } else if (host == "baby-names-card") {
                Analytics.logEvent("NamesLaunch")
                val fragmentIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "RalriMexStackFragment")
                startFirstAvailable(arrayOf(createFragmentIntent(this, "MoreFragment", null), fragmentIntent)) {
                    BaseFragmentHolderActivity.launch(this, "RalriMexStackFragment")
                }
                true
            } else if (host == "baby-names-list") {
                Analytics.logEvent("NamesLaunch")
                val fragmentIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "RalriMexListFragment")
                startFirstAvailable(arrayOf(createFragmentIntent(this, "MoreFragment", null), fragmentIntent)) {
                    BaseFragmentHolderActivity.launch(this, "RalriMexListFragment")
                }
                true
            } else if (host == "special-conditions") {
                // Three levels: More tab, profile, then the conditions list; the lambda starts the
                // list intent alone.
                val listActivityIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "HealthConditionsFragment")
                startFirstAvailable(
                    arrayOf(
                        createFragmentIntent(this, "MoreFragment", null),
                        BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment"),
                        listActivityIntent
                    )
                ) {
                    startActivity(listActivityIntent)
                }
                true
            } else if (host == "timeline") {
                // The path segment is read but used only when no filter is given.
                val mode = data.lastPathSegment
                val filter: String? = data.getQueryParameter("filter")
                // filter wins over the path: timeline/x?filter=y opens the timeline with filter
                // arguments and ignores x; with neither, the timeline opens with no arguments.
                if (!filter.isNullOrBlank()) {
                    startActivity(
                        createFragmentIntent(
                            this,
                            "TimelineFragment",
                            PregnancyTimelineFragment.createFilterArgs(filter)
                        )
                    )
                } else if (!mode.isNullOrBlank()) {
                    startActivity(
                        createFragmentIntent(
                            this,
                            "TimelineFragment",
                            PregnancyTimelineFragment.createArgs(mode)
                        )
                    )
                } else {
                    startActivity(createFragmentIntent(this, "TimelineFragment", null))
                }
                true
            } else if (host == "community") {
                // With community turned off, any community link opens the timeline and still
                // counts as handled.
                if (config.isCommunityEnabled()) {
                    // handle supported community sub deep links
                    var handled = true
                    when (data.lastPathSegment) {
                        // A bare community link with no path segment is left unhandled, so
                        // handleUri returns false.
                        null -> handled = false
                        "add-question" -> {
                            // With the More tab, the audience screen sits over More and community
                            // home; without it, community home is itself the tab.
                            if (config.isMoreTabEnabled()) {
                                val arrayOfIntents = arrayOf(
                                    createFragmentIntent(this, "MoreFragment", null),
                                    BaseFragmentHolderActivity.createLaunchIntent(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(0)),
                                    BaseFragmentHolderActivity.createLaunchIntent(this, "CommunityAudienceFragment")
                                )
                                startFirstAvailable(arrayOfIntents) {
                                    BaseFragmentHolderActivity.launch(
                                        this,
                                        "CommunityAudienceFragment"
                                    )
                                }
                            } else {
                                val arrayOfIntents = arrayOf(
                                    createFragmentIntent(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(0)),
                                    BaseFragmentHolderActivity.createLaunchIntent(this, "CommunityAudienceFragment")
                                )
                                startFirstAvailable(arrayOfIntents) {
                                    BaseFragmentHolderActivity.launch(
                                        this,
                                        "CommunityAudienceFragment"
                                    )
                                }
                            }
                        }
                        "question" -> {
                            // Example: question_id=17 gives a stack ending in QuestionFragment for
                            // 17, while a missing, blank or non-numeric id makes the link
                            // unhandled.
                            val id = data.getQueryParameter("question_id") ?: ""
                            val presetId = if (id.isNotBlank()) {
                                id.toIntOrNull()
                            } else {
                                null
                            }
                            if (presetId != null) {
                                val questionIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "QuestionFragment", CommunityQuestionFragment.createArgs(presetId))
                                // The first entry is More or the community tab depending on the
                                // flag, and community home is pushed only in the More case, so the
                                // list holds three or two intents.
                                val arrayOfIntents = mutableListOf(
                                    createFragmentIntent(this, if (config.isMoreTabEnabled()) "MoreFragment" else "CommunityHomeFragment", null)
                                )
                                if (config.isMoreTabEnabled()) arrayOfIntents.add(BaseFragmentHolderActivity.createLaunchIntent(this, "CommunityHomeFragment"))
                                arrayOfIntents.add(questionIntent)
                                // The lambda starts the question intent alone.
                                startFirstAvailable(arrayOfIntents.toTypedArray()) { startActivity(questionIntent) }
                            } else handled = false
                        }
                        "inbox" -> {
                            // inbox and the fallback case pass 0 to
                            // CommunityHomeFragment.createArgs and your-posts passes 1; without
                            // the More tab each opens with no parent stack.
                            if (config.isMoreTabEnabled()) {
                                val arrayOfIntents = arrayOf(
                                    createFragmentIntent(this, "MoreFragment", null),
                                    BaseFragmentHolderActivity.createLaunchIntent(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(0))
                                )
                                startFirstAvailable(arrayOfIntents) {
                                    BaseFragmentHolderActivity.launch(
                                        this,
                                        "CommunityHomeFragment",
                                        CommunityHomeFragment.createArgs(0)
                                    )
                                }
                            } else {
                                BaseFragmentHolderActivity.launch(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(0))
                            }
                        }

                        "your-posts" -> {
                            if (config.isMoreTabEnabled()) {
                                val arrayOfIntents = arrayOf(
                                    createFragmentIntent(this, "MoreFragment", null),
                                    BaseFragmentHolderActivity.createLaunchIntent(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(1)),
                                )
                                startFirstAvailable(arrayOfIntents) {
                                    BaseFragmentHolderActivity.launch(
                                        this,
                                        "CommunityHomeFragment",
                                        CommunityHomeFragment.createArgs(1)
                                    )
                                }
                            } else {
                                BaseFragmentHolderActivity.launch(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(1))
                            }
                        }
                        else -> {
                            if (config.isMoreTabEnabled()) {
                                val arrayOfIntents = arrayOf(
                                    createFragmentIntent(this, "MoreFragment", null),
                                    BaseFragmentHolderActivity.createLaunchIntent(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(0))
                                )
                                startFirstAvailable(arrayOfIntents) {
                                    BaseFragmentHolderActivity.launch(
                                        this,
                                        "CommunityHomeFragment",
                                        CommunityHomeFragment.createArgs(0)
                                    )
                                }
                            } else {
                                BaseFragmentHolderActivity.launch(this, "CommunityHomeFragment", CommunityHomeFragment.createArgs(0))
                            }
                        }
                    }
                    // false only for a missing segment or an unusable question id; every other
                    // community path reports true.
                    handled
                } else {
                    startActivity(createFragmentIntent(this, "TimelineFragment", null))
                    true
                }
            } else if (host == "healthcare-info" || host == "provider-info") {
                // Two hosts share this case. The health plan flag is tested before the enterprise
                // flag, so a user with both takes this path, whose last array entry is health plan
                // home and whose lambda starts a fresh copy of it.
                if (config.isHealthPlanEnabled()) {
                    val parentIntent1 = createFragmentIntent(this, "MoreFragment", null)
                    val parentIntent2 = BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment")
                    val parentIntent3 = HealthPlanHomeActivity.newIntent(this, "deeplink")
                    startFirstAvailable(
                        arrayOf(
                            parentIntent1,
                            parentIntent2,
                            parentIntent3
                        )
                    ) {
                        startActivity(HealthPlanHomeActivity.newIntent(this, "deeplink"))
                    }
                    true
                } else if (config.isEnterpriseUser()) {
                    // The enterprise path ends on the health plan fragment instead of the health
                    // plan home activity.
                    val intent = createHealthPlanIntent()
                    startFirstAvailable(
                        arrayOf(
                            createFragmentIntent(this, "MoreFragment", null),
                            BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment"),
                            intent
                        )
                    ) {
                        startActivity(intent)
                    }
                    true
                } else {
                    false
                }
            } else if (host == "hospital-info") {
                // Needs the health plan flag; the hospital screen is pushed over More, profile and
                // health plan home.
                if (config.isHealthPlanEnabled()) {
                    val parentIntent1 = createFragmentIntent(this, "MoreFragment", null)
                    val parentIntent2 = BaseFragmentHolderActivity.createLaunchIntent(this, "ProfileFragment")
                    val parentIntent3 = HealthPlanHomeActivity.newIntent(this, "deeplink")
                    val targetIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "HospitalFragment")
                    startFirstAvailable(
                        arrayOf(
                            parentIntent1,
                            parentIntent2,
                            parentIntent3,
                            targetIntent
                        )
                    ) {
                        BaseFragmentHolderActivity.launch(this, "HospitalFragment")
                    }
                    true
                } else {
                    false
                }
            } else if (host == "articles") {
                // name is passed to ArticlesFragment.createArgs as the category.
                val articleCategoryId = data.getQueryParameter("name")

                // The array always starts with MainActivity. Example: with articles under More and
                // name=sleep it is [MainActivity, More tab, ArticlesFragment(sleep)]; without a
                // name, ArticlesFragment gets no arguments.
                val arrayOfIntents = ArrayList<Intent>().apply {
                    add(
                        MainActivity.newIntent(
                            this@IntentFilterActivity
                        )
                    )

                    when {
                        !articleCategoryId.isNullOrBlank() -> {
                            val articlesArguments = ArticlesFragment.createArgs(articleCategoryId)

                            when {
                                config.isArticlesUnderMore() -> {
                                    add(createFragmentIntent(this@IntentFilterActivity, "MoreFragment", null))
                                    add(BaseFragmentHolderActivity.createLaunchIntent(this@IntentFilterActivity, "ArticlesFragment", articlesArguments))
                                }
                                else -> add(createFragmentIntent(this@IntentFilterActivity, "ArticlesFragment", articlesArguments))
                            }
                        }

                        config.isArticlesUnderMore() -> {
                            add(createFragmentIntent(this@IntentFilterActivity, "MoreFragment", null))
                            add(BaseFragmentHolderActivity.createLaunchIntent(this@IntentFilterActivity, "ArticlesFragment"))
                        }
                        else -> add(createFragmentIntent(this@IntentFilterActivity, "ArticlesFragment", null))
                    }
                }.toTypedArray()

                // These intents go straight to startActivities, not through startFirstAvailable.
                startActivities(arrayOfIntents)
                true
            } else if (host == "videos" || host == "pregnancy-101") {
                // category_id becomes an Int; e.g. "7" stacks ArticlesByCategoryFragment for 7
                // over the categories screen and More tab, then logs ArticleCategoryDeeplink with
                // categoryID "7". This array includes the More tab whatever isArticlesUnderMore
                // says.
                val articleCategoryId = data.getQueryParameter("category_id")
                val articleCategoryIdInt = articleCategoryId?.toIntOrNull()

                if (articleCategoryIdInt != null) {
                    val articlesByCategoryArguments = ArticlesByCategoryFragment.createArgs(articleCategoryIdInt)
                    startFirstAvailable(
                        arrayOf(
                            createFragmentIntent(this, "MoreFragment", null),
                            BaseFragmentHolderActivity.createLaunchIntent(this, "ArticleCategoriesFragment"),
                            BaseFragmentHolderActivity.createLaunchIntent(this, "ArticlesByCategoryFragment", articlesByCategoryArguments)
                        )
                    ) {
                        BaseFragmentHolderActivity.launch(this, "ArticlesByCategoryFragment", articlesByCategoryArguments)
                    }
                    Analytics.logEventWithProperty("ArticleCategoryDeeplink", "categoryID", articleCategoryIdInt.toString())
                } else {
                    // A missing or non-numeric id opens the categories screen and logs no event.
                    startFirstAvailable(
                        arrayOf(
                            createFragmentIntent(this, "MoreFragment", null),
                            BaseFragmentHolderActivity.createLaunchIntent(this, "ArticleCategoriesFragment")
                        )
                    ) {
                        BaseFragmentHolderActivity.launch(this, "ArticleCategoriesFragment")
                    }
                }
                true
            } else if (host == "video") {
                // A link for which RedirectDialogs.getVideoUrl gives a null or blank URL is
                // unhandled.
                val videoURL = RedirectDialogs.getVideoUrl(data)
                if (videoURL.isNullOrBlank()) {
                    false
                } else {
                    val articleCategoryId = data.getQueryParameter("category_id")
                    val articleCategoryIdInt = articleCategoryId?.toIntOrNull()

                    // video_id and video_series may be null; both travel with the URL in the
                    // VideoDescriptor.
                    val videoId = data.getQueryParameter("video_id")
                    val videoSeries = data.getQueryParameter("video_series")

                    val videoIntent = OviaVideoActivity.newIntent(
                        this,
                        VideoDescriptor(videoURL, videoId, videoSeries)
                    )
                    // With a numeric category_id the video is stacked over the category screens
                    // from buildArticleIntents; without one it goes over the More tab when
                    // articles live there, or stands alone.
                    if (articleCategoryIdInt != null) {
                        val arrayOfIntents = buildArticleIntents(ArticlesByCategoryFragment.createArgs(articleCategoryIdInt)).also {
                            it.add(videoIntent)
                        }.toTypedArray()

                        startFirstAvailable(arrayOfIntents) {
                            startActivity(videoIntent)
                        }
                    } else {
                        val arrayOfIntents = arrayListOf<Intent>().apply {
                            if (config.isArticlesUnderMore()) {
                                add(createFragmentIntent(this@IntentFilterActivity, "MoreFragment", null))
                            }
                            add(videoIntent)
                        }.toTypedArray()

                        startFirstAvailable(arrayOfIntents) {
                            startActivity(videoIntent)
                        }
                    }
                    // The only case in handleUri that finishes this activity itself, after the
                    // video is started.
                    finish()
                    true
                }
            } else if (host == "support") {
                // support and support-faq differ only in the string passed to
                // HelpshiftHolderActivity.newIntent; each lambda starts the holder alone.
                val moreIntent = createFragmentIntent(this, "MoreFragment", null)
                val helpshiftIntent = HelpshiftHolderActivity.newIntent(this, "helpshift_conversation")
                startFirstAvailable(arrayOf(moreIntent, helpshiftIntent)) {
                    startActivity(helpshiftIntent)
                }
                true
            } else if (host == "support-faq") {
                val moreIntent = createFragmentIntent(this, "MoreFragment", null)
                val helpshiftIntent = HelpshiftHolderActivity.newIntent(this, "helpshift_faq")
                startFirstAvailable(arrayOf(moreIntent, helpshiftIntent)) {
                    startActivity(helpshiftIntent)
                }
                true
            } else if (host == "change-due-date") {
                val moreIntent = createFragmentIntent(this, "MoreFragment", null)
                // The due-date screen is pushed over the More tab.
                val dueDateIntent = BaseFragmentHolderActivity.createLaunchIntent(this, "DueDateFragment")
                startFirstAvailable(arrayOf(moreIntent, dueDateIntent)) {
                    BaseFragmentHolderActivity.launch(this, "DueDateFragment")
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * The received intent is dropped; handleSharedFile reads the activity's current intent
     * instead.
     */
    override fun handleSendIntent(intent: Intent) {
        handleSharedFile()
    }
}
