/*
 * Builds the app's main bottom navigation bar in Jetpack Compose. MainBottomBar asks
 * getBottomBarItems for five tab items. That function hands the two variable middle tabs to
 * buildFirstTabItem and buildSecondTabItem, which choose them from the flags passed in. Each item
 * is then drawn by BottomBarItem. A tab counts as selected when its route has the same class as
 * the current route, and tapping an unselected tab logs its analytics code before navigating. When
 * showPlus is set, the bar measures itself and sizes a circle behind it so the whole reaches
 * BottomBarHeight; that sizing state is reset whenever showPlus changes.
 */
package app.mainbottombar

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Badge
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.bottomBarBorderColor
import com.dordevan.branding.theme.bottomBarLabelColor
import com.dordevan.branding.theme.bottomNavigationHeight
import com.dordevan.branding.theme.mainTabFontSize
import com.dordevan.branding.theme.mainTabHorizontalPadding
import com.dordevan.branding.theme.mainTabIconSize
import com.dordevan.branding.theme.minSize
import com.dordevan.branding.theme.nonScaledSp
import com.britezo.fertility.R
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest
import com.britezo.ovia.model.enums.OnDemandUiModel
import navigation.MainRoute
import navigation.MainRoute.Articles
import navigation.MainRoute.Coaching
import navigation.MainRoute.Community
import navigation.MainRoute.FertilityCalendar
import navigation.MainRoute.FertilityMore
import navigation.MainRoute.FertilityTimeline
import navigation.MainRoute.Health
import navigation.MainRoute.LabcorpOnDemand
import navigation.MainRoute.OviaPlus
import navigation.MainRoute.PregnancyCalendar
import navigation.MainRoute.PregnancyMore
import navigation.MainRoute.PregnancyTimeline
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Target height that the bar plus its circular backdrop grows to when showPlus is set; the offset,
 * width and scale below are all derived from it.
 */
private val BottomBarHeight = 74.dp

/**
 * Renders the tab row and reports taps through onTabSelected and logAnalytics. It keeps no
 * selection state of its own, so the caller must pass the new route back as currentRoute for the
 * highlight to move.
 */
