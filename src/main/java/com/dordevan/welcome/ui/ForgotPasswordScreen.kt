/*
 * Renders a password-reset screen with a back-navigating top bar, a scrolling column holding a
 * header, an info box and an email field, and a bottom submit button. The screen reads the view
 * model's uiState and progress flows and its email wrapper: typing goes through updateValue, the
 * button calls submit, and results come back as progress events that Dialogs turns into dialogs.
 * While uiState is UiState.Empty, focus is cleared and a scrim with a progress indicator covers
 * the screen. One HazeState links the blur: the content column is the source, and both the top bar
 * and the bottom area draw from it.
 */
package com.dordevan.welcome.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.getRegularAndBoldText
import androidx.compose.ui.text.font.FontWeight
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.dordevan.branding.theme.views.ProgressIndicatorWithScrim
import com.dordevan.branding.theme.views.RoundedPrimaryButton
import com.dordevan.branding.theme.views.bottomHaze
import com.dordevan.branding.theme.views.topHaze
import com.dordevan.welcome.ui.registration.Header
import com.dordevan.welcome.ui.registration.TopBarNavigationIcon
import com.dordevan.welcome.viewmodel.ForgotPasswordViewModel
import com.dordevan.welcome.viewmodel.ResetError
import com.dordevan.welcome.viewmodel.ResetSuccess
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import app.ui.datepicker.showRegistrationDialog
import kotlinx.coroutines.delay
import res.R

/**
 * Defaults to a Hilt-provided view model, and callers may pass their own instance instead.
 * onResetComplete runs only from the success dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ForgotPasswordScreen(
    navController: NavController,
    viewModel: ForgotPasswordViewModel = hiltViewModel(),
    onResetComplete: () -> Unit
) {
    // Remembered so the haze source and both haze effects keep sharing one instance across
    // recompositions.
    val hazeState = remember { HazeState() }
    val viewState by viewModel.uiState.collectAsState()
    val focusManager = LocalFocusManager.current
    // The same remembered requester is attached to the text field and later asked for focus, so
    // both must see one instance.
    val errorRequester = remember { FocusRequester() }
    val emailWrapper = viewModel.email
    // Keyed on the flag, so the effect restarts each time it flips and acts only on the
    // false-to-true transition.
    LaunchedEffect(emailWrapper.isExpanded) {
        // Focus the email field shortly after it shows an error
        if (emailWrapper.isExpanded) {
            // If isExpanded flips back to false within these 100 ms, the key change cancels this
            // coroutine and focus is never requested.
            delay(100)
            errorRequester.requestFocus()
        }
    }
    // Children of the Box draw in order, so the scrim and dialogs declared after the Scaffold sit
    // above it.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    modifier = Modifier
                        .topHaze(hazeState)
                        .fillMaxWidth(),
                    expandedHeight = ThemeDimens.dp62,
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = ThemeColors.color73
                    ),
                    title = {},
                    navigationIcon = { TopBarNavigationIcon(navController::navigateUp) })
            },
            containerColor = ThemeColors.color18,
            bottomBar = {
                BottomArea(
                    onSubmit = { viewModel.submit() },
                    hazeState = hazeState,
                )
            },
            content = { contentPadding ->
                // Screen content
                Column(
                    modifier = Modifier
                        .padding(contentPadding)
                        .verticalScroll(rememberScrollState())
                        .hazeSource(hazeState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Header(
                        R.string.signin_reset_password_title,
                        R.string.signin_reset_password_message
                    )
                    ForgotPasswordInfoBox()
                    // isError follows isExpanded, and errorText resolves positionValue through
                    // stringResource on every composition. That means positionValue must hold a
                    // valid string resource id even when no error is shown.
                    OutlinedPrimaryTextField(
                        value = emailWrapper.keyValue,
                        label = stringResource(id = R.string.email_address),
                        onValueChange = { viewModel.updateValue(emailWrapper, it) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        modifier = Modifier
                            .padding(horizontal = ThemeDimens.dp32, vertical = ThemeDimens.dp10),
                        textFieldModifier = Modifier.focusRequester(errorRequester),
                        isError = emailWrapper.isExpanded,
                        errorText = stringResource(id = emailWrapper.positionValue),
                        singleLine = true,
                    )
                }
            }
        )
        // Only UiState.Empty adds anything over the form, and every other state leaves the screen
        // as it is.
        when (viewState) {
            UiState.Empty -> {
                // Keyed on viewState, so focus is cleared once on entering this state rather than
                // on every recomposition. The email field therefore loses focus while the scrim is
                // up.
                LaunchedEffect(viewState) { focusManager.clearFocus() }
                ProgressIndicatorWithScrim()
            }

            else -> {}
        }
        // Placed last in the Box so any dialog it shows is composed after the form and the scrim.
        Dialogs(viewModel) {
            onResetComplete()
        }
    }
}

/**
 * Modifier order matters here. bottomHaze is applied first, then imePadding keeps the button above
 * the keyboard, then navigationBarsPadding clears the system bar, and only then comes the fixed
 * inner padding.
 */
