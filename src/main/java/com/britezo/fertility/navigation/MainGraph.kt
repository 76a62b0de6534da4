/*
 * Maps each main navigation route to the composable that draws it. mainEntries registers one entry
 * provider per MainRoute type, and each provider either calls a top-level lambda that wraps one
 * fragment in a titled scaffold, or calls a private Screen and Host pair. The Screen functions
 * read MainActivityViewModel flows to set up the timeline or calendar scaffold. The Host functions
 * turn route fields into a fragment argument bundle, taking the first matching case in a fixed
 * order. The community and pregnancy timeline view models come from the activity's store owner, so
 * the toolbar actions built here act on that shared instance.
 */
package com.britezo.fertility.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.articles.ui.ArticlesFragment
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.IconAction
import com.dordevan.branding.theme.views.OviaScaffold
import com.dordevan.branding.theme.views.ComposeFragment
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment
import com.dordevan.community.ui.CommunityHomeFragment
import com.dordevan.community.viewmodel.SharedCommunityViewModel
import com.dordevan.health.ui.MyOviaPlusFragment
import com.dordevan.pregnancy.ui.fragment.MoreMenuFragment
import com.britezo.fertility.R
import com.britezo.fertility.ui.fragments.MoreFragment
import app.health.HealthAssessmentWelcomeFragment
import kotlinx.collections.immutable.persistentListOf
import navigation.MainRoute
import app.browser.WebViewFragment
import android.os.Bundle
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelStoreOwner
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import com.dordevan.pregnancy.ui.fragment.timeline.SharedPregnancyTimelineViewModel
import com.britezo.fertility.ui.activities.MainActivityViewModel
import com.britezo.ovia.timeline.ui.TimelineFragment
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import app.mainbottombar.CalendarScaffold
import app.mainbottombar.TimelineScaffold
import text.isNotNullOrEmpty

/**
 * FertilityMore shows MoreFragment under the shared "more" title. PregnancyMore further down uses
 * the same title with MoreMenuFragment.
 */
val moreRouteLambda: @Composable (MainRoute.FertilityMore) -> Unit = {
    val title = stringResource(id = R.string.more)
    OviaScaffold(
        title = title,
        content = {
            ComposeFragment(MoreFragment::class)
        }
    )
}

/**
 * A null categorySlug leaves arguments null, so the fragment gets no bundle. Any non-null slug
 * goes through ArticlesFragment.createArguments.
 */
val articlesLambda: @Composable (MainRoute.Articles) -> Unit = { route ->
    val arguments = route.categorySlug?.let { category ->
        ArticlesFragment.createArguments(category)
    }
    val title = stringResource(id = R.string.articles)
    OviaScaffold(
        title = title,
        content = {
            ComposeFragment(
                ArticlesFragment::class,
                bundle = arguments
            )
        }
    )
}

/**
 * Loading draws only a blocking progress indicator, with no scaffold, title or actions.
 */
val brandingViewLambda: @Composable (MainRoute.Loading) -> Unit = {
    BlockingProgressIndicator()
}

/**
 * A null conversationId becomes 0L, which sends it down the same path as an explicit 0.
 */
val coachingInboxLambda: @Composable (MainRoute.Coaching) -> Unit = { route ->
    val title = stringResource(id = R.string.coaching_inbox)
    OviaScaffold(
        title = title,
        content = {
            val context = LocalContext.current
            val id = route.conversationId ?: 0L
            // An existing conversation wins over a new message of type 2
            val coachingInboxBundle = when {
                // Only a positive id reaches here. For example, conversationId 15 with type 2
                // calls fromId with 15 and ignores message, source and senderCategory.
                id > 0 -> {
                    CoachingInboxFragment.ARGS.fromId(
                        context = context,
                        conversationId = id
                    )
                }
                // This runs only when the id is 0 or less. For example, null id with type 2 builds
                // from the message fields, while null id with type 1 falls to else, and the
                // fragment then gets a null bundle.
                route.type == 2 -> {
                    CoachingInboxFragment.ARGS.fromMessage(
                        context = context,
                        message = route.message,
                        source = route.source,
                        senderCategory = route.senderCategory
                    )
                }
                else -> null
            }
            ComposeFragment(
                CoachingInboxFragment::class,
                bundle = coachingInboxBundle
            )
        }
    )
}

