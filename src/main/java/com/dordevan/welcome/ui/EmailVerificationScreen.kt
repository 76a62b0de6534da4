/*
 * Shows the step where the user types the code that was emailed to them, and hands the input and
 * button taps to EmailVerificationViewModel. The screen reads four ViewModel streams: uiState
 * shows a loading overlay while it is Empty, dialogs shows error alerts, events sends exit routes
 * to onExit, and codeField.checked turns the Verify button on or off. EmailVerificationContent
 * stays free of the ViewModel: it receives the code field and two callbacks. A single HazeState is
 * shared by the scrolling content and both bars, so the bars blur whatever scrolls under them.
 */
package com.dordevan.welcome.ui

import app.analytics.Analytics
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicatorWithScrim
import com.dordevan.branding.theme.views.RoundedInverseButtonSmall
import com.dordevan.branding.theme.views.RoundedPrimaryButton
import com.dordevan.branding.theme.views.bottomHaze
import com.dordevan.branding.theme.views.infoBox
import com.dordevan.branding.theme.views.topHaze
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.ui.registration.Header
import com.dordevan.welcome.ui.registration.TopBarNavigationIcon
import com.dordevan.welcome.viewmodel.CheckableField
import com.dordevan.welcome.viewmodel.EmailVerificationError
import com.dordevan.welcome.viewmodel.EmailVerificationViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.R

/**
 * Top-level value, so one HazeState exists for the whole process and every composition of this
 * screen shares it. BottomArea reads it directly, and the screen uses it through the hazeState
 * alias.
 */
private val bottomAreaHazeState = HazeState()

/**
 * Builds the screen: a Scaffold with a back-only top bar, a scrolling body and the Verify button,
 * with the loading overlay and dialogs stacked above it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmailVerificationScreen(
    email: String,
    onBackPressed: () -> Unit,
    onExit: (ExitRoute) -> Unit,
    viewModel: EmailVerificationViewModel = hiltViewModel()
) {

    // Read only to decide whether the loading overlay is shown.
    val uiState by viewModel.uiState.collectAsState()

    // Attached to the Header, so the first focus after opening lands on the title, not on the code
    // field.
    val focusRequester = remember { FocusRequester() }

    val focusManager = LocalFocusManager.current

    val hazeState = bottomAreaHazeState

    // Keyed on Unit, so this runs once each time the screen enters composition. The order matters:
    // collect never returns while the effect lives, so the logging and focus steps must come
    // before it. The effect is cancelled, and collection stops, only when the screen leaves
    // composition.
    LaunchedEffect(Unit) {
        Analytics.logEvent("EmailVerificationDisplayed")
        focusManager.clearFocus()
        // Focus is cleared first, and the header is focused 300 ms later.
        delay(300L)
        focusRequester.requestFocus()
        viewModel.events.collect { route ->
            onExit(route)
        }
    }

    // Children drawn later sit on top, so the overlay and dialogs cover the Scaffold.
    Box {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    modifier = Modifier
                        .topHaze(hazeState)
                        .fillMaxWidth(),
                    navigationIcon = {
                        TopBarNavigationIcon(onBackPressed)
                    },
                    expandedHeight = ThemeDimens.topBarHeight,
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = ThemeColors.topBarBackground)
                )
            },
            bottomBar = {
                val enabled by viewModel.form.codeField.checked.collectAsState()
                BottomArea(enabled, viewModel::onVerifyClicked)
            },
            containerColor = ThemeColors.screenBackground
        ) { contentPadding ->
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .verticalScroll(
                        rememberScrollState()
                    )
                    .hazeSource(hazeState)
            ) {
                // A null first argument is passed as given; the title is taken from a string
                // resource.
                Header(null, R.string.email_verification_title, Modifier.focusRequester(focusRequester))
                // The same field whose checked flow enables the Verify button in the bottom bar.
                val formWrapper = viewModel.form.codeField
                EmailVerificationContent(
                    userEmail = email,
                    verificationCodeWrapper = formWrapper,
                    onCodeChanged = { value: String ->
                        viewModel.onCodeChanged(
                            value
                        )
                    },
                    requestVerificationCode = { viewModel.requestVerificationCode() }
                )
            }
        }

        // Empty counts as the busy state. The overlay shows, and the effect clears focus each time
        // the screen enters this state.
        if (uiState == UiState.Empty) {
            LaunchedEffect(uiState) {
                focusManager.clearFocus()
            }
            ProgressIndicatorWithScrim()
        }

        // Composed after the overlay, so an error dialog draws above the scrim.
        Dialogs(viewModel)
    }
}

/**
 * Verify button, clickable only while enabled is true.
 */
@Composable
private fun BottomArea(enabled: Boolean, onClick: () -> Unit) {
    // Modifier order counts: the navigation-bar inset and imePadding come before the theme
    // padding. The button therefore clears the system bar and rides above the on-screen keyboard,
    // and the fixed spacing is added inside that.
    RoundedPrimaryButton(
        text = stringResource(id = R.string.verify),
        onClick = { onClick() },
        modifier = Modifier
            .bottomHaze(bottomAreaHazeState)
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
            .imePadding()
            .padding(
                start = ThemeDimens.screenPadding,
                top = ThemeDimens.dp51,
                end = ThemeDimens.screenPadding,
                bottom = ThemeDimens.dp51
            ),
        enabled = enabled
    )
}

/**
 * Shows an alert only for a ShowContentEvent. Any other dialogs value draws nothing. Closing
 * either alert calls resetDialogState.
 */