@Composable
private fun BottomArea(
    onSubmit: () -> Unit,
    hazeState: HazeState,
) {
    Column(
        modifier = Modifier
            .bottomHaze(hazeState)
            .imePadding()
            .navigationBarsPadding()
            .padding(
                start = ThemeDimens.dp21,
                top = ThemeDimens.dp14,
                end = ThemeDimens.dp21,
                bottom = ThemeDimens.dp14
            )
    ) {
        RoundedPrimaryButton(
            text = stringResource(id = R.string.forgot_password_title),
            onClick = onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    testTag = "buttonSubmit"
                    // Exposes the test tag as a resource id, so UI automation tools outside
                    // Compose testing can find the button by "buttonSubmit".
                    testTagsAsResourceId = true
                },
        )
    }
}

/**
 * Only a ShowContentEvent whose type is ResetSuccess or ResetError yields a dialog, and any other
 * progress value shows nothing.
 */
@Composable
private fun Dialogs(
    viewModel: ForgotPasswordViewModel,
    onResetComplete: () -> Unit
) {
    // Collected inside this function, so a change in progress re-runs this composable. The dialog
    // stays up for as long as progress keeps emitting the same event.
    when (val event = viewModel.progress.collectAsState().value) {
        is ViewEvent.ShowContentEvent<*> -> when (event.type) {
            is ResetSuccess -> {
                // Both the button and a dismissal call onResetComplete, so after success the
                // screen never keeps the user in place.
                showRegistrationDialog(
                    titleRes = R.string.set_password_success_title,
                    messageRes = R.string.set_password_success_message,
                    onButtonClick = onResetComplete,
                    onDismissRequest = onResetComplete
                )
            }

            is ResetError -> {
                // Both paths call resetProgress. The dialog remains for as long as progress still
                // holds the ResetError event.
                showRegistrationDialog(
                    titleRes = R.string.error,
                    messageRes = R.string.something_went_wrong,
                    onButtonClick = { viewModel.resetProgress() },
                    onDismissRequest = { viewModel.resetProgress() }
                )
            }

            else -> {}
        }

        else -> {}
    }
}

/**
 * Builds the callout shown above the email field from two string resources combined by
 * getRegularAndBoldText.
 */
@Composable
private fun ForgotPasswordInfoBox() {
    val regular = stringResource(R.string.forgot_password_info_regular)
    val bold = stringResource(R.string.forgot_password_info_bold)
    // The span style passed is the callout typography with its weight changed to Medium.
    val text = getRegularAndBoldText(
        regular,
        bold,
        BrandedTheme.typography.callout.copy(fontWeight = FontWeight.Medium).toSpanStyle()
    )
    // The first padding acts as an outer margin of dp32 because it comes before background. The
    // second padding insets the icon and text inside the rounded background, with a smaller end
    // inset of dp10.
    Row(
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dp14),
        modifier = Modifier
            .padding(ThemeDimens.dp32)
            .fillMaxWidth()
            .background(
                ThemeColors.color75,
                RoundedCornerShape(ThemeDimens.dp42),
            )
            .padding(
                start = ThemeDimens.dp14,
                top = ThemeDimens.dp14,
                end = ThemeDimens.dp10,
                bottom = ThemeDimens.dp14
            )
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.size(ThemeDimens.dp21),
            tint = ThemeColors.color1
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dp14)
        ) {
            // The callout style is the base, and any span styles inside the annotated text
            // override it for their ranges.
            Text(
                text = text,
                style = BrandedTheme.typography.callout
            )
        }
    }
}
