/*
 * Draws the forgot-password screen from two view model flows, as extension composables on
 * ForgotPasswordViewModel. showPage collects state and picks the email form, the form under an
 * error dialog, or a progress indicator. showDialogs collects progress on its own and shows a
 * success dialog for a reset-success event, handing dismissal to the caller. The form reads email
 * and emailError from the view model and sends edits to onEmailChanged and taps to onSubmit, so
 * its input state lives in the view model.
 */
package com.britezo.ovia.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.HeaderTextColor
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.ThemeColors
import androidx.compose.ui.text.AnnotatedString
import com.dordevan.branding.theme.views.dialogs.BrandedAlertDialog
import com.dordevan.branding.theme.views.PrimaryButton
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.PrimaryTextField
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import dialogs.ErrorDialog
import resources.StringRes

@Composable
fun ForgotPasswordViewModel.showPage() {
    ForgotPasswordPage(viewModel = this)
}

@Composable
private fun ForgotPasswordPage(
    viewModel: ForgotPasswordViewModel,
) {
    // Collecting here recomposes the page for each value the state flow emits, and the when below
    // is evaluated again each time.
    val state by viewModel.state.collectAsState()
    when {
        state is UiState.Success<*> -> {
            // Only the initial form state shows the form. A Success holding any other data shows
            // nothing here, and every state but Success and Error shows the progress indicator.
            if ((state as UiState.Success<*>).data == InitialState.INSTANCE) {
                viewModel.Content()
            }
        }

        // A failed request shows the form again, under an error dialog until that is dismissed.
        state is UiState.Error -> {
            viewModel.Content()
            // The flag is remembered only while this branch stays composed, so a dismissed dialog
            // stays hidden through later Error values and returns only after the state leaves
            // Error and comes back.
            var showError by remember { mutableStateOf(true) }
            if (showError) ErrorDialog(onDismissed = { showError = false })
        }

        else -> ProgressIndicator()
    }
}

@Composable
fun ForgotPasswordViewModel.showDialogs(
    onDismiss: () -> Unit,
) {
    Dialogs(
        viewModel = this,
        onDismiss = onDismiss,
    )
}

@Composable
private fun Dialogs(
    viewModel: ForgotPasswordViewModel,
    onDismiss: () -> Unit,
) {
    // Read apart from state, so the success dialog can appear whatever the page is showing.
    val progressState by viewModel.progress.collectAsState()
    (progressState as? ViewEvent.ShowContentEvent<*>)
        ?.type
        ?.let {
            // Only ResetSuccessDialog is handled; other content types fall through to Unit and
            // draw nothing.
            when (it) {
                is ForgotPasswordDialog.ResetSuccessDialog -> {
                    SuccessDialog(
                        message = it.value,
                        onDismiss = onDismiss,
                    )
                }

                else -> Unit
            }
        }
}

@Composable
private fun SuccessDialog(
    message: String?,
    onDismiss: () -> Unit,
) {
    // OK and an outside dismiss run the same callback, and with the cancel button hidden that
    // callback is the only way out; a null message falls back to the default success text.
    BrandedAlertDialog(
        title = stringResource(StringRes.success_dialog_title),
        message = AnnotatedString(message ?: stringResource(StringRes.success_dialog_message)),
        onOkClick = onDismiss,
        onDismiss = onDismiss,
        showCancelButton = false,
    )
}

@Composable
private fun ForgotPasswordViewModel.Content() {
    // May be null when no software keyboard controller is available, hence the safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on emailError, so this runs on first composition and again each time the flag changes;
    // the keyboard is raised only when it turns true and is not hidden when it turns false.
    LaunchedEffect(emailError) {
        if (emailError) keyboardController?.show()
    }

    // Marks the whole column so the test tags of its children are exposed as resource ids.
    Column(
        modifier = Modifier
            .semantics { exposeTestTagsAsResourceIds() },
    ) {
        Row(
            modifier = Modifier
                .background(color = ThemeColors.color21)
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(StringRes.forgot_password_header),
                modifier = Modifier
                    .padding(
                        horizontal = ThemeDimens.dp12,
                        vertical = ThemeDimens.dp16,
                    ),
                color = HeaderTextColor
            )
        }
        // Value and error flag come straight from the view model, and each edit is passed to
        // onEmailChanged.
        PrimaryTextField(
            value = email,
            label = stringResource(StringRes.email_label),
            modifier = Modifier
                .padding(
                    start = ThemeDimens.horizontalSpacing,
                    top = ThemeDimens.verticalSpacing,
                    end = ThemeDimens.horizontalSpacing,
                )
                .fillMaxWidth(),
            isError = emailError,
            errorText = stringResource(StringRes.email_error),
            onValueChange = ::onEmailChanged,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        // Tagged buttonSubmit for UI tests; no email is passed on click, so onSubmit works from
        // what the view model already holds.
        PrimaryButton(
            text = stringResource(StringRes.submit),
            modifier = Modifier
                .padding(
                    horizontal = ThemeDimens.dp16,
                    vertical = ThemeDimens.verticalSpacing,
                )
                .fillMaxWidth()
                .semantics {
                    testTag = "buttonSubmit"
                    testTagsAsResourceId = true
                },
            onClick = { onSubmit() },
        )
    }
}

// Lets UI automation find the test tags as resource ids.
private fun SemanticsPropertyReceiver.exposeTestTagsAsResourceIds() {
    testTagsAsResourceId = true
}
