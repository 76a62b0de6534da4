/*
 * Wraps calendar screen content in a themed scaffold whose floating action button can expand into
 * a menu. The expanded flag is the one piece of state, and the main button, the mini buttons and
 * an overlay all read or change it. While the flag is true, a full-size scrim fades in over the
 * content, and tapping the scrim collapses the menu. Tapping the main button flips the flag, and
 * the analytics event fires only when the tap opens the menu.
 */
package app.mainbottombar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.analytics.Analytics
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.views.OviaScaffold
import com.britezo.fertility.R

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CalendarScaffold(
    isPregnant: Boolean,
    handleViewPastDataClicked: () -> Unit,
    hasCycleTracking: Boolean,
    showMiniFabs: Boolean = false,
    content: @Composable () -> Unit
) {
    // The resources are read here during composition because the semantics block below is not a
    // composable scope, so stringResource cannot be called inside it.
    val resources = LocalResources.current
    // rememberSaveable keeps the menu open or closed across configuration changes and saved-state
    // restoration. It starts collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }

    OviaScaffold(
        title = stringResource(R.string.calendar),
        floatingActionButton = {
            MainFab(
                expanded = expanded,
                isOvia = !isPregnant,
                showPastData = hasCycleTracking,
                showReportPregnancy = showMiniFabs,
                analyticsSource = "calendar",
                onMainFabClick = {
                    if (!expanded) {
                        // This is checked before the toggle, so only the opening tap is logged. A
                        // tap that closes the menu logs nothing.
                        Analytics.logEvent("CalendarPlusTapped")
                    }
                    expanded = !expanded
                },
                onMiniFabClick = {
                    expanded = !expanded
                },
                onViewPastDataClick = handleViewPastDataClicked,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    testTag = "buttonFAB"
                    // This exposes the test tag as a resource id so that UI automation outside
                    // Compose can find the button.
                    testTagsAsResourceId = true
                }
            )
        }
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The content is emitted first, so the scrim declared after it stacks above it inside
            // the Box and catches taps meant for the content.
            content.invoke()
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn(),
                exit = fadeOut(),
                content = {
                    // Full-size scrim over the content; tapping it collapses the FAB menu
                    Box(
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                // This gives screen readers a label for the scrim, since the scrim
                                // itself acts as a close button.
                                contentDescription = resources.getString(R.string.close_fab_content_desc)
                            }
                            .clickable(
                                role = Role.Button,
                                onClick = {
                                    expanded = false
                                }
                            )
                            .fillMaxSize()
                            .background(
                                color = ThemeColors.scrimColor,
                            )
                    )
                }
            )
        }
    }
}
