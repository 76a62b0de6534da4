package com.britezo.fertility.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.articles.ui.ArticlesFragment
import com.dordevan.branding.theme.LocalSharedViewModelStoreOwner
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.IconAction
import com.dordevan.branding.theme.views.OviaScaffold
import com.dordevan.branding.theme.views.renderComposeFragment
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

/**
 * This is the FertilityMore counterpart of the PregnancyMore route and renders MoreFragment under
 * the same title.
 */
val moreRouteLambda: @Composable (MainRoute.FertilityMore) -> Unit = {
    val title = stringResource(id = com.britezo.fertility.R.string.more)
    OviaScaffold(
        title = title,
        content = {
            renderComposeFragment(MoreFragment::class)
        }
    )
}

/**
 * With no categorySlug the fragment gets null arguments instead of a category bundle.
 */
val articlesLambda: @Composable (MainRoute.Articles) -> Unit = { route ->
    val arguments = route.categorySlug?.let { category ->
        ArticlesFragment.argsFactory.bundleFor(category)
    }
    val title = stringResource(id = com.britezo.fertility.R.string.articles)
    OviaScaffold(
        title = title,
        content = {
            renderComposeFragment(
                ArticlesFragment::class,
                arguments = arguments
            )
        }
    )
}

/**
 * The loading route shows only a blocking indicator, with no scaffold or title.
 */
val brandingViewLambda: @Composable (MainRoute.Loading) -> Unit = {
    BlockingProgressIndicator()
}

val coachingInboxLambda: @Composable (MainRoute.Coaching) -> Unit = { route ->
    val title = stringResource(id = com.britezo.fertility.R.string.coaching_inbox)
    OviaScaffold(
        title = title,
        content = {
            val context = LocalContext.current
            val id = route.conversationId ?: 0L
            // An existing conversation wins over a new message of type 2
            val coachingInboxBundle = when {
                // A null conversationId becomes 0, so a missing, zero or negative id all fall
                // through to the type check.
                id > 0 -> {
                    CoachingInboxFragment.ARGS.fromId(
                        context = context,
                        conversationId = id
                    )
                }
                // Only type 2 builds a message bundle. Any other type without a positive id yields
                // null arguments, so the inbox opens with no bundle.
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
            renderComposeFragment(
                CoachingInboxFragment::class,
                arguments = coachingInboxBundle
            )
        }
    )
}

val oviaPlusLambda: @Composable (MainRoute.OviaPlus) -> Unit = {
    val title = stringResource(id = com.britezo.fertility.R.string.ovia_plus)
    OviaScaffold(
        title = title,
        content = {
            renderComposeFragment(
                MyOviaPlusFragment::class
            )
        }
    )
}

/**
 * This shares the "more" title with the FertilityMore route but renders MoreMenuFragment for
 * PregnancyMore.
 */
val moreEntryLambda: @Composable (MainRoute.PregnancyMore) -> Unit = {
    val title = stringResource(id = com.britezo.fertility.R.string.more)
    OviaScaffold(
        title = title,
        content = {
            renderComposeFragment(MoreMenuFragment::class)
        }
    )
}

val healthTitleLambda: @Composable (MainRoute.Health) -> Unit = {
    val title = stringResource(id = com.britezo.fertility.R.string.health_title)
    OviaScaffold(
        title = title,
        content = {
            renderComposeFragment(HealthAssessmentWelcomeFragment::class)
        }
    )
}

/**
 * This is resolved from LocalSharedViewModelStoreOwner rather than from this destination, so the
 * toolbar clicks reach the instance held by that shared owner.
 */
val communityLambda: @Composable (MainRoute.Community2) -> Unit = {
    val sharedCommunityViewModel: SharedCommunityViewModel =
        hiltViewModel(viewModelStoreOwner = LocalSharedViewModelStoreOwner.current)
    val actions = persistentListOf(
        IconAction(
            drawableRes = R.drawable.ic_search,
            contentDescription = stringResource(id = com.britezo.fertility.R.string.search),
            onClick = sharedCommunityViewModel::onSearchActionClick
        ),
        IconAction(
            drawableRes = R.drawable.ic_pencil,
            contentDescription = stringResource(id = com.britezo.fertility.R.string.compose),
            onClick = sharedCommunityViewModel::onCreatePostActionClick
        )
    )
    OviaScaffold(
        title = stringResource(id = com.britezo.fertility.R.string.community),
        actions = actions,
        content = {
            renderComposeFragment(CommunityHomeFragment::class)
        }
    )
}

/**
 * The same title string goes to the scaffold and into the web view args. JavaScript is enabled and
 * links stay inside the web view rather than opening externally.
 */
val labcorpOnDemandLambda: @Composable (MainRoute.LabcorpOnDemand) -> Unit = { route ->
    OviaScaffold(
        title = stringResource(com.britezo.fertility.R.string.labcorp_ondemand),
        content = {
            renderComposeFragment(
                WebViewFragment::class,
                arguments = WebViewFragment.FACTORY.buildArgs(
                    url = route.link,
                    title = stringResource(R.string.labcorp_ondemand),
                    javaScriptEnabled = true,
                    openLinksExternally = false,
                    routeClass = MainRoute.LabcorpOnDemand::class
                )
            )
        }
    )
}
