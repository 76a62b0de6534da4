package com.britezo.fertility.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.ui.NavDisplay
import app.analytics.Analytics
import app.fertility.timeline.TimelineFragment
import app.mainbottombar.MainBottomBar
import com.dordevan.articles.ui.ArticlesFragment
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.navigation.mainEntries
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.services.locale.UpdateLocaleWorker
import com.britezo.ovia.utils.ViewPastDataHelper
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment
import com.britezo.ovia.utils.error.ErrorUtils
import navigation.MainRoute
import navigation.TabKey
import navigation.TabState

/**
 * The main screen: the bottom-bar tabs (home, calendar, Plus or health, community, coaching or
 * articles, more), each with its own back stack in [navigator], shown through the entries of
 * [mainEntries]. An intent names its tab by the fragment tag of that screen ("extraTag") and
 * passes the fragment's arguments ("extraParam").
 */
class MainActivity : MainActivityBase() {

    lateinit var config: FertilityPrefs

    lateinit var viewPastDataHelper: ViewPastDataHelper

    lateinit var navigator: TabState

    private val viewModel: MainActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseSettingsWorker.scheduleWork(this)
        if (config.preferredLocale.isEmpty()) UpdateLocaleWorker.enqueue(applicationContext)
        openRoute(routeFor(intent))
        setContent {
            CompositionLocalProvider(LocalActivity provides this) {
                BrandedTheme {
                    MainScreen()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openRoute(routeFor(intent))
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkCoachingMessages()
    }

    private fun isOvia(): Boolean = config.appMode == AppMode.OVIA

    /**
     * The home timeline of the current mode roots the tabs; any other tab is opened on top of it.
     * A tab asked for with other arguments than its open stack starts a new stack.
     */
    private fun openRoute(route: MainRoute) {
        val tab = route as? TabKey ?: return
        if (!navigator.isInitialized()) {
            navigator.initialize(if (isOvia()) MainRoute.FertilityTimeline() else MainRoute.PregnancyTimeline())
        }
        if (navigator.stacks[tab::class]?.firstOrNull() != tab) {
            navigator.removeTab(tab::class)
        }
        navigator.push(tab)
    }

    /**
     * Opens the tab of the screen with this fragment tag, with that fragment's arguments.
     */
    fun navigateTo(tag: String, args: Bundle?) {
        openRoute(routeFor(tag, args))
    }

    private fun routeFor(intent: Intent): MainRoute =
        routeFor(intent.getStringExtra(EXTRA_TAG), intent.getBundleExtra(EXTRA_PARAM))

    private fun routeFor(tag: String?, args: Bundle?): MainRoute {
        return when (tag) {
            "FertilityCalendarFragment", "CalendarFragment", "PregnancyCalendarFragment" ->
                if (isOvia()) FertilityCalendarFragment.parseArgs(args) else PregnancyCalendarFragment.toRoute(args)
            "MoreFragment" -> if (isOvia()) MainRoute.FertilityMore else MainRoute.PregnancyMore
            "MyOviaPlusFragment" -> MainRoute.OviaPlus
            "HealthFragment" -> MainRoute.Health
            "labcorp_on_demand" -> MainRoute.LabcorpOnDemand(viewModel.labcorpOnDemand.value.link)
            "CommunityHomeFragment" -> MainRoute.Community
            "ArticlesFragment", "ArticleCategoriesFragment" -> ArticlesFragment.parseArgs(args)
            "CoachingInboxFragment" -> CoachingInboxFragment.toRoute(args)
            else -> if (isOvia()) TimelineFragment.fromBundle(args) else PregnancyTimelineFragment.parseArgs(args)
        }
    }

    /**
     * Confirms and switches the mode, then opens home and calendar of the new mode once the switch is saved.
     */
    private fun handleViewPastDataClicked() {
        viewPastDataHelper.handleFabClick(this, {}, {
            BaseSettingsWorker.scheduleWork(this)
            viewPastDataHelper.startHomeAndCalendar(this)
        }, { ErrorUtils.showErrorDialog(this, supportFragmentManager) })
    }

    @Composable
    private fun MainScreen() {
        val ovia by viewModel.appMode.collectAsState()
        val userEnt by viewModel.userEnt.collectAsState()
        val communityEligible by viewModel.communityEligibility.collectAsState()
        val coachingActive by viewModel.coachingStatus.collectAsState()
        val assessmentDone by viewModel.healthAssessment.collectAsState()
        val pendingNotifications by viewModel.pendingNotifications.collectAsState()
        val onDemand by viewModel.labcorpOnDemand.collectAsState()
        val unreadMessages by viewModel.hasUnreadCoachingMessages.collectAsState()
        val currentRoute = navigator.currentRoute() as? MainRoute ?: return
        // The root tab's stack lies under the selected tab's, so Back leaves a tab for home.
        val backStack: List<NavKey> = navigator.getVisibleTabs().flatMap { navigator.stacks[it].orEmpty() }

        Scaffold(
            // The tabs' fragments put their menus in the activity's options menu (the Articles tab its search), which
            // this bar shows as an activity's action bar does; it takes no room while the menu is empty.
            topBar = {
                AndroidView({ context ->
                    Toolbar(context).apply { setCollapsible(true); setSupportActionBar(this) }
                        .also { supportActionBar?.setDisplayShowTitleEnabled(false) }
                })
            },
            bottomBar = {
                MainBottomBar(
                    currentRoute = currentRoute,
                    onTabSelected = ::openRoute,
                    isFertility = ovia == true,
                    showPlus = userEnt == true,
                    showCommunity = communityEligible == true,
                    showCoaching = coachingActive == true,
                    plusComplete = assessmentDone == true,
                    onDemand = onDemand,
                    showUnlockHa = pendingNotifications == true,
                    hasUnreadMessages = unreadMessages,
                    logAnalytics = { Analytics.logEvent(it) },
                )
            }
        ) { padding ->
            NavDisplay(
                backStack = backStack,
                modifier = Modifier.padding(padding),
                onBack = {
                    if (backStack.size > 1) navigator.pop() else finish()
                },
                entryProvider = entryProvider {
                    mainEntries(viewModel, ::handleViewPastDataClicked)
                },
            )
        }
    }

    companion object launcher {
        private const val EXTRA_TAG = "extraTag"
        private const val EXTRA_PARAM = "extraParam"

        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            tag: String?,
            arguments: Bundle? = null,
            clearTop: Boolean = false
        ): Intent {
            val intent = Intent(context, MainActivity::class.java)
                .putExtra(EXTRA_TAG, tag)
                .putExtra(EXTRA_PARAM, arguments)
            if (clearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            return intent
        }

        /**
         * Opens the home timeline at the given timeline entry point (-1 for none).
         */
        @JvmStatic
        fun createIntent(context: Context, entryPoint: Int): Intent =
            createIntent(
                context,
                "TimelineFragment",
                com.britezo.ovia.timeline.ui.TimelineFragment.createEntryPointArgs(entryPoint)
            )

        @JvmStatic
        @JvmOverloads
        fun createFragmentIntent(context: Context, tag: String, arguments: Bundle? = null): Intent =
            createIntent(context, tag, arguments)

        @JvmStatic
        fun createTimelineIntent(context: Context): Intent = createIntent(context, "TimelineFragment")
    }
}
