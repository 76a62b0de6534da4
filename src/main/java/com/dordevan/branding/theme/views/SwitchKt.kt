/*
 * Draws a switch with a label, an optional warning icon and error text, where the whole row is one
 * toggle target that accessibility services read as a single switch. Four composable lambdas
 * (label, icon, switch, error text) are built first. They are then placed in one of two layouts
 * chosen by labelOnLeft. The switch colours come from primarySwitchColors, which maps theme
 * colours onto the SwitchDefaults slots.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import com.dordevan.branding.theme.R
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.format

/**
 * The caller owns the checked state, because both the row and the inner Switch only report the new
 * value through onCheckChanged. The caller's modifier is chained after toggleable and semantics,
 * so any padding it adds falls inside the clickable, merged area. A custom textComposable replaces
 * the default label, so label and markRequired then have no effect.
 */
@Composable
fun HorizontalSwitch(
    checked: Boolean,
    onCheckChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
    labelOnLeft: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    enabled: Boolean = true,
    keepErrorSpacing: Boolean = false,
    isError: Boolean = false,
    errorText: String = "",
    announceError: Boolean = true,
    verticalAlignment :Alignment.Vertical = Alignment.CenterVertically,
    markRequired: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    textComposable: @Composable () -> Unit = {
        Text(
            modifier = Modifier.padding(end = ThemeDimens.labelSpacing),
            text = label.format(markRequired),
            style = textStyle,
        )
    },

    ) {
    // The whole row toggles the switch and carries the merged semantics
    val rowModifier = Modifier
        .fillMaxHeight()
        .toggleable(
            value = checked,
            interactionSource = interactionSource,
            indication = LocalIndication.current,
            enabled = enabled,
            role = Role.Switch,
            onValueChange = {
                onCheckChanged(it)
            }
        )
        .semantics(mergeDescendants = true) {}
        .then(modifier)

    // With keepErrorSpacing set and no error, the icon is still drawn, tinted onSurface, so the
    // row keeps the same width when isError turns on. Its null contentDescription leaves the error
    // to be conveyed by the error text.
    val warningIconComposable: @Composable () -> Unit = {
        if (isError || keepErrorSpacing) {
            Icon(modifier = Modifier.padding(end = ThemeDimens.errorSpacing),
                painter = painterResource(R.drawable.ic_warning),
                contentDescription = null,
                tint = if (isError) ThemeColors.error else ThemeColors.onSurface)
        }
    }

    // A tap on the switch and a tap elsewhere on the row both end in onCheckChanged with the
    // negated value.
    val switchComposable: @Composable () -> Unit = {
        Switch(
            checked = checked,
            onCheckedChange = onCheckChanged,
            enabled = enabled,
            // Semantics are provided by the surrounding row
            modifier = Modifier
                .padding(end = ThemeDimens.labelSpacing)
                .clearAndSetSemantics { },
            colors = primarySwitchColors()
        )
    }

    // This is called on every recomposition whatever isError is, so showing or hiding the error is
    // left to PrimaryTextField.
    val textFieldErrorComposable: @Composable () -> Unit = {
        PrimaryTextField(isError, errorText, ThemeDimens.textFieldPadding, announceError, paddingValues = ThemeDimens.textFieldPadding)
    }

   // With the label on the left, the text column takes weight 1f and pushes the icon and switch to
   // the row's end. In the other layout the column has no weight and only takes its content's
   // width.
   if (labelOnLeft){
       Row(
           modifier = rowModifier,
           verticalAlignment = verticalAlignment,
           horizontalArrangement = Arrangement.Start,
       ) {
           Column(
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start,
               modifier = Modifier.weight(1f)
           ) {
               textComposable()
               textFieldErrorComposable()
           }
           Row(verticalAlignment = Alignment.CenterVertically) {
               warningIconComposable()
               switchComposable()
           }
       }
   }else{
       Row(
           modifier = rowModifier,
           verticalAlignment = verticalAlignment,
           horizontalArrangement = Arrangement.Start,
       ) {
           Row(verticalAlignment = Alignment.CenterVertically) {
               warningIconComposable()
               switchComposable()
           }
           Column(
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start,
           ) {
               textComposable()
               textFieldErrorComposable()
           }
       }
   }
}

@Composable
fun primarySwitchColors(): SwitchColors {
    // The thumb is primary whether checked or not, so the state shows only through the track:
    // secondary when checked, surfaceVariant at 60% alpha when unchecked. Disabled thumb and track
    // colours keep their SwitchDefaults values.
    return SwitchDefaults.colors(
        checkedThumbColor = ThemeColors.primary,
        checkedTrackColor = ThemeColors.secondary,
        checkedBorderColor = ThemeColors.onSurface,
        uncheckedThumbColor = ThemeColors.primary,
        uncheckedTrackColor = ThemeColors.surfaceVariant.copy(alpha = 0.6f),
        uncheckedBorderColor = ThemeColors.onSurface,
        disabledCheckedBorderColor = ThemeColors.onSurface,
        disabledUncheckedBorderColor = ThemeColors.onSurface,
    )
}
