/*
 * Shows a create-account dialog through showBaseDialog, with the title and message taken from
 * resources and the buttons drawn by the private ButtonContent. The two buttons start side by side
 * in a Row. If either label's text layout reports more than one line, a remembered flag switches
 * them into a full-width stacked Column. Nothing resets that flag while the composable stays in
 * the composition, so once stacked the buttons stay stacked. CreateAccountDialog passes the click
 * handlers straight through to the buttons.
 */
package com.dordevan.welcome.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import appresources.ResourceIds
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RoundedInverseButtonSmall
import com.dordevan.branding.theme.views.RoundedPrimaryButtonSmall
import app.ui.datepicker.showBaseDialog

@Composable
private fun ButtonContent(
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
) {
    val primaryButtonText = stringResource(ResourceIds.createAccountDialogPrimaryButton)
    val secondaryButtonText = stringResource(ResourceIds.createAccountDialogSecondaryButton)

    // Holding the flag in remember keeps the stacked choice across recompositions. Without it,
    // every recomposition would go back to the Row and could switch layouts again.
    var showVertical by remember { mutableStateOf(false) }

    // Stack the buttons once a label no longer fits on a single line
    val onTextOverflow = { showVertical = true }

    if (showVertical) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            // In the stacked layout the upper button takes a 12dp bottom padding as its gap.
            // Neither stacked button passes onTextLayout, so line counts are checked only in the
            // Row.
            RoundedInverseButtonSmall(
                text = primaryButtonText,
                onClick = onPrimaryClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = ThemeDimens.dp12),
            )
            RoundedPrimaryButtonSmall(
                text = secondaryButtonText,
                onClick = onSecondaryClick,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    } else {
        // The weights split the width left after the 9dp spacer in the ratio 1 to 1.7. For
        // example, a 279dp row leaves 270dp, so the primary button gets 100dp and the secondary
        // gets 170dp.
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            RoundedInverseButtonSmall(
                text = primaryButtonText,
                onClick = onPrimaryClick,
                modifier = Modifier.weight(1f),
                onTextLayout = {
                    if (it.lineCount > 1) {
                        onTextOverflow()
                    }
                }
            )

            Spacer(modifier = Modifier.width(ThemeDimens.dp9))

            RoundedPrimaryButtonSmall(
                text = secondaryButtonText,
                onClick = onSecondaryClick,
                modifier = Modifier.weight(1.7f),
                onTextLayout = {
                    if (it.lineCount > 1) {
                        onTextOverflow()
                    }
                }
            )
        }
    }
}

@Composable
fun CreateAccountDialog(
    onDismiss: () -> Unit = {},
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {}
) {
    // onDismiss is forwarded as the dialog's dismiss request. The button slot is built by
    // ButtonContent.
    showBaseDialog(
        titleRes = ResourceIds.createAccountDialogTitle,
        messageRes = ResourceIds.createAccountDialogMessage,
        onDismissRequest = onDismiss,
        buttonContent = {
            ButtonContent(
                onPrimaryClick = onPrimaryClick,
                onSecondaryClick = onSecondaryClick,
            )
        }
    )
}
