/*
 * Lays out a full-width row holding a reset button and a save button that share one outline style.
 * Both buttons take their border, label and text colour from actionBarColor, and enableButtons
 * turns them on or off together.
 */
package com.dordevan.branding.theme.views

import resources.DialogResources
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.foundation.shape.RoundedCornerShape

@Composable
fun ResetSaveButtons(
    actionBarColor: Color,
    enableButtons: Boolean,
    onResetClicked: () -> Unit,
    onSaveClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The row's padding is uneven, dp12 at the start and dp6 at the end, and each button adds dp9
    // on both sides.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = ThemeDimens.dp12,
                end = ThemeDimens.dp6,
                bottom = ThemeDimens.dp21
            ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Companion.Top
    ) {
        // After the named label, the remaining arguments are positional, so they must stay in the
        // order colour, enabled flag, click handler.
        RectangleOutlineButton(
            label = stringResource(
                DialogResources.reset
            ),
            actionBarColor,
            enableButtons,

            onResetClicked
        )
        RectangleOutlineButton(
            label = stringResource(
                DialogResources.save
            ),
            actionBarColor,
            enableButtons,
            onSaveClicked
        )
    }
}

/**
 * It is declared on RowScope so that weight is available, which means it can only be called from
 * inside a Row.
 */
@Composable
private fun RowScope.RectangleOutlineButton(
    label: String,
    actionBarColor: Color,
    enableButtons: Boolean,
    onClick: () -> Unit
) {
    val buttonShape = RoundedCornerShape(ThemeDimens.dp41)
    val borderStroke = BorderStroke(ThemeDimens.dp3, actionBarColor)
    val buttonColors =
        ButtonDefaults.outlinedButtonColors(
            containerColor = ThemeColors.color73,
            contentColor = actionBarColor
        )
    // weight(1f) on both buttons splits the width left after padding equally between them.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = ThemeDimens.dp9)
            .fillMaxWidth()
            .weight(1f),
        enabled = enableButtons,
        shape = buttonShape,
        colors = buttonColors,
        border = borderStroke
    ) {
        // The text colour is set directly to actionBarColor, so the label keeps that colour even
        // when the button is disabled, instead of taking the button's disabled content colour.
        Text(
            text = label,
            modifier = Modifier.padding(start = ThemeDimens.buttonTextStartPadding),
            color = actionBarColor,
            fontSize = ThemeDimens.sp4,
            fontWeight = FontWeight.Companion.Medium,
            letterSpacing = ThemeDimens.sp26,
            textAlign = TextAlign.Center
        )
    }
}
