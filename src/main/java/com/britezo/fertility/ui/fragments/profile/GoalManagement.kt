/*
 * Renders the profile goal section: a selectable list of fertility goals, a fertility-content
 * switch, a time-trying-to-conceive picker and a birth-control row. All values arrive as
 * parameters, and every change is sent back through callbacks, so the caller owns the state and
 * must pass new values back before the screen changes. The chosen goal drives two animated
 * sections: the switch appears only for cycle tracking or postpartum, and the time picker only for
 * trying to conceive. The one piece of local state is whether the time dropdown is open.
 */
package com.britezo.fertility.ui.fragments.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.window.PopupProperties
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.branding.theme.AccentColor
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.BorderWidth
import com.dordevan.branding.theme.CheckBoxBorderWidth
import com.dordevan.branding.theme.CheckBoxEndPadding
import com.dordevan.branding.theme.DefaultPadding
import com.dordevan.branding.theme.DividerColor
import com.dordevan.branding.theme.ItemSpacing
import com.dordevan.branding.theme.LabelStartPadding
import com.dordevan.branding.theme.MenuVerticalOffset
import com.dordevan.branding.theme.MinItemHeight
import com.dordevan.branding.theme.OnPrimaryColor
import com.dordevan.branding.theme.OutlineColor
import com.dordevan.branding.theme.PrimaryColor
import com.dordevan.branding.theme.SubtitleTextSize
import com.dordevan.branding.theme.VerticalPadding
import com.dordevan.branding.theme.views.Divider
import com.dordevan.branding.theme.views.Heading
import com.dordevan.branding.theme.views.InfoIcon
import com.dordevan.branding.theme.views.PrimaryCheckBox
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.Switch
import com.britezo.fertility.R
import com.britezo.fertility.model.enums.FertilityGoal
import com.britezo.fertility.model.enums.TimeTTC
import com.britezo.ovia.ui.fragment.settings.common.SettingsItem

/**
 * Stateless entry point: each control shows the value it is given, and taps only invoke the
 * matching callback, so nothing changes on screen until the caller passes a new fertilityGoal,
 * timeTTC, switch value or birthControlMethod.
 */
@Composable
fun goalManagement(
    fertilityGoal: FertilityGoal,
    onFertilityGoalClicked: (FertilityGoal) -> Unit,
    showFertilityContentSelected: Boolean,
    onShowFertilityContentClicked: (Boolean) -> Unit,
    onFertilityContentInfoIconClicked: () -> Unit,
    onGoalInfoIconClicked: () -> Unit,
    timeTTC: TimeTTC,
    onTimeTTCClicked: (TimeTTC) -> Unit,
    birthControlMethod: BirthControlMethod?,
    onBirthControlClicked: () -> Unit,
    updateInProgress: Boolean,
) {
    Column {
        Heading(stringResource(R.string.my_goal)) {
            InfoIcon(
                stringResource(R.string.my_goal),
                { onGoalInfoIconClicked() },
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(BrandedTheme.colors.background),
            horizontalAlignment = Alignment.g(),
        ) {
            Text(
                text = stringResource(id = R.string.i_m_a_little_closer_to),
                modifier = Modifier.padding(vertical = VerticalPadding),
                color = PrimaryColor,
                fontSize = SubtitleTextSize,
                fontWeight = FontWeight.f(),
            )
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(ItemSpacing),
            ) {
                // One button per enum entry, in declaration order, and at most one is selected:
                // the one equal to fertilityGoal. Labels are lowercased, so an entry labelled
                // "Trying To Conceive" shows as "trying to conceive".
                FertilityGoal.entries.forEach { goal ->
                    goalButton(
                        label = goal
                            .getLabel(LocalContext.current)
                            .lowercase(),
                        selected = goal == fertilityGoal,
                        onClick = { onFertilityGoalClicked(goal) },
                    )
                }
            }
            // While an update is pending, a progress indicator fills the gap under the buttons;
            // otherwise a fixed spacer keeps a similar gap.
            if (updateInProgress) {
                ProgressIndicator(
                    Modifier.padding(top = VerticalPadding),
                    BrandedTheme.colors.background,
                )
            } else {
                Spacer(modifier = Modifier.height(DefaultPadding))
            }
        }
        // Visibility follows the current goal: TRACKING_MY_CYCLE or POSTPARTUM shows the switch,
        // and any other goal, TRYING_TO_CONCEIVE included, collapses it.
        showFertilityContentSwitch(
            visible = fertilityGoal == FertilityGoal.TRACKING_MY_CYCLE ||
                    fertilityGoal == FertilityGoal.POSTPARTUM,
            selected = showFertilityContentSelected,
            onShowFertilityContentClicked,
            onFertilityContentInfoIconClicked,
        )
        // Passed true only for TRYING_TO_CONCEIVE, so this picker and the switch above are never
        // visible at the same time.
        timeTTCItem(
            fertilityGoal == FertilityGoal.TRYING_TO_CONCEIVE,
            timeTTC,
            onTimeTTCClicked,
        )
        // A null birthControlMethod falls back to the "not set" string, so the row always shows a
        // value.
        val text = birthControlMethod?.getMethodName(LocalContext.current.resources)
            ?: stringResource(id = R.string.not_set)
        SettingsItem(
            title = stringResource(id = R.string.settings_item_birth_control_title),
            onItemClick = onBirthControlClicked,
            currentValue = text,
            showDivider = false,
        )
    }
}

/**
 * Every visual property is animated from the single selected flag, so a goal change cross-fades
 * colours and weight rather than snapping. Tapping only calls onClick; the highlight moves only
 * when the caller passes a new selection.
 */
