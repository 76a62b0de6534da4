/*
 * Draws a labelled Compose switch row in which the whole row, not only the switch, toggles the
 * checked state and carries the accessibility node. The icon, switch and error-text slots are
 * built as local lambdas, then placed in one of two orders: the label column first taking the
 * spare width, or the switch first. The inner Switch drops its own semantics, so the row's merged
 * toggleable node is the single control that screen readers see. primarySwitchColors supplies the
 * themed colours for that switch.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.appendOptional
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.appendAsterisk
import resources.BrandingDrawables

/**
 * The row keeps no state of its own: `checked` changes only when the caller's onCheckedChange
 * updates it. A custom labelContent replaces the default one, so label, isOptional, showAsterisk
 * and textStyle then have no effect unless the caller uses them.
 */
@Composable
@Suppress("LongParameterList", "LongMethod", "CyclomaticComplexMethod")
fun HorizontalSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit),
    modifier: Modifier = Modifier,
    label: String = "",
    labelFirst: Boolean = false,
    textStyle: TextStyle = BrandedTheme.typography.callout,
    enabled: Boolean = true,
    showIcon: Boolean = false,
    isError: Boolean = false,
    textFieldValue: String = "",
    textFieldEnabled: Boolean = true,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    showAsterisk: Boolean = false,
    isOptional: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    contentDescription: String? = null,
    labelContent: @Composable () -> Unit = {
        val annotatedString = if (isOptional) {
            // isOptional takes precedence, so showAsterisk is ignored whenever both flags are
            // true.
            appendOptional(label)
        } else {
            appendAsterisk(label, showAsterisk)
        }
        Text(
            text = annotatedString,
            style = textStyle,
        )
    },
) {
    // The icon shows when either flag is set, and isError decides the tint. For example,
    // isError=true with showIcon=false still draws the icon in the error colour.
    val icon: @Composable () -> Unit = {
        if (isError || showIcon) {
            Icon(
                painter = painterResource(BrandingDrawables.switchIcon),
                contentDescription = null,
                modifier = Modifier.padding(end = ThemeDimens.dp6),
                tint = if (isError) BrandedTheme.colors.error else ThemeColors.color73,
            )
        }
    }

    // Clearing the semantics keeps the Switch from being announced as a second control beside the
    // row's toggleable node. Both the Switch and the row call the same onCheckedChange.
    val switch: @Composable () -> Unit = {
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.clearAndSetSemantics { },
            enabled = enabled,
            colors = primarySwitchColors(),
        )
    }

    // textFieldValue is passed as the error message, with the same padding above and below it.
    val error: @Composable () -> Unit = {
        showErrorText(
            isShow = isError,
            text = textFieldValue,
            textPaddingTop = ThemeDimens.errorTextPadding,
            isTextFieldEnabled = textFieldEnabled,
            textPaddingBottom = ThemeDimens.errorTextPadding,
        )
    }

    // The whole row toggles, passing the inverted `checked` to onCheckedChange, and merges its
    // descendants so the label is read as the switch's name. The caller's modifier comes after
    // toggleable and does not replace it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange,
            )
            .semantics(mergeDescendants = true) {
                // A given description replaces the merged label text as the switch's name.
                if (contentDescription != null) this.contentDescription = contentDescription
            }
            .then(modifier),
        verticalAlignment = verticalAlignment,
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp14),
    ) {
        // When labelFirst is true, the weighted label column pushes the icon and switch to the end
        // of the row. Otherwise the switch sits at the start and the label column follows without
        // weight.
        if (labelFirst) {
            Column(modifier = Modifier.weight(1f)) {
                labelContent()
                error()
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                icon()
                switch()
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                icon()
                switch()
            }

            Column {
                labelContent()
                error()
            }
        }
    }
}

/**
 * Both thumbs use switchThumb, so checked and unchecked differ only by track colour, and the
 * unchecked track is drawn at 60% alpha. Parameters not passed here keep the SwitchDefaults
 * values.
 */
@Composable
fun primarySwitchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = ThemeColors.switchThumb,
    checkedTrackColor = BrandedTheme.colors.checkedTrack,
    checkedBorderColor = ThemeColors.color73,
    uncheckedThumbColor = ThemeColors.switchThumb,
    uncheckedTrackColor = ThemeColors.uncheckedTrack.copy(alpha = 0.6f),
    uncheckedBorderColor = ThemeColors.color73,
    disabledCheckedBorderColor = ThemeColors.color73,
    disabledUncheckedBorderColor = ThemeColors.color73,
)
