package com.britezo.fertility.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.views.IconAction
import com.dordevan.branding.theme.views.renderComposeFragment
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment
import com.dordevan.pregnancy.ui.fragment.timeline.SharedPregnancyTimelineViewModel
import com.britezo.fertility.R
import com.britezo.fertility.ui.activities.MainActivityViewModel
import com.britezo.ovia.timeline.ui.TimelineFragment
import entries.ServiceComponent
import entries.contentKeyOf
import factory.viewModelFactory
import fertility.FertilityTimelineFragment
import immutable.persistentListOf
import navigation.MainRoute
import resources.stringResource
import app.mainbottombar.CalendarScaffold
import app.mainbottombar.TimelineScaffold
import text.isNotNullOrEmpty
import viewmodel.viewModel

/**
 * Registers the main navigation entries.
 */
fun ServiceComponent.mainEntries(
    viewModel: MainActivityViewModel,
    handleViewPastDataClicked: () -> Unit,
) {
    // Every route class is keyed with contentKeyOf and registered with an empty map. Only the four
    // timeline and calendar entries receive the view model and the past-data callback, and these
    // also take the route instance as entry.
    addEntry(MainRoute.FertilityTimeline::class, { contentKeyOf(it) }, emptyMap()) { entry ->
        PastDataScreen(viewModel, handleViewPastDataClicked, entry)
    }
    addEntry(MainRoute.PregnancyTimeline::class, { contentKeyOf(it) }, emptyMap()) { entry ->
        PregnancyTimelineScreen(viewModel, handleViewPastDataClicked, entry)
    }
    addEntry(MainRoute.FertilityCalendar::class, { contentKeyOf(it) }, emptyMap()) { entry ->
        FertilityCalendarScreen(viewModel, handleViewPastDataClicked, entry)
    }
    addEntry(MainRoute.PregnancyCalendar::class, { contentKeyOf(it) }, emptyMap()) { entry ->
        PregnancyCalendarScreen(viewModel, handleViewPastDataClicked, entry)
    }
    addEntry(MainRoute.FertilityMore::class, { contentKeyOf(it) }, emptyMap()) {
        FertilityMoreScreen()
    }
    addEntry(MainRoute.PregnancyMore::class, { contentKeyOf(it) }, emptyMap()) {
        PregnancyMoreScreen()
    }
    addEntry(MainRoute.Health::class, { contentKeyOf(it) }, emptyMap()) {
        HealthScreen()
    }
    addEntry(MainRoute.PlusMembership::class, { contentKeyOf(it) }, emptyMap()) {
        PlusMembershipScreen()
    }
    addEntry(MainRoute.Coaching::class, { contentKeyOf(it) }, emptyMap()) {
        CoachingInboxScreen()
    }
    addEntry(MainRoute.Community2::class, { contentKeyOf(it) }, emptyMap()) {
        CommunityScreen()
    }
    addEntry(MainRoute.Articles::class, { contentKeyOf(it) }, emptyMap()) {
        ArticlesScreen()
    }
    addEntry(MainRoute.Loading::class, { contentKeyOf(it) }, emptyMap()) {
        LoadingScreen()
    }
    addEntry(MainRoute.LabOnDemand::class, { contentKeyOf(it) }, emptyMap()) {
        LabOnDemandScreen()
    }
}

@Composable
private fun PastDataScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.FertilityTimeline,
) {
    val title by vm.title().collectAsState()
    val premium by vm.premium().collectAsState()
    val goal by vm.fertilityGoal().collectAsState()
    val badgeVisible by vm.badgeVisible().collectAsState()
    // The filter action is shown only for the trying-to-conceive goal. Any other goal hides it.
    val isTryingToConceive =
        goal == com.britezo.ovia.model.enums.FertilityGoal.TRYING_TO_CONCEIVE

    TimelineScaffold(
        title = title,
        premium = premium,
        onBack = onViewPastDataClicked,
        showRefreshAction = badgeVisible,
        showFilterAction = isTryingToConceive,
    ) { PastDataHost(route) }
}

@Composable
private fun PastDataHost(route: MainRoute.FertilityTimeline) {
    val args: Bundle? = when {
        // Branch order matters here. The invite token is used only when an entry point is also
        // present. A token without an entry point falls through to the provider phone and email
        // branch.
        route.enterpriseInviteToken != null && route.entryPoint != null ->
            TimelineFragment.newInstance(route.enterpriseInviteToken, route.entryPoint)

        route.entryPoint != null ->
            TimelineFragment.newInstance(route.entryPoint)

        else ->
            TimelineFragment.newInstance(route.providerPhone, route.providerEmail)
    }
    renderComposeFragment(FertilityTimelineFragment::class, args = args)
}