@Composable
fun MainBottomBar(
    currentRoute: MainRoute,
    onTabSelected: (MainRoute) -> Unit,
    isFertility: Boolean,
    showPlus: Boolean,
    showCommunity: Boolean,
    showCoaching: Boolean,
    plusComplete: Boolean,
    onDemand: OnDemandUiModel,
    showUnlockHa: Boolean,
    hasUnreadMessages: Boolean,
    logAnalytics: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt on every recomposition from the flags, so the set of tabs follows flag changes
    // without extra state.
    val bottomBarItems = getBottomBarItems(
        isFertility, showPlus, showCommunity, showCoaching, plusComplete, onDemand, showUnlockHa, hasUnreadMessages
    )
    val density = LocalDensity.current
    // These four values start at the not-yet-measured state and are keyed on showPlus. Toggling
    // showPlus discards them, so the sizing runs again or stays off. A barOffsetDp still equal to
    // minSize marks the bar as not yet measured.
    var barOffsetDp: Dp by remember(showPlus) { mutableStateOf(minSize) }
    var barWidthDp: Dp by remember(showPlus) { mutableStateOf(minSize) }
    // A scale of 0 keeps both circles invisible until sizing has run, which is always the case
    // when showPlus is false.
    var indicatorScale by remember(showPlus) { mutableFloatStateOf(0f) }
    var indicatorOffsetPx by remember(showPlus) { mutableIntStateOf(0) }

    // The outer box grows by barOffsetDp together with the bar, so the raised part is not clipped
    // by the parent.
    Box(
        modifier = Modifier
            .navigationBarsPadding()
            .height(bottomNavigationHeight + barOffsetDp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // circular outline and fill drawn behind the bar
        Box(
            Modifier
                .offset { IntOffset(0, indicatorOffsetPx) }
                .scale(indicatorScale)
                .border(5.dp, bottomBarBorderColor, CircleShape)
                .size(barWidthDp)
                .zIndex(2f)
        )

        // The fill sits at zIndex 0 below the bar at zIndex 1, while the outline above sits at
        // zIndex 2 over it. The outline therefore stays visible across the bar's top edge.
        Box(
            Modifier
                .offset { IntOffset(0, indicatorOffsetPx) }
                .scale(indicatorScale)
                .background(ThemeColors.color7, CircleShape)
                .size(barWidthDp)
                .zIndex(0f)
        )

        // The bar's own fill matches the circle's color, so the two read as one shape. The bottom
        // content padding keeps the items placed as before while the bar grows by barOffsetDp.
        BottomAppBar(
            modifier = modifier
                .height(bottomNavigationHeight + barOffsetDp)
                .zIndex(1f)
                .onSizeChanged { size ->
                    // Once the bar is measured, grow it and the circle behind it to BottomBarHeight
                    if (showPlus && barOffsetDp == minSize) {
                        // Runs only while barOffsetDp is still the initial value, so the size
                        // change this block causes does not retrigger it.
                        val barHeightDp = with(density) { size.height.toDp() }
                        // Example: a measured height of 64dp gives an offset of (74 - 64) / 2 =
                        // 5dp, then a width of 64 + 5 = 69dp and a scale of 74 / 69 ≈ 1.07, so the
                        // scaled circle spans BottomBarHeight.
                        barOffsetDp = (BottomBarHeight - barHeightDp) / 2
                        barWidthDp = barHeightDp + barOffsetDp
                        indicatorScale = BottomBarHeight / barWidthDp
                        // Half the offset converted to pixels and negated shifts both circles up.
                        // At density 2, 5dp is 10px and the shift is -5px; toInt truncates any
                        // fraction toward zero.
                        indicatorOffsetPx = (with(density) { barOffsetDp.toPx() } / -2).toInt()
                    }
                },
            containerColor = ThemeColors.color7,
            contentPadding = PaddingValues(bottom = barOffsetDp),
        ) {
            // Comparing route classes rather than values marks a tab selected even when its route
            // carries different constructor arguments, for example two timeline routes built with
            // different data.
            bottomBarItems.forEach { item ->
                val isSelected = item.route::class == currentRoute::class
                BottomBarItem(
                    item = item,
                    isSelected = isSelected,
                    onSelected = {
                        if (!isSelected) {
                            // The analytics event is logged before navigation, and both are
                            // skipped when the current tab is tapped again.
                            logAnalytics(item.analyticsTrackingCode)
                            onTabSelected(item.route)
                        }
                    },
                )
            }
        }
    }
}

/**
 * Marked composable only because it reads LocalContext. It always returns five items in the order
 * home, calendar, first variable tab, second variable tab, more.
 */
@Composable
private fun getBottomBarItems(
    isFertility: Boolean,
    showPlus: Boolean,
    showCommunity: Boolean,
    showCoaching: Boolean,
    plusComplete: Boolean,
    onDemand: OnDemandUiModel,
    showUnlockHa: Boolean,
    hasUnreadMessages: Boolean,
): ImmutableList<MiniFabItem> {
    val context = LocalContext.current

    // The fertility flag picks the route family for home, calendar and more, so all three tabs
    // point into the same section.
    val homeRoute = if (isFertility) FertilityTimeline() else PregnancyTimeline()
    val homeItem = MiniFabItem(
        route = homeRoute,
        titleId = R.string.home,
        iconId = R.drawable.ic_home,
        analyticsTrackingCode = "NavigationHomeTapped",
    )
    val calendarRoute = if (isFertility) FertilityCalendar() else PregnancyCalendar()
    val calendarItem = MiniFabItem(
        route = calendarRoute,
        titleId = R.string.calendar,
        iconId = R.drawable.ic_calendar,
        analyticsTrackingCode = "NavigationCalendarTapped",
    )
    // The first variable tab depends on showPlus and the on-demand group; the second on coaching,
    // the same group and community.
    val oviaPlusItem = buildFirstTabItem(context, showPlus, plusComplete, onDemand)
    val communityItem = buildSecondTabItem(context, showCommunity, showCoaching, hasUnreadMessages, onDemand)
    // These more routes are used as objects, unlike the home and calendar routes, which are
    // created with constructor calls.
    val moreRoute = if (isFertility) FertilityMore else PregnancyMore
    val moreItem = MiniFabItem(
        route = moreRoute,
        titleId = R.string.more,
        iconId = R.drawable.ic_more,
        showIndicator = showUnlockHa,
        analyticsTrackingCode = "NavigationMoreTapped",
    )
    return persistentListOf(homeItem, calendarItem, oviaPlusItem, communityItem, moreItem)
}

/**
 * Picks the second variable tab by fixed priority: coaching first, then Health for the on-demand
 * test group, then community, and finally articles as the fallback.
 */
private fun buildSecondTabItem(
    context: Context,
    showCommunity: Boolean,
    showCoaching: Boolean,
    hasUnreadMessages: Boolean,
    onDemand: OnDemandUiModel,
): MiniFabItem {
    var item: MiniFabItem
    if (showCoaching) {
        // With unread messages, the spoken description becomes the coaching title and the unread
        // notice joined by a comma in the default locale. Otherwise it stays null, and the item
        // falls back to its visible label.
        val description = if (hasUnreadMessages) {
            String.format(
                Locale.getDefault(),
                "%s, %s",
                context.getString(R.string.coaching),
                context.getString(R.string.you_have_unread_messages)
            )
        } else null
        item = MiniFabItem(
            route = Coaching(),
            titleId = R.string.coaching,
            iconId = R.drawable.ic_coaching_heart,
            showIndicator = hasUnreadMessages,
            contentDescription = description,
            analyticsTrackingCode = "NavigationCoachingTapped",
        )
    } else if (LabcorpOnDemandABTest.isInTestGroup(onDemand.group)) {
        // buildFirstTabItem shows Health only when this same group check fails, so for a given
        // group result the Health tab appears at most once.
        item = MiniFabItem(
            route = Health,
            titleId = R.string.health,
            iconId = R.drawable.ic_stethoscope,
            analyticsTrackingCode = "NavigationHealthTapped",
        )
    } else if (showCommunity) {
        item = MiniFabItem(
            route = Community,
            titleId = R.string.community,
            iconId = R.drawable.ic_message_chat_solid,
            analyticsTrackingCode = "NavigationCommunityTapped",
        )
    } else {
        item = MiniFabItem(
            route = Articles(),
            titleId = R.string.articles,
            iconId = R.drawable.ic_book_open,
            analyticsTrackingCode = "NavigationArticlesTapped",
        )
    }
    return item
}

/**
 * Picks the first variable tab: the plus tab when showPlus is set, the on-demand tab for the test
 * group, and Health otherwise.
 */
private fun buildFirstTabItem(
    context: Context,
    showPlus: Boolean,
    plusComplete: Boolean,
    onDemand: OnDemandUiModel,
): MiniFabItem {
    var item: MiniFabItem
    if (showPlus) {
        // The badge and the longer spoken description both appear only while plusComplete is
        // false.
        item = MiniFabItem(
            route = OviaPlus,
            titleId = R.string.ovia_plus,
            iconId = R.drawable.ic_crown,
            showIndicator = !plusComplete,
            contentDescription = if (!plusComplete) {
                String.format(
                    Locale.getDefault(),
                    "%s, %s",
                    context.getString(R.string.ovia_plus_content_desc),
                    context.getString(R.string.your_ha_is_incomplete),
                )
            } else {
                null
            },
            analyticsTrackingCode = "NavigationOviaPlusTapped",
        )
    } else if (LabcorpOnDemandABTest.isInTestGroup(onDemand.group)) {
        // requireNotNull throws if the group is null, so this branch depends on the test-group
        // check passing only for a non-null group. The group also supplies the tab's title and
        // icon.
        val group = requireNotNull(onDemand.group)
        item = MiniFabItem(
            route = LabcorpOnDemand(onDemand.link),
            titleId = group.tabTitleResId,
            iconId = group.iconResId,
            analyticsTrackingCode = "NavigationOnDemandTapped",
        )
    } else {
        item = MiniFabItem(
            route = Health,
            titleId = R.string.health,
            iconId = R.drawable.ic_stethoscope,
            analyticsTrackingCode = "NavigationHealthTapped",
        )
    }
    return item
}


/**
 * Draws one tab as a weighted column holding an icon with an optional badge above a single-line
 * label. Selected and unselected styles animate between each other rather than switching
 * instantly.
 */
@Composable
private fun RowScope.BottomBarItem(
    item: MiniFabItem,
    isSelected: Boolean,
    onSelected: () -> Unit,
) {
    // This alpha is applied to the icon only, fading from 1 when selected to 0.6 otherwise; the
    // label keeps its color.
    val labelColorAlpha by animateFloatAsState(
        targetValue = if (isSelected) 1f else 0.6f,
    )

    // Animates the numeric weight between Bold (700) and Medium (500), so text passes through
    // intermediate weights during the change.
    val fontWeight by animateIntAsState(
        (if (isSelected) FontWeight.Bold else FontWeight.Medium).weight
    )

    val label = stringResource(item.titleId)

    // A selectable with role Tab and no indication gives accessibility a tab with a selected state
    // and draws no ripple. Merging descendants makes the icon and label a single node, with the
    // label as its test tag.
    Column(
        modifier = Modifier
            .selectable(
                selected = isSelected,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Tab,
                onClick = {
                    if (!isSelected) onSelected()
                },
            )
            .semantics(mergeDescendants = true) {
                testTag = label
                // Exposes the test tag as a resource id, so UI Automator can find the tab by its
                // label.
                testTagsAsResourceId = true
            }
            .weight(1f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            // The icon has no description of its own, since the merged node is described by the
            // label text below.
            Icon(
                painter = painterResource(item.iconId),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = mainTabHorizontalPadding)
                    .size(mainTabIconSize)
                    .alpha(labelColorAlpha),
                tint = ThemeColors.color8,
            )

            // Fully qualified, so the column-scoped AnimatedVisibility overload is not picked. The
            // badge scales and fades in and out at the icon's top-end corner.
            androidx.compose.animation.AnimatedVisibility(
                visible = item.showIndicator,
                modifier = Modifier.align(Alignment.TopEnd),
                enter = scaleIn() + fadeIn(),
                exit = scaleOut() + fadeOut(),
            ) {
                Badge()
            }
        }

        Text(
            text = label,
            modifier = Modifier
                .semantics {
                    // Uses the item's longer description when one was built, for example coaching
                    // plus the unread notice, and otherwise the plain label.
                    contentDescription = item.contentDescription ?: label
                },
            color = bottomBarLabelColor,
            fontSize = mainTabFontSize.nonScaledSp,
            fontWeight = FontWeight(fontWeight),
            maxLines = 1,
        )
    }
}
