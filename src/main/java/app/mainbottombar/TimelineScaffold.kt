/*
 * Builds a timeline screen: a scaffold whose title uses the user's name, a floating action button
 * that opens a menu, and a tinted overlay over the content while that menu is open. One saved
 * boolean, expanded, is shared by the main button, the mini button and the overlay. The buttons
 * toggle it and the overlay clears it. The overlay fades in and out as it changes.
 */
package app.mainbottombar

import android.content.res.Resources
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.views.OviaScaffold
import com.britezo.fertility.R
import com.squareup.phrase.Phrase
import kotlinx.collections.immutable.PersistentList
import com.dordevan.branding.theme.views.IconAction
import app.analytics.Analytics

@Composable
fun TimelineScaffold(
    userName: String,
    isPregnant: Boolean,
    handleViewPastDataClicked: () -> Unit,
    showGoalFab: Boolean,
    showTrackHealth: Boolean = false,
    menu: PersistentList<IconAction>? = null,
    content: @Composable () -> Unit,
) {
    val context = LocalResources.current
    // rememberSaveable keeps the open or closed state across configuration changes such as
    // rotation, so an open menu stays open.
    var expanded by rememberSaveable {
        mutableStateOf(false)
    }
    // An empty userName gives an empty title instead of filling the template with a blank name.
    val title = when (userName.isNotEmpty()){
        true -> Phrase.from(context, R.string.timeline_possesive)
            .put("user_name", userName)
            .format()
            .toString()
        else -> ""
    }

    val fabContent: @Composable () -> Unit = {
        MainFab(
            expanded = expanded,
            isOvia = !isPregnant,
            showPastData = showTrackHealth,
            showReportPregnancy = showGoalFab,
            analyticsSource = "homescreen",
            onMainFabClick = {
                if (!expanded) {
                    // The event is logged only when the tap opens the menu, so closing it from the
                    // main button records nothing.
                    Analytics.logEvent("TimelinePlusTapped")
                }
                expanded = !expanded
            },
            onMiniFabClick = {
                expanded = !expanded
            },
            onViewPastDataClick = handleViewPastDataClicked,
            modifier = Modifier.semantics {
                testTag = "buttonFAB"
                // Exposes the test tag as a resource id so UI automation tools can find the
                // button.
                testTagsAsResourceId = true
            },
        )
    }
    OviaScaffold(
        title = title,
        actions = menu,
        floatingActionButton = fabContent
    ) {
        // content is drawn first, so the overlay placed after it sits on top and catches taps
        // while visible.
        Box(contentAlignment = Alignment.BottomCenter) {
            content()
            AnimatedVisibility(
                visible = expanded,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // Overlay that covers the content and collapses the FAB menu on tap
                Box(
                    modifier = Modifier
                        .semantics {
                            closeFabSemantics(context)
                        }
                        .clickable(role = Role.Button) {
                            // This sets the state to false rather than toggling it, so a tap
                            // during the fade-out cannot reopen the menu.
                            expanded = false
                        }
                        .fillMaxSize()
                        .background(color = ThemeColors.color3)
                )
            }
        }
    }
}

/**
 * Gives the overlay a spoken label from the close_fab_content_desc string for accessibility
 * services.
 */
private fun SemanticsPropertyReceiver.closeFabSemantics(context: Resources) {
    contentDescription = context.getString(R.string.close_fab_content_desc)
}