/**
 * Shows MyOviaPlusFragment with no arguments under its own title.
 */
val oviaPlusLambda: @Composable (MainRoute.OviaPlus) -> Unit = {
    val title = stringResource(id = R.string.ovia_plus)
    OviaScaffold(
        title = title,
        content = {
            ComposeFragment(
                MyOviaPlusFragment::class
            )
        }
    )
}

val moreEntryLambda: @Composable (MainRoute.PregnancyMore) -> Unit = {
    val title = stringResource(id = R.string.more)
    OviaScaffold(
        title = title,
        content = {
            ComposeFragment(MoreMenuFragment::class)
        }
    )
}

/**
 * The health route passes no arguments to HealthAssessmentWelcomeFragment.
 */
val healthTitleLambda: @Composable (MainRoute.Health) -> Unit = {
    val title = stringResource(id = R.string.health_title)
    OviaScaffold(
        title = title,
        content = {
            ComposeFragment(HealthAssessmentWelcomeFragment::class)
        }
    )
}

/**
 * This is resolved from the activity (LocalActivity) rather than from this destination, so the
 * toolbar clicks reach the instance held by that shared owner.
 */
val communityLambda: @Composable (MainRoute.Community) -> Unit = {
    val sharedCommunityViewModel: SharedCommunityViewModel =
        hiltViewModel(viewModelStoreOwner = LocalActivity.current)
    val actions = persistentListOf(
        IconAction(
            iconRes = R.drawable.ic_search,
            contentDescription = stringResource(id = R.string.search),
            onClick = sharedCommunityViewModel::onSearchActionClick
        ),
        IconAction(
            iconRes = R.drawable.ic_pencil,
            contentDescription = stringResource(id = R.string.compose),
            onClick = sharedCommunityViewModel::onCreatePostActionClick
        )
    )
    OviaScaffold(
        title = stringResource(id = R.string.community),
        actions = actions,
        content = {
            ComposeFragment(CommunityHomeFragment::class)
        }
    )
}

/**
 * The same title string is resolved twice: once for the scaffold toolbar and once inside the web
 * view's argument bundle. route.link goes in unchanged as the url, with customTabsRedirect false
 * and the route's own class as tabClass.
 */
val labcorpOnDemandLambda: @Composable (MainRoute.LabcorpOnDemand) -> Unit = { route ->
    OviaScaffold(
        title = stringResource(R.string.labcorp_ondemand),
        content = {
            ComposeFragment(
                WebViewFragment::class,
                bundle = WebViewFragment.FACTORY.buildArgs(
                    url = route.link,
                    title = stringResource(R.string.labcorp_ondemand),
                    customTabsRedirect = false,
                    tabClass = MainRoute.LabcorpOnDemand::class
                )
            )
        }
    )
}

/**
 * Registers the main navigation entries.
 */
