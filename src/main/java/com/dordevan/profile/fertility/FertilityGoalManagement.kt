/*
 * Renders the fertility-goal section of a profile settings screen as one column: the goal label
 * and buttons, then either a fertility-content switch or a time-trying-to-conceive dropdown
 * depending on the goal, then a birth control row. Every displayed value comes in as a parameter
 * and every user action goes back out through a callback, so the screen only changes when the
 * caller passes new values. The only local state is the dropdown's expanded flag in TimeTTCItem.
 * The two private helpers animate in and out with the same expand/fade pair, and their visibility
 * conditions never overlap, so a given goal shows at most one of them.
 */
package com.dordevan.profile.fertility

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.window.PopupProperties
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.dividerColor
import com.dordevan.branding.theme.dp1
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp9
import com.dordevan.branding.theme.switchRowMinHeight
import com.dordevan.branding.theme.views.HorizontalSwitch
import com.dordevan.branding.theme.views.divider
import com.dordevan.branding.theme.views.whatsThisInfoIcon
import com.dordevan.profile.GoalManagementLabelAndButtons
import com.dordevan.profile.R
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.model.enums.FertilityGoal
import app.settings.views.SettingsItem

/**
 * Entry point for the section; for example, passing TRYING_TO_CONCEIVE shows the time-trying row
 * and hides the switch, while TRACKING_MY_CYCLE does the reverse.
 */
@Composable
fun FertilityGoalManagement(
    fertilityGoal: FertilityGoal,
    onFertilityGoalClicked: (FertilityGoal) -> Unit,
    onFertilityContentInfoIconClicked: () -> Unit,
    showGoalButtons: Boolean,
    onViewPastDataClicked: () -> Unit,
    showFertilityContentSwitch: Boolean,
    onShowFertilityContentClicked: (Boolean) -> Unit,
    onGoalInfoIconClicked: () -> Unit,
    timeTTC: TimeTTC,
    onTimeTTCClicked: (TimeTTC) -> Unit,
    birthControlMethod: BirthControlMethod?,
    onBirthControlClicked: () -> Unit,
    isBirthControlEnabled: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bottom padding is dp9 when the past-data buttons are shown, which leaves room above
        // the divider drawn next, and shrinks to dp1 when they are hidden.
        GoalManagementLabelAndButtons(
            fertilityGoal = fertilityGoal,
            onFertilityGoalClicked = onFertilityGoalClicked,
            onGoalInfoIconClicked = onGoalInfoIconClicked,
            showViewPastData = showGoalButtons,
            onViewPastDataClicked = onViewPastDataClicked,
            modifier = Modifier.padding(bottom = if (showGoalButtons) dp9 else dp1),
            showLoading = isBirthControlEnabled
        )

        // The divider is only drawn with the buttons, so it is never left without the content
        // above it.
        if (showGoalButtons) {
            divider(Modifier.fillMaxWidth(), dividerColor)
        }

        // Visible for TRACKING_MY_CYCLE or POSTPARTUM; any other goal collapses the switch and its
        // divider.
        ShowFertilityContentSwitch(
            visible = fertilityGoal == FertilityGoal.TRACKING_MY_CYCLE || fertilityGoal == FertilityGoal.POSTPARTUM,
            checked = showFertilityContentSwitch,
            onCheckedChange = onShowFertilityContentClicked,
            onInfoIconClicked = onFertilityContentInfoIconClicked
        )

        // Visible only for TRYING_TO_CONCEIVE, which the switch condition excludes, so the two
        // rows never appear together.
        TimeTTCItem(
            visible = fertilityGoal == FertilityGoal.TRYING_TO_CONCEIVE,
            timeTTC = timeTTC,
            onTimeTTCClicked = onTimeTTCClicked
        )

        // Falls back to a placeholder text when no birth control method is set
        val birthControlMethodName = birthControlMethod?.getMethodName(LocalResources.current)
            ?: stringResource(R.string.birth_control_method_not_set)
        // Shown for every goal; it has no divider because it is the last row in the column.
        SettingsItem(
            label = stringResource(R.string.birth_control),
            onClick = onBirthControlClicked,
            value = birthControlMethodName,
            showDivider = false
        )
    }
}

/**
 * Keeps the switch and its trailing divider inside one animated block so they appear and disappear
 * together.
 */
@Composable
private fun ShowFertilityContentSwitch(
    visible: Boolean,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onInfoIconClicked: () -> Unit
) {
    // Entering grows from the bottom edge and exiting shrinks toward the top, each combined with a
    // fade.
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(expandFrom = Alignment.Bottom) + fadeIn(),
        exit = shrinkVertically(shrinkTowards = Alignment.Top) + fadeOut()
    ) {
        Column {
            HorizontalSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier
                    .semantics {
                        // Sets the accessibility role so the row is announced as a switch.
                        role = Role.Switch
                    }
                    .padding(end = dp9)
                    .heightIn(min = switchRowMinHeight),
                enabled = true,
                labelContent = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = stringResource(R.string.show_fertility_content),
                            modifier = Modifier.padding(start = dp12),
                            style = BrandedTheme.oldTypography.bodyLarge.default
                        )
                        // The info icon receives the same label string as the Text beside it.
                        whatsThisInfoIcon(stringResource(R.string.show_fertility_content), onInfoIconClicked)
                    }
                }
            )

            // Sits inside the animated column, so it collapses along with the switch.
            divider(Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun TimeTTCItem(
    visible: Boolean,
    timeTTC: TimeTTC,
    onTimeTTCClicked: (TimeTTC) -> Unit
) {
    // Kept with remember, so the flag survives recomposition but is not saved across configuration
    // changes.
    var isExpanded by remember { mutableStateOf(false) }

    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(expandFrom = Alignment.Bottom) + fadeIn(),
        exit = shrinkVertically(shrinkTowards = Alignment.Top) + fadeOut()
    ) {
        // Each tap flips the flag, so tapping while the menu is open closes it.
        SettingsItem(
            label = stringResource(R.string.time_trying_to_conceive),
            value = timeTTC.getLabel(LocalContext.current),
            onClick = { isExpanded = !isExpanded }
        )
    }

    // Read once here so the item labels inside the menu lambdas can use it.
    val context = LocalContext.current
    // Declared outside the AnimatedVisibility block; it is shifted by dp9 horizontally and dp1
    // vertically from where it would otherwise appear.
    DropdownMenu(
        expanded = isExpanded,
        onDismissRequest = { isExpanded = !isExpanded },
        modifier = Modifier.fillMaxWidth(),
        offset = DpOffset(dp9, dp1),
        properties = PopupProperties(
            usePlatformDefaultWidth = true
        )
    ) {
        // Adds one item per TimeTTC entry in declaration order; the loop variable shadows the
        // parameter, so no item is marked as the current choice. A click closes the menu first and
        // then reports the picked value.
        TimeTTC.entries.forEach { timeTTC ->
            DropdownMenuItem(
                text = {
                    Text(timeTTC.getLabel(context))
                },
                onClick = {
                    isExpanded = !isExpanded
                    onTimeTTCClicked(timeTTC)
                }
            )
        }
    }
}