@Composable
private fun PregnancyTimelineScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.PregnancyTimeline,
) {
    // The shared view model is scoped to the store owner provided by LocalActivity
    val owner: ViewModelStoreOwner = LocalActivity.current
    val factory = viewModelFactory(owner)
    // When the owner has no default factory, empty extras are passed instead of the owner's
    // defaults, so the view model is built from the factory alone.
    val extras = if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    val sharedViewModel: SharedPregnancyTimelineViewModel =
        viewModel(SharedPregnancyTimelineViewModel::class, owner, null, factory, extras)
    val filterList by sharedViewModel.filters().collectAsState()
    // Null and empty filter lists are treated alike, so the solid icon appears only when at least
    // one filter is present.
    val isFilterApplied = filterList.isNotNullOrEmpty
    val filterIcon = if (isFilterApplied) R.drawable.ic_filter_solid else R.drawable.ic_filter
    val filterTitle = stringResource(R.string.filter_timeline)
    val actions = persistentListOf(
        IconAction(filterIcon, filterTitle, sharedViewModel::onFilterActionClick)
    )
    val title by vm.title().collectAsState()
    val premium by vm.premium().collectAsState()
    val badgeVisible by vm.badgeVisible().collectAsState()

    TimelineScaffold(
        title = title,
        premium = premium,
        onBack = onViewPastDataClicked,
        showRefreshAction = badgeVisible,
        actions = actions,
    ) { PregnancyTimelineHost(route) }
}

@Composable
private fun PregnancyTimelineHost(route: MainRoute.PregnancyTimeline) {
    val args: Bundle? = when {
        // The first matching branch wins. An entry point overrides filter and sizeDialogType, and
        // a filter overrides sizeDialogType, so only one of these values reaches the fragment.
        route.enterpriseInviteToken != null && route.entryPoint != null ->
            TimelineFragment.newInstance(route.enterpriseInviteToken, route.entryPoint)

        route.entryPoint != null ->
            TimelineFragment.newInstance(route.entryPoint)

        route.filter != null ->
            PregnancyTimelineFragment.newInstance(route.filter)

        route.sizeDialogType != null ->
            PregnancyTimelineFragment.newInstance(route.sizeDialogType)

        else ->
            TimelineFragment.newInstance(route.providerPhone, route.providerEmail)
    }
    renderComposeFragment(PregnancyTimelineFragment::class, args = args)
}

@Composable
private fun FertilityCalendarScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.FertilityCalendar,
) {
    val premium by vm.premium().collectAsState()
    val goal by vm.fertilityGoal().collectAsState()
    val badgeVisible by vm.badgeVisible().collectAsState()
    val isTryingToConceive =
        goal == com.britezo.ovia.model.enums.FertilityGoal.TRYING_TO_CONCEIVE

    CalendarScaffold(
        premium = premium,
        onBack = onViewPastDataClicked,
        showRefreshAction = badgeVisible,
        showFilterAction = isTryingToConceive,
    ) { FertilityCalendarHost(route) }
}

@Composable
private fun FertilityCalendarHost(route: MainRoute.FertilityCalendar) {
    // A null date leaves args null and the fragment is created without arguments. Otherwise the
    // date is converted to Long before it is passed.
    val args: Bundle? = route.date?.let { FertilityCalendarFragment.newInstance(it.toLong()) }
    renderComposeFragment(FertilityCalendarFragment::class, args = args)
}

@Composable
private fun PregnancyCalendarScreen(
    vm: MainActivityViewModel,
    onViewPastDataClicked: () -> Unit,
    route: MainRoute.PregnancyCalendar,
) {
    val premium by vm.premium().collectAsState()
    val badgeVisible by vm.badgeVisible().collectAsState()

    // Unlike the fertility calendar, this screen passes no filter action flag.
    CalendarScaffold(
        premium = premium,
        onBack = onViewPastDataClicked,
        showRefreshAction = badgeVisible,
    ) { PregnancyCalendarHost(route) }
}

@Composable
private fun PregnancyCalendarHost(route: MainRoute.PregnancyCalendar) {
    // Same rule as the fertility calendar: no date means no arguments.
    val args: Bundle? = route.date?.let { PregnancyCalendarFragment.newInstance(it.toLong()) }
    renderComposeFragment(PregnancyCalendarFragment::class, args = args)
}