fun EntryProviderScope<NavKey>.mainEntries(
    viewModel: MainActivityViewModel,
    handleViewPastDataClicked: () -> Unit,
) {
    // Every registration keys its entry by the route's toString() and passes empty metadata. Only
    // the four timeline and calendar routes use viewModel and handleViewPastDataClicked; the other
    // providers ignore both.
    addEntryProvider(MainRoute.FertilityTimeline::class, { it.toString() }, emptyMap()) { entry ->
        PastDataScreen(viewModel, handleViewPastDataClicked, entry)
    }
    addEntryProvider(MainRoute.PregnancyTimeline::class, { it.toString() }, emptyMap()) { entry ->
        PregnancyTimelineScreen(viewModel, handleViewPastDataClicked, entry)
    }
    addEntryProvider(MainRoute.FertilityCalendar::class, { it.toString() }, emptyMap()) { entry ->
        FertilityCalendarScreen(viewModel, handleViewPastDataClicked, entry)
    }
    addEntryProvider(MainRoute.PregnancyCalendar::class, { it.toString() }, emptyMap()) { entry ->
        PregnancyCalendarScreen(viewModel, handleViewPastDataClicked, entry)
    }
    // From here on each provider just forwards the typed route to its matching top-level lambda.
    addEntryProvider(MainRoute.FertilityMore::class, { it.toString() }, emptyMap()) {
        moreRouteLambda(it)
    }
    addEntryProvider(MainRoute.PregnancyMore::class, { it.toString() }, emptyMap()) {
        moreEntryLambda(it)
    }
    addEntryProvider(MainRoute.Health::class, { it.toString() }, emptyMap()) {
        healthTitleLambda(it)
    }
    addEntryProvider(MainRoute.OviaPlus::class, { it.toString() }, emptyMap()) {
        oviaPlusLambda(it)
    }
    addEntryProvider(MainRoute.Coaching::class, { it.toString() }, emptyMap()) {
        coachingInboxLambda(it)
    }
    addEntryProvider(MainRoute.Community::class, { it.toString() }, emptyMap()) {
        communityLambda(it)
    }
    addEntryProvider(MainRoute.Articles::class, { it.toString() }, emptyMap()) {
        articlesLambda(it)
    }
    addEntryProvider(MainRoute.Loading::class, { it.toString() }, emptyMap()) {
        brandingViewLambda(it)
    }
    addEntryProvider(MainRoute.LabcorpOnDemand::class, { it.toString() }, emptyMap()) {
        labcorpOnDemandLambda(it)
    }
}

/**
 * Collects three view-model flows, so any emission recomposes the scaffold with fresh values.
 */
@Composable
private fun PastDataScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.FertilityTimeline,
) {
    val userName by vm.userFirstName.collectAsState()
    val goal by vm.fertilityGoal.collectAsState()
    val hasPastData by vm.hasBothCompleteAccounts.collectAsState()
    // The goal actions are shown only for the trying-to-conceive goal. Any other goal hides them.
    val isTryingToConceive =
        goal == com.britezo.ovia.model.enums.FertilityGoal.TRYING_TO_CONCEIVE

    // isPregnant is fixed to false here. A null userName becomes an empty string, and a null or
    // false hasPastData hides track-health, because only true passes the == true check.
    TimelineScaffold(
        userName = userName.orEmpty(),
        isPregnant = false,
        handleViewPastDataClicked = onViewPastDataClicked,
        showGoalFab = isTryingToConceive,
        showTrackHealth = hasPastData == true,
    ) { PastDataHost(route) }
}

/**
 * Chooses fertility timeline arguments from the route, with the invite case first.
 */
@Composable
private fun PastDataHost(route: MainRoute.FertilityTimeline) {
    val args: Bundle? = when {
        // The invite args need both the token and the entry point. A token with a null entry point
        // skips this branch and also the next one, so it falls to provider args and the token is
        // dropped.
        route.enterpriseInviteToken != null && route.entryPoint != null ->
            TimelineFragment.createInviteArgs(route.enterpriseInviteToken, route.entryPoint)

        route.entryPoint != null ->
            TimelineFragment.createEntryPointArgs(route.entryPoint)

        else ->
            TimelineFragment.createProviderArgs(route.providerPhone, route.providerEmail)
    }
    // Uses the fully qualified name because the imported TimelineFragment, whose helpers built
    // args, is a different class.
    ComposeFragment(app.fertility.timeline.TimelineFragment::class, bundle = args)
}

/**
 * Works like PastDataScreen but adds a filter toolbar action and never shows the goal FAB.
 */
