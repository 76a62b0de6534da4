/*
 * Renders the goal-management section: a heading with an info icon, a shaded panel with one
 * selectable pill per FertilityGoal entry, an optional progress bar, and an optional past-data
 * button. The composable keeps no selection of its own. The caller passes the current goal in,
 * each pill reports its goal through onFertilityGoalClicked, and the caller's updated
 * fertilityGoal on recomposition moves the highlight. GoalButton animates its colors and font
 * weight whenever its selected flag changes.
 */
package com.dordevan.profile

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.TextStyles
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AccentPaleHeading
import com.dordevan.branding.theme.views.InverseButton
import com.dordevan.branding.theme.views.LinearProgressIndicator
import com.dordevan.branding.theme.views.CheckableBox
import com.dordevan.branding.theme.views.whatsThisInfoIcon
import com.britezo.ovia.model.enums.FertilityGoal

/**
 * Stateless entry point. showLoading swaps the bar for a spacer, and showViewPastData adds the
 * button below the panel.
 */
@Composable
fun GoalManagementLabelAndButtons(
    fertilityGoal: FertilityGoal,
    onFertilityGoalClicked: (FertilityGoal) -> Unit,
    onGoalInfoIconClicked: () -> Unit,
    showViewPastData: Boolean,
    onViewPastDataClicked: () -> Unit,
    modifier: Modifier = Modifier,
    showLoading: Boolean = false
) {
    Column(
        modifier = modifier
    ) {
        // The info icon reuses the heading string as its content description, so accessibility
        // services announce it with the heading's own text.
        AccentPaleHeading(
            text = stringResource(R.string.desired_month),
            content = {
                whatsThisInfoIcon(
                    contentDescription = stringResource(R.string.desired_month),
                    onClick = { onGoalInfoIconClicked() }
                )
            }
        )
        Column(
            modifier = Modifier.fillMaxWidth().background(color = ThemeColors.color21),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.choose_one),
                modifier = Modifier.padding(top = ThemeDimens.dp12, bottom = ThemeDimens.dp14),
                style = BrandedTheme.typography.body
            )
            // Each pill takes 78% of the incoming width. This column therefore wraps to that width
            // and is centered by the panel, while Start keeps the pill edges aligned.
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp9),
                horizontalAlignment = Alignment.Start
            ) {
                // One pill per enum entry, in declaration order. Selection is plain equality with
                // fertilityGoal, and fertilityGoal is a non-null enum value, so exactly one pill
                // is highlighted. The label is lowercased with the default locale.
                FertilityGoal.entries.forEach { goal ->
                    GoalButton(
                        label = goal.getLabel(LocalContext.current).lowercase(),
                        selected = goal == fertilityGoal,
                        onClick = { onFertilityGoalClicked(goal) }
                    )
                }
            }
            // When not loading, the spacer keeps a bottom gap under the pills. The bar's own
            // height plus its top padding differs from that gap, so toggling showLoading can
            // change the panel height.
            if (showLoading) {
                LinearProgressIndicator(
                    modifier = Modifier.padding(top = ThemeDimens.dp12),
                    color = ThemeColors.color24
                )
            } else {
                Spacer(modifier = Modifier.height(ThemeDimens.dp14))
            }
        }
        // The text depends on the goal: TRACKING_PREGNANCY shows the pregnancy-history string, and
        // every other goal shows the past-data string. Both cases fire the same
        // onViewPastDataClicked, so the caller must tell them apart by goal.
        if (showViewPastData) {
            InverseButton(
                text = stringResource(
                    if (fertilityGoal == FertilityGoal.TRACKING_PREGNANCY) {
                        R.string.view_pregnancy_history
                    } else {
                        R.string.view_past_data
                    }
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = ThemeDimens.dp18,
                        top = ThemeDimens.dp18,
                        end = ThemeDimens.dp18,
                        bottom = ThemeDimens.dp14
                    ),
                onClick = onViewPastDataClicked
            )
        }
    }
}

/**
 * Draws one pill-shaped option. All four animated values target a new state when selected flips,
 * so a selection change fades the old pill out while the new one fades in.
 */
@Composable
private fun GoalButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The label arguments only name the animations for tooling and do not affect behaviour.
    val backgroundColor by animateColorAsState(
        if (selected) ThemeColors.color24 else ThemeColors.color75,
        label = "background color"
    )
    val textColor by animateColorAsState(
        if (selected) ThemeColors.color75 else ThemeColors.color33,
        label = "text color"
    )
    val checkmarkBorderColor by animateColorAsState(
        if (selected) ThemeColors.color75 else ThemeColors.color101,
        label = "checkmark border color"
    )
    // Font weight is animated as a number. FontWeight.Normal is 400 and Bold is 700, so
    // mid-transition the text may render at an intermediate weight such as 550.
    val labelFontWeight by animateIntAsState(
        if (selected) FontWeight.Bold.weight else FontWeight.Normal.weight,
        label = "label font weight"
    )
    // The Row is clipped before its background is painted, so the fill takes the circular shape.
    // The border uses one fixed color whether or not the pill is selected.
    Row(
        modifier = Modifier
            .fillMaxWidth(fraction = 0.78f)
            .defaultMinSize(minWidth = ThemeDimens.dp48)
            .clip(CircleShape)
            .background(backgroundColor)
            .border(
                width = ThemeDimens.dp3,
                color = ThemeColors.color20,
                shape = CircleShape
            )
            .selectable(
                selected = selected,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the border color animates here. The fill and checkmark colors are passed fixed, and
        // the checked flag decides which of them shows.
        CheckableBox(
            modifier = Modifier
                .semantics {
                    // This marks the box itself as a button for accessibility, separately from the
                    // selectable Row around it.
                    role = Role.Button
                }
                .padding(start = ThemeDimens.dp18, end = ThemeDimens.dp14),
            checked = selected,
            size = ThemeDimens.dp15,
            shape = CircleShape,
            uncheckedColor = ThemeColors.color75,
            checkmarkColor = ThemeColors.color96,
            checkedColor = ThemeColors.color24,
            borderColor = checkmarkBorderColor,
            content = {}
        )
        Text(
            modifier = Modifier.padding(end = ThemeDimens.dp14),
            text = label,
            color = textColor,
            fontWeight = FontWeight(labelFontWeight),
            style = BrandedTheme.typography.footnote
        )
    }
}
