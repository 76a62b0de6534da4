/*
 * Shows a verification-failure dialog built on the branded AlertDialog: an intro line and three
 * item lines, stacked in a Column spaced by itemSpacing. The confirm button has its own label and
 * its own callback, onButtonClick, which is separate from onDismiss. A caller can therefore react
 * to the button differently from a dismiss request. Both callbacks are optional and are skipped
 * when null.
 */
package com.dordevan.healthplan.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.healthplan.HealthPlanStrings

@Composable
fun VerificationFailedDialog(
    onDismiss: (() -> Unit)? = null,
    onButtonClick: (() -> Unit)? = null
) {
    val title = stringResource(HealthPlanStrings.verificationFailedTitle)
    val buttonText = stringResource(HealthPlanStrings.verificationFailedButton)
    // onConfirm calls only onButtonClick, never onDismiss, so a caller that must also hide the
    // dialog on a button press has to do that inside onButtonClick.
    AlertDialog(
        heading = title,
        confirmText = buttonText,
        onConfirm = { onButtonClick?.invoke() },
        onDismissRequest = {
            onDismiss?.invoke()
        },
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing)
            ) {
                // Takes the theme body style and overrides only its lineHeight with
                // listLineHeight, and all four texts share it so their line spacing matches.
                val textStyle = BrandedTheme.typography.body.copy(lineHeight = ThemeDimens.listLineHeight)
                // This bottom padding adds to the Column's itemSpacing, so the gap below the intro
                // is itemSpacing plus introBottomPadding, which sets the intro apart from the
                // items.
                Text(
                    text = stringResource(HealthPlanStrings.verificationFailedIntro),
                    style = textStyle,
                    modifier = Modifier.padding(bottom = ThemeDimens.introBottomPadding)
                )
                Text(
                    text = stringResource(HealthPlanStrings.verificationFailedFirstItem),
                    style = textStyle
                )
                Text(
                    text = stringResource(HealthPlanStrings.verificationFailedSecondItem),
                    style = textStyle
                )
                Text(
                    text = stringResource(HealthPlanStrings.verificationFailedThirdItem),
                    style = textStyle
                )
            }
        }
    )
}