@Composable
private fun Dialogs(viewModel: EmailVerificationViewModel) {
    // Reading .value during composition recomposes this function whenever a new dialog event
    // arrives.
    val viewEvent = viewModel.dialogs.collectAsState().value
    if (viewEvent is ViewEvent.ShowContentEvent<*>) {
        // The payload is cast unchecked. A content type that is not an EmailVerificationError
        // throws ClassCastException here.
        when (val type = viewEvent.type as EmailVerificationError) {
            is EmailVerificationError.CodeSendError -> {
                // Both alerts share the heading and confirm text and differ only in their message.
                AlertDialog(
                    heading = stringResource(id = R.string.common_error_title),
                    title = stringResource(id = R.string.error_code_sending_message),
                    confirmText = stringResource(id = R.string.ok_acknowledge),
                    onDismiss = viewModel::resetDialogState
                )
            }

            is EmailVerificationError.TooManyAttempts -> {
                // Shown for the TooltipBox-free error case where the ViewModel reports too many
                // attempts.
                AlertDialog(
                    heading = stringResource(id = R.string.common_error_title),
                    title = stringResource(id = R.string.too_many_attempts),
                    confirmText = stringResource(id = R.string.ok_acknowledge),
                    onDismiss = viewModel::resetDialogState,
                )
            }
        }
    }
}

/**
 * Lays out the info box, the code field, the help row and the resend button. Changes go out
 * through onCodeChanged and requestVerificationCode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmailVerificationContent(
    userEmail: String,
    verificationCodeWrapper: CheckableField,
    onCodeChanged: (String) -> Unit,
    requestVerificationCode: () -> Unit
) {
    // A persistent tooltip stays open until the user dismisses it, instead of timing out.
    val tooltipState = rememberTooltipState(isPersistent = true)
    // Needed because tooltipState.show() is a suspend call that the click handler cannot make
    // directly.
    val coroutineScope = rememberCoroutineScope()
    // Attached to the code field, so the error effect can move focus into it.
    val inLineErrorRequester = remember { FocusRequester() }
    // This can be null, and the safe call then skips showing the keyboard.
    val keyboard = LocalSoftwareKeyboardController.current
    // Brings up the keyboard and focuses the field when the code is marked as wrong
    LaunchedEffect(verificationCodeWrapper.isExpanded) {
        // The effect also runs when isExpanded turns false, so this guard limits the keyboard and
        // focus steps to the error case.
        if (verificationCodeWrapper.isExpanded) {
            keyboard?.show()
            // Focus moves into the field 100 ms after the keyboard is asked to show.
            delay(100)
            inLineErrorRequester.requestFocus()
        }
    }

    Column(
        modifier = Modifier.padding(horizontal = ThemeDimens.dp51),
        verticalArrangement = Arrangement.Top
    ) {
        val text = buildAnnotatedString {
            append(stringResource(id = R.string.email_verification_inbox_spam))
            withStyle(SpanStyle(fontWeight = FontWeight.Medium)) {
                append("\n$userEmail")
            }
        }
        // Draws the message built above with the email icon.
        infoBox(text = text, icon = R.drawable.ic_email)

        // The with block lets keyValue, isExpanded and positionValue be used unqualified. keyValue
        // is cast to String, and any other type throws at this point.
        with(verificationCodeWrapper) {
            // Input is capped at six characters, and the numeric keyboard is requested. The error
            // text comes from the wrapper's positionValue and shows while isExpanded is true.
            OutlinedPrimaryTextField(
                value = keyValue as String,
                label = stringResource(id = R.string.email_verification_lbl),
                onValueChange = onCodeChanged,
                modifier = Modifier
                    .focusRequester(inLineErrorRequester)
                    .padding(top = ThemeDimens.dp51, start = 0.dp, bottom = 0.dp, end = 0.dp),
                isError = isExpanded,
                errorText = stringResource(id = positionValue),
                supportingText = stringResource(id = R.string.login_invalid_email_err),
                singleLine = true,
                maxLength = 6,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
        // The label has weight with fill = false, so it takes only the width it needs. It shrinks
        // before the help icon would be pushed off the row.
        Row(
            modifier = Modifier.padding(top = ThemeDimens.screenPadding),
            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.iconSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.email_verification_request_text),
                modifier = Modifier.weight(1f, fill = false),
                style = BrandedTheme.typography.body
            )
            // Anchors the rich tooltip to the help icon and shares tooltipState with the click
            // handler.
            TooltipBox(
                positionProvider = TooltipDefaults.rememberRichTooltipPositionProvider(),
                tooltip = {
                    RichTooltip(
                        title = { Text(stringResource(id = R.string.tooltip_title)) }
                    ) {
                        Text(stringResource(id = R.string.tooltip_tip_description))
                    }
                },
                state = tooltipState
            ) {

                Icon(
                    modifier = Modifier
                        .clickable(role = Role.Button) {
                            // Only this tap opens the tooltip, launched in the remembered scope.
                            coroutineScope.launch { tooltipState.show() }
                        }
                        .size(ThemeDimens.dp10),
                    painter = painterResource(id = R.drawable.ic_help),
                    contentDescription = stringResource(id = R.string.toolbar_item_help),
                    tint = ThemeColors.color1
                )
            }
        }
        // Asks for a new code through the callback, which the screen routes to
        // viewModel.requestVerificationCode().
        RoundedInverseButtonSmall(
            text = stringResource(id = R.string.email_verification_btn1),
            onClick = requestVerificationCode
        )
    }
}
