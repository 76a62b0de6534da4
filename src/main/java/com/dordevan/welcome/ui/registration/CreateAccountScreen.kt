/*
 * Renders a sign-up form with an email field, a password field that has a show/hide toggle, and a
 * tappable login prompt. Field text and error flags are read from the two ViewItem wrappers, and
 * edits go out through onEmailChanged and onPasswordChanged, so the screen keeps only local UI
 * state: password visibility, the resolved error text and two focus requesters. When the combined
 * error flag changes, an effect moves focus to the first field in error. An error UiState resolves
 * one message, which each field shows when its positionValue is -1.
 */
package com.dordevan.welcome.ui.registration

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.password
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import appresources.ResourceIds
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.dordevan.welcome.viewmodel.SignupError
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewItem
import kotlinx.coroutines.delay

/**
 * Both wrappers' keyValue must hold a String, because the casts below throw for any other value,
 * including null.
 */
@Composable
fun CreateAccountScreen(
    uiState: UiState,
    emailWrapper: ViewItem<Any?>,
    passwordWrapper: ViewItem<Any?>,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onLogin: () -> Unit
) {
    // Passed to PasswordToggleButton, which flips it, and read here to pick the visual
    // transformation; false means the password is masked.
    val isPasswordVisible = remember { mutableStateOf(false) }
    // Written only while uiState is Error. Because it is remembered, it keeps its last message
    // across recompositions after the error state ends.
    val errorMessage = remember { mutableStateOf("") }
    val emailErrorRequester = remember { FocusRequester() }
    val passwordErrorRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Keys the effect below, so the effect restarts only when the OR result flips. For example, if
    // email stops erroring while password still errors, the value stays true and focus does not
    // move again.
    val hasFieldError by remember {
        derivedStateOf {
            emailWrapper.isExpanded ||
                    passwordWrapper.isExpanded
        }
    }

    // Moves focus to the first field that reports an error
    LaunchedEffect(hasFieldError) {
        // Clears the current focus, then waits 100 ms before requesting focus. If the key flips
        // during the delay, LaunchedEffect cancels this run and starts a new one.
        focusManager.clearFocus()
        delay(100)

        // Email is checked first, so when both fields are in error, focus lands on email. When
        // neither is in error, focus is only cleared.
        if (emailWrapper.isExpanded) {
            emailErrorRequester.requestFocus()
        } else if (passwordWrapper.isExpanded) {
            passwordErrorRequester.requestFocus()
        }
    }

    // Runs on every recomposition while in the error state, so the message is resolved again each
    // time.
    if (uiState is UiState.Error) {
        // Falls back to the default message when the error type is not a SignupError, has no
        // message, or its message is empty.
        val event = uiState.errorType as? SignupError
        // Three cases fall back to the default message: a SignupError whose errorMessage is "", a
        // SignupError whose errorMessage is null, and an errorType that is not a SignupError.
        errorMessage.value = event?.errorMessage?.ifEmpty {
            stringResource(ResourceIds.defaultErrorMessage)
        } ?: stringResource(ResourceIds.defaultErrorMessage)

        // If the message contains the password label text, ignoring case, the email error flag is
        // cleared, which leaves the message on the password field alone.
        if (errorMessage.value.contains(stringResource(ResourceIds.passwordLabel), ignoreCase = true)) {
            emailWrapper.isExpanded = false
        }
    }

    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp18),
    ) {
        OutlinedPrimaryTextField(
            modifier = Modifier.padding(top = ThemeDimens.dp9),
            value = emailWrapper.keyValue as String,
            label = stringResource(ResourceIds.emailLabel),
            isError = emailWrapper.isExpanded,
            singleLine = true,
            errorText = emailWrapper.positionValue.let {
                // -1 selects the resolved error message. Any other value is used as a string
                // resource id.
                if (it == -1) {
                    errorMessage.value
                } else {
                    stringResource(it)
                }
            },
            onValueChange = {
                onEmailChanged(it)
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            textFieldModifier = Modifier.focusRequester(emailErrorRequester)
        )

        // The password() semantics marks this field as a password for accessibility services.
        OutlinedPrimaryTextField(
            modifier = Modifier
                .padding(top = ThemeDimens.dp18)
                .semantics { password() },
            value = passwordWrapper.keyValue as String,
            label = stringResource(ResourceIds.passwordLabel),
            isError = passwordWrapper.isExpanded,
            singleLine = true,
            errorText = passwordWrapper.positionValue.let {
                if (it == -1) {
                    errorMessage.value
                } else {
                    stringResource(it)
                }
            },
            placeholder = stringResource(ResourceIds.passwordPlaceholder),
            trailingIcon = {
                PasswordToggleButton(isPasswordVisible)
            },
            onValueChange = {
                onPasswordChanged(it)
            },
            visualTransformation = if (isPasswordVisible.value) {
                // Shows the typed characters as plain text. The alternative masks each character.
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password
            ),
            textFieldModifier = Modifier.focusRequester(passwordErrorRequester)
        )

        Spacer(modifier = Modifier.height(ThemeDimens.dp14))
        // The whole text is tappable and calls onLogin. A null indication removes the ripple, and
        // Role.Button tells accessibility services it acts as a button.
        Text(
            modifier = Modifier
                .padding(vertical = ThemeDimens.dp14)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = onLogin
                ),
            text = buildAnnotatedString {
                // The prompt is appended unstyled, and only the link text after it gets the accent
                // colour and underline.
                append(stringResource(ResourceIds.loginPrompt))
                withStyle(
                    style = SpanStyle(
                        color = BrandedTheme.colors.accent,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(ResourceIds.loginLink))
                }
            },
            style = BrandedTheme.typography.body,
        )
    }
}

@Composable
private fun PasswordToggleButton(isPasswordVisible: MutableState<Boolean>) {
    // Each tap inverts the shared visibility state, which switches both the field's transformation
    // and the icon below.
    IconButton(
        onClick = { isPasswordVisible.value = !isPasswordVisible.value },
        content = {
            PasswordToggleIcon(isPasswordVisible)
        }
    )
}

@Composable
private fun PasswordToggleIcon(isPasswordVisible: MutableState<Boolean>) {
    // Crossfade animates between the two icons when the state changes. While the password is
    // visible, the visibility_off icon is shown.
    Crossfade(
        targetState = isPasswordVisible.value,
        label = "PasswordToggleIconAnimation"
    ) { isVisible ->
        Icon(
            painter = painterResource(
                if (isVisible) ResourceIds.resIdVisibility_off_24
                else ResourceIds.resIdVisibility_24
            ),
            contentDescription = "toggle visibility",
            tint = BrandedTheme.colors.accent.copy(alpha = 0.87f)
        )
    }
}