@Composable
private fun PregnancyTimelineScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.PregnancyTimeline,
) {
    // The shared view model is scoped to the store owner provided by LocalActivity
    val owner: ViewModelStoreOwner = LocalActivity.current
    val sharedViewModel: SharedPregnancyTimelineViewModel = hiltViewModel(viewModelStoreOwner = owner)
    // Every new filter value recomposes the screen, which swaps the action icon below.
    val filter by sharedViewModel.filterStateFlow.collectAsState()
    // Null and empty filters are treated alike, so the solid icon appears only when a filter is
    // present.
    val isFilterApplied = filter.isNotNullOrEmpty()
    // For example, filter "" or null gives ic_filter, and any non-empty filter gives
    // ic_filter_solid.
    val filterIcon = if (isFilterApplied) R.drawable.ic_filter_solid else R.drawable.ic_filter
    val filterTitle = stringResource(R.string.filter_timeline)
    // Holds a single action, passed to the scaffold as its menu. Clicks go to the activity-scoped
    // shared view model.
    val actions = persistentListOf(
        IconAction(filterIcon, filterTitle, sharedViewModel::onFilterActionClick)
    )
    val userName by vm.userFirstName.collectAsState()
    val hasPastData by vm.hasBothCompleteAccounts.collectAsState()

    // showGoalFab is always false for pregnancy, whatever the goal is.
    TimelineScaffold(
        userName = userName.orEmpty(),
        isPregnant = true,
        handleViewPastDataClicked = onViewPastDataClicked,
        showGoalFab = false,
        showTrackHealth = hasPastData == true,
        menu = actions,
    ) { PregnancyTimelineHost(route) }
}

@Composable
private fun PregnancyTimelineHost(route: MainRoute.PregnancyTimeline) {
    // The cases are checked in order: invite, entry point, filter, size dialog, then provider
    // contact. Only the first match applies. For example, a route with both an entryPoint and a
    // filter gets entry-point args, and the filter is ignored.
    val args: Bundle? = when {
        route.enterpriseInviteToken != null && route.entryPoint != null ->
            TimelineFragment.createInviteArgs(route.enterpriseInviteToken, route.entryPoint)

        route.entryPoint != null ->
            TimelineFragment.createEntryPointArgs(route.entryPoint)

        // This is reached only when entryPoint is null, so an invite token without an entry point
        // also ends up here or below.
        route.filter != null ->
            PregnancyTimelineFragment.createFilterArgs(route.filter)

        // This applies only when entryPoint and filter are both null.
        route.sizeDialogType != null ->
            PregnancyTimelineFragment.createSizeDialogArgs(route.sizeDialogType)

        else ->
            TimelineFragment.createProviderArgs(route.providerPhone, route.providerEmail)
    }
    // The bundle is never null here, because the else branch always builds provider args.
    ComposeFragment(PregnancyTimelineFragment::class, bundle = args)
}

/**
 * The fertility goal is the only view-model value this screen reads.
 */
@Composable
private fun FertilityCalendarScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.FertilityCalendar,
) {
    val goal by vm.fertilityGoal.collectAsState()
    // Cycle tracking is every fertility goal but menopause.
    val hasCycleTracking =
        goal != com.britezo.ovia.model.enums.FertilityGoal.MANAGING_MENOPAUSE

    // Unlike the timeline scaffolds, the calendar scaffold takes no user name or past-data flag.
    CalendarScaffold(
        isPregnant = false,
        handleViewPastDataClicked = onViewPastDataClicked,
        hasCycleTracking = hasCycleTracking,
    ) { FertilityCalendarHost(route) }
}

@Composable
private fun FertilityCalendarHost(route: MainRoute.FertilityCalendar) {
    // A null date passes a null bundle. Any date goes through
    // FertilityCalendarFragment.createArgs.
    val args: Bundle? = route.date?.let { FertilityCalendarFragment.createArgs(it) }
    ComposeFragment(FertilityCalendarFragment::class, bundle = args)
}

@Composable
private fun PregnancyCalendarScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.PregnancyCalendar,
) {
    // Unlike the fertility calendar, this screen has no cycle tracking.
    CalendarScaffold(
        isPregnant = true,
        handleViewPastDataClicked = onViewPastDataClicked,
        hasCycleTracking = false,
    ) { PregnancyCalendarHost(route) }
}

/**
 * Mirrors FertilityCalendarHost, except that the pregnancy fragment's helper is named
 * createArguments.
 */
@Composable
private fun PregnancyCalendarHost(route: MainRoute.PregnancyCalendar) {
    // A null date gives the fragment no bundle.
    val args: Bundle? = route.date?.let { PregnancyCalendarFragment.createArguments(it) }
    ComposeFragment(PregnancyCalendarFragment::class, bundle = args)
}