@Composable
private fun goalButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val backgroundColor by animateColorAsState(
        targetValue = if (selected) PrimaryColor else OnPrimaryColor,
        label = "background color",
    )
    val textColor by animateColorAsState(
        targetValue = if (selected) OnPrimaryColor else PrimaryColor,
        label = "text color",
    )
    val checkmarkBorderColor by animateColorAsState(
        targetValue = if (selected) OnPrimaryColor else OutlineColor,
        label = "checkmark border color",
    )
    // The weight is animated as its integer value and turned back into a FontWeight for the label,
    // since a FontWeight itself is not animated here.
    val fontWeight by animateIntAsState(
        targetValue = (if (selected) FontWeight.f() else FontWeight.e()).weight,
        label = "label font weight",
    )
    // The row takes 78% of the available width, so a 400dp parent gives a 312dp pill. Clipping to
    // CircleShape before the background and border gives rounded ends. A null indication removes
    // the ripple, leaving the colour animation as the only tap feedback.
    Row(
        Modifier
            .fillMaxWidth(0.78f)
            .heightIn(min = MinItemHeight)
            .clip(CircleShape)
            .background(backgroundColor)
            .border(BorderWidth, PrimaryColor, CircleShape)
            .selectable(
                selected = selected,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        verticalAlignment = Alignment.i(),
    ) {
        // The check box mirrors the same selected flag as the row. The row, not the box, handles
        // the tap.
        PrimaryCheckBox(
            Modifier
                .semantics { role = Role.a() }
                .padding(start = DefaultPadding, end = CheckBoxEndPadding),
            selected,
            CheckBoxBorderWidth,
            CircleShape,
            OnPrimaryColor,
            AccentColor,
            PrimaryColor,
            checkmarkBorderColor,
        ) {
            // The check icon has no content description because the check box state already
            // carries the selection.
            Icon(Icons.Filled.Check, contentDescription = null)
        }
        Text(
            text = label,
            color = textColor,
            fontWeight = FontWeight(fontWeight),
        )
    }
}

/**
 * Collapses and expands with a vertical size change plus a fade, driven by visible. While hidden,
 * its content is removed from layout rather than kept at zero height. Toggling the switch passes
 * the requested new value to the caller, and the switch moves only when selected comes back
 * changed.
 */
@Composable
private fun showFertilityContentSwitch(
    visible: Boolean,
    selected: Boolean,
    onShowFertilityContentClicked: (Boolean) -> Unit,
    onInfoIconClicked: () -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(
            expandFrom = Alignment.a(),
        ) + fadeIn(),
        exit = shrinkVertically(
            shrinkTowards = Alignment.l(),
        ) + fadeOut(),
    ) {
        Column {
            Switch(
                checked = selected,
                onCheckedChange = onShowFertilityContentClicked,
                modifier = Modifier
                    .semantics { role = Role.f() }
                    .heightIn(min = MinItemHeight),
                enabled = true,
                label = {
                    Row(
                        verticalAlignment = Alignment.i(),
                    ) {
                        Text(
                            text = stringResource(id = R.string.show_fertility_check),
                            modifier = Modifier.padding(start = LabelStartPadding),
                            color = PrimaryColor,
                            fontWeight = FontWeight.f(),
                        )
                        InfoIcon(
                            stringResource(R.string.show_fertility_check),
                            onInfoIconClicked,
                        )
                    }
                },
            )
            // The divider is inside the animated column, so it appears and disappears with the
            // switch.
            Divider(
                Modifier.fillMaxWidth(),
                DividerColor,
            )
        }
    }
}

/**
 * The settings row shows the current timeTTC and toggles a dropdown listing every TimeTTC entry.
 * Picking one closes the menu and reports the entry to the caller.
 */
@Composable
private fun timeTTCItem(
    visible: Boolean,
    timeTTC: TimeTTC,
    onTimeTTCClicked: (TimeTTC) -> Unit,
) {
    // Remembered across recompositions, and the menu starts closed. Every handler below flips this
    // flag instead of setting it to false. That closes the menu because those handlers can only
    // fire while it is open.
    var dropdownMenuExpanded by remember { mutableStateOf(false) }
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(
            expandFrom = Alignment.a(),
        ) + fadeIn(),
        exit = shrinkVertically(
            shrinkTowards = Alignment.l(),
        ) + fadeOut(),
    ) {
        // Tapping the row toggles the menu, so a second tap on the row closes it again.
        SettingsItem(
            title = stringResource(id = R.string.time_ttc_label),
            onItemClick = { dropdownMenuExpanded = !dropdownMenuExpanded },
            currentValue = timeTTC.getLabel(LocalContext.current),
        )
    }

    // Captured outside the menu content so the item labels below resolve strings with this
    // composable's context.
    val context = LocalContext.current
    // The menu sits outside the AnimatedVisibility block, so it is not animated with the row. It
    // is anchored by the surrounding layout and shifted by the spacing and vertical offset
    // constants.
    DropdownMenu(
        modifier = Modifier.fillMaxWidth(),
        offset = DpOffset(ItemSpacing, MenuVerticalOffset),
        expanded = dropdownMenuExpanded,
        onDismissRequest = {
            dropdownMenuExpanded = !dropdownMenuExpanded
        },
        properties = PopupProperties(
            usePlatformDefaultWidth = true,
        ),
    ) {
        // The lambda parameter shadows the function's timeTTC parameter, so each item reports its
        // own entry, not the current value. The menu is closed before the callback runs.
        TimeTTC.entries.forEach { timeTTC ->
            DropdownMenuItem(
                onClick = {
                    dropdownMenuExpanded = !dropdownMenuExpanded
                    onTimeTTCClicked(timeTTC)
                },
            ) {
                Text(text = timeTTC.getLabel(context))
            }
        }
    }
}
