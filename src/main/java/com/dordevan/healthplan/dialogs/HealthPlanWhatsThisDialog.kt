/*
 * Shows an explanatory dialog built on the branded AlertDialog: a bold heading followed by two
 * body paragraphs, with all text read from HealthPlanStrings resources. The confirm action and the
 * outside dismiss request both call the same optional onDismiss callback, so the caller supplies
 * one handler for either way of leaving. When onDismiss is null, neither action invokes anything.
 */
package com.dordevan.healthplan.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.Text
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.healthplan.HealthPlanStrings

@Composable
fun HealthPlanWhatsThisDialog(
    onDismiss: (() -> Unit)? = null
) {
    val title = stringResource(HealthPlanStrings.whatsThisTitle)
    // Confirm and dismiss request share one handler, so tapping the button and dismissing from
    // outside behave the same for the caller.
    AlertDialog(
        heading = title,
        onConfirm = {
            onDismiss?.invoke()
        },
        onDismissRequest = {
            onDismiss?.invoke()
        },
        content = {
            Column {
                Text(
                    text = stringResource(HealthPlanStrings.whatsThisHeading),
                    fontSize = ThemeDimens.bodyFontSize,
                    lineHeight = ThemeDimens.bodyLineHeight,
                    fontWeight = FontWeight.Bold
                )
                // The Column sets no spacing, so this top padding of dialogPadding is the only gap
                // between each paragraph and the text above it.
                Text(
                    text = stringResource(HealthPlanStrings.whatsThisFirstParagraph),
                    modifier = Modifier.padding(top = ThemeDimens.dialogPadding),
                    fontSize = ThemeDimens.bodyFontSize,
                    lineHeight = ThemeDimens.bodyLineHeight
                )
                Text(
                    text = stringResource(HealthPlanStrings.whatsThisSecondParagraph),
                    modifier = Modifier.padding(top = ThemeDimens.dialogPadding),
                    fontSize = ThemeDimens.bodyFontSize,
                    lineHeight = ThemeDimens.bodyLineHeight
                )
            }
        }
    )
}
