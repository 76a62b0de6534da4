/*
 * Builds a one-button alert dialog from string resource ids. showRegistrationDialog wraps a themed
 * full-width button and hands it as slot content to showBaseDialog, which centers it in the
 * confirm slot of a Material3 AlertDialog with a title and a message, and no dismiss button or
 * icon. The button and the message carry test tags exposed as resource ids for UI automation.
 */
package app.ui.datepicker

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.window.DialogProperties
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.RoundedPrimaryButtonSmall
import resources.DialogResources

@Composable
fun showRegistrationDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    onDismissRequest: () -> Unit,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    @StringRes buttonRes: Int = DialogResources.defaultButtonText,
) {
    // The dialog holds no visibility state, so the caller must hide it itself in both
    // onDismissRequest (back press or outside tap) and onButtonClick.
    showBaseDialog(
        titleRes = titleRes,
        messageRes = messageRes,
        onDismissRequest = onDismissRequest,
        buttonContent = {
            dialogButtonContent(
                buttonRes = buttonRes,
                onButtonClick = onButtonClick,
            )
        },
        modifier = modifier,
    )
}

@Composable
fun showBaseDialog(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    onDismissRequest: () -> Unit,
    buttonContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // usePlatformDefaultWidth = false drops the platform's width limit, so the width comes from
    // the modifier: full width less ThemeDimens.dp18 padding on each side.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = { baseDialogBoxContent(buttonContent = buttonContent) },
        modifier = modifier.fillMaxWidth().padding(horizontal = ThemeDimens.dp18),
        dismissButton = null,
        icon = null,
        title = { baseDialogTitle(titleRes = titleRes) },
        text = { baseDialogMessage(messageRes = messageRes) },
        shape = RoundedCornerShape(ThemeDimens.dp43),
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = true),
    )
}

/**
 * Used only as the button slot from showRegistrationDialog.
 */
@Composable
private fun dialogButtonContent(
    @StringRes buttonRes: Int,
    onButtonClick: () -> Unit,
) {
    val accesibilityType = "dialogButton"
    val button         = stringResource(buttonRes)

    RoundedPrimaryButtonSmall(
        text    = button,
        onClick = onButtonClick,
        modifier = Modifier.fillMaxWidth()
            .semantics(mergeDescendants = false) {
                testTag = accesibilityType
                testTagsAsResourceId = true
            },
    )
}

@Composable
private fun baseDialogTitle(
    @StringRes titleRes: Int,
    ) {
    Text(
        text = stringResource(titleRes),
        color = BrandedTheme.colors.textPrimary,
        style = BrandedTheme.typography.title
    )
}

@Composable
private fun baseDialogMessage(
    @StringRes messageRes: Int,
    ) {
    val accesibility = "dialogTextMessage"
    // Unlike the title, no color or style is passed here, so the message uses Text's defaults from
    // the surrounding theme.
    Text(
        text = stringResource(messageRes),
        modifier = Modifier.semantics(
            properties = {
                testTag = accesibility
                testTagsAsResourceId = true
            },
            mergeDescendants = false
        )
    )
}

@Composable
private fun baseDialogBoxContent(
    buttonContent: @Composable () -> Unit,
    ) {
    // The full-width Box centers buttonContent in the confirm slot, so content narrower than the
    // dialog stays centered.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        buttonContent()
    }
}
