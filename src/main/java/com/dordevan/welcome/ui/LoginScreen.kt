/*
 * Builds the Compose login screen: an email field, a password field, a terms notice with links,
 * and a bottom bar with login and forgot-password actions. LoginViewModel holds the state, and the
 * screen reads it through three channels: uiState for loading and error text, progress for error
 * dialogs, and form for the two field wrappers. Edits and the login click go back to the view
 * model, and exit routes it emits are passed to onExit. The scrolling column is the haze source
 * for both bars, so the top bar and bottom area can blur the content that scrolls beneath them.
 */
package com.dordevan.welcome.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.password
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import appresources.R
import app.browser.WebViewFragment
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.color79
import com.dordevan.branding.theme.dp12
import com.dordevan.branding.theme.dp15
import com.dordevan.branding.theme.dp4
import com.dordevan.branding.theme.dp40
import com.dordevan.branding.theme.dp8
import com.dordevan.branding.theme.emphasized
import com.dordevan.branding.theme.handleLinkClickAt
import com.dordevan.branding.theme.smallSpacing
import com.dordevan.branding.theme.topBarContainerColor
import com.dordevan.branding.theme.topBarHeight
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.OutlinedPrimaryTextField
import com.dordevan.branding.theme.views.RoundedPrimaryButton
import com.dordevan.branding.theme.views.bottomHaze
import com.dordevan.branding.theme.views.topHaze
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.ui.registration.Header
import com.dordevan.welcome.ui.registration.TopBarNavigationIcon
import com.dordevan.welcome.viewmodel.SecurityError
import com.dordevan.welcome.viewmodel.LogInError
import com.dordevan.welcome.viewmodel.LoginViewModel
import com.britezo.ovia.utils.PhraseLinkifierCompose
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.delay

// Haze state used by the bottom area
private val bottomBarHazeState = HazeState()

/**
 * Root composable of the login flow. It gets the view model scoped to LocalActivity.current, so
 * the same instance is shared with any other screen that asks for it with that owner. Back
 * navigation always pops the back stack and then resets the form. While uiState is UiState.Empty,
 * a blocking progress indicator covers the whole Box.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    navController: NavController,
    onForgotPasswordClick: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(LocalActivity.current),
    onExit: (ExitRoute) -> Unit
) {
    // Collect and observe UI state
    val uiState by viewModel.uiState.collectAsState()

    // Focus target attached to the header
    val focusRequester = remember { FocusRequester() }
    // Read here so that the launch effect and the Empty-state effect below can drop focus, which
    // closes the keyboard.
    val focusManager = LocalFocusManager.current

    // Remembered per screen instance and used only by the top bar, while the bottom bar uses the
    // file-level bottomBarHazeState, which BottomArea reads directly.
    val hazeState = remember { HazeState() }

    // Move focus to the header when the screen is launched, then forward exit routes
    LaunchedEffect(Unit) {
        // Clearing first and then waiting 300 ms lets focus from the previous screen settle before
        // focus moves to the header.
        focusManager.clearFocus()
        delay(300)
        focusRequester.requestFocus()
        // collect suspends for as long as this effect lives, so the code after it in this block
        // never runs, and each emitted route reaches onExit until the screen leaves composition.
        viewModel.navigationRoutes.collect {
            onExit(it)
        }
    }

    // The system back gesture and the top bar icon both run this lambda, so both paths reset the
    // form.
    val onBack = {
        navController.popBackStack()
        viewModel.resetForm()
    }
    BackHandler {
        onBack()
    }

    Box {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    modifier = Modifier
                        .topHaze(hazeState)
                        .fillMaxWidth(),
                    navigationIcon = {
                        TopBarNavigationIcon(onBack)
                    },
                    expandedHeight = topBarHeight,
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = topBarContainerColor)
                )
            },
            bottomBar = {
                val onLogin = remember(viewModel) {
                    {
                        // Wrapped in remember keyed on viewModel so the bottom bar gets the same
                        // lambda instance on every recomposition.
                        viewModel.onLogInClicked()
                    }
                }
                BottomArea(onLoginClick = onLogin, onForgotPasswordClick = onForgotPasswordClick)
            },
            containerColor = BrandedTheme.colors.background,
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState())
                    .hazeSource(hazeState)
                    .hazeSource(bottomBarHazeState),
                verticalArrangement = Arrangement.Top
            ) {
                // The header carries the focus requester that the launch effect targets, so the
                // header gets focus when the screen opens.
                Header(
                    R.string.login_title,
                    R.string.login,
                    modifier = Modifier.focusRequester(focusRequester)
                )

                // patternField backs the email input and lengthField backs the password input, and
                // the change callbacks below write back to the same two fields.
                val emailWrapper: ViewItem<Any?> = viewModel.form.patternField
                val passwordWrapper: ViewItem<Any?> = viewModel.form.lengthField

                EmailPasswordFields(
                    uiState = uiState,
                    emailWrapper = emailWrapper,
                    passwordWrapper = passwordWrapper,
                    onEmailChanged = { newValue ->
                        viewModel.onFieldChanged(
                            viewModel.form.patternField,
                            newValue
                        )
                    },
                    onPasswordChanged = { newValue ->
                        viewModel.onFieldChanged(
                            viewModel.form.lengthField,
                            newValue
                        )
                    }
                )

                TermsAndConditionsBox()
            }
        }
        val state = uiState

        // Empty is handled as the loading state here. Keying the effect on state clears focus each
        // time the screen enters Empty, and the indicator is drawn above the Scaffold because it
        // comes later in the Box.
        if (state == UiState.Empty) {
            LaunchedEffect(state) {
                focusManager.clearFocus()
            }
            BlockingProgressIndicator()
        }

        // Drawn last in the Box so any dialog sits above the form and the progress indicator.
        Dialogs(viewModel)
    }
}

/**
 * Observes viewModel.progress and shows an alert only for a ShowContentEvent whose type is
 * SecurityError.ErrorDialog. Dismissing the alert calls viewModel::resetProgress, and any other
 * event draws nothing.
 */
@Composable
private fun Dialogs(viewModel: LoginViewModel) {
    val viewEvent by viewModel.progress.collectAsState()

    when (val event = viewEvent) {
        is ViewEvent.ShowContentEvent<*> -> {
            // The event type must be a SecurityError, because the cast throws for any other type.
            when (event.type as SecurityError) {
                is SecurityError.ErrorDialog -> {
                    val confirmText = stringResource(R.string.dialog_title)
                    val title = stringResource(R.string.dialog_message)
                    AlertDialog(
                        onDismissRequest = viewModel::resetProgress,
                        heading = title,
                        confirmText = confirmText,
                    )
                }
            }
        }

        else -> {
            // No event to handle here
        }
    }
}

/**
 * Email and password fields. A field is in error while its wrapper reports isExpanded, and focus
 * moves to the first field in error.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun EmailPasswordFields(
    uiState: UiState,
    emailWrapper: ViewItem<Any?>,
    passwordWrapper: ViewItem<Any?>,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit
) {
    // Fields are in error while their wrapper's isExpanded is true. Supporting text comes from the
    // wrapper's positionValue as a string resource, or from the last server error message when
    // positionValue is -1.
    val focusManager = LocalFocusManager.current
    val emailErrorFocusRequester = remember { FocusRequester() }
    val passwordErrorFocusRequester = remember { FocusRequester() }

    // Remembered without keys, so the derivation keeps reading the wrapper objects that were
    // passed in on first composition.
    val hasAnyError by
    remember {
        derivedStateOf {
            emailWrapper.isExpanded || passwordWrapper.isExpanded
        }
    }

    // Runs on first composition and again each time the combined error flag flips. Email takes
    // priority: if both fields are in error, only the email field is focused.
    LaunchedEffect(hasAnyError) {
        focusManager.clearFocus()

        // The 100 ms pause gives clearFocus time to take effect before focus is requested again.
        delay(100)

        // Request focus on the error field
        if (emailWrapper.isExpanded) {
            emailErrorFocusRequester.requestFocus()
        } else if (passwordWrapper.isExpanded) {
            passwordErrorFocusRequester.requestFocus()
        }
    }

    // Starts empty and keeps the last message it was given even after uiState leaves Error, so a
    // field with positionValue -1 can still show an old server message.
    val errorMessage = remember { mutableStateOf("") }

    val isEmailError = emailWrapper.isExpanded
    val isPasswordError = passwordWrapper.isExpanded

    // keyValue must hold a String here, and any other value, null included, makes the cast throw.
    val emailKeyValue = emailWrapper.keyValue as String

    if (uiState is UiState.Error) {
        val errorMessageText =  when (val error = uiState.errorType) {
            is LogInError -> {
                // A LogInError message is used only when it is non-null and non-empty, and
                // otherwise error_too_many is used. For example, "Too Many Requests: Try later"
                // becomes "Try later" after the replace below, while a null message gives the
                // resource text.
                error.errorMessage.takeIf { it?.isNotEmpty() == true } ?: stringResource(R.string.error_too_many)
            }
            else -> {
                stringResource(R.string.error_too_many)
            }
        }
        // Strip the server prefix from the message
        errorMessage.value = errorMessageText.replace("Too Many Requests: ", "")

    }

    val computeEmailText = when {
        // A positionValue other than -1 is treated as a string resource id. For example, with -1
        // and no error seen yet, the supporting text is the empty string.
        emailWrapper.positionValue != -1 -> stringResource(emailWrapper.positionValue)
        else -> errorMessage.value
    }

    // Compose the UI
    Column(
        verticalArrangement = Arrangement.spacedBy(dp4),
        modifier = Modifier.padding(horizontal = dp4, vertical = smallSpacing)
    ) {
        // The focus requester goes on the outer modifier, and the test tags go on the inner text
        // field. testTagsAsResourceId exposes the tags as resource ids for UI Automator.
        OutlinedPrimaryTextField(
            label = stringResource(R.string.email),
            value = emailKeyValue,
            onValueChange = onEmailChanged,
            modifier = Modifier.focusRequester(emailErrorFocusRequester),
            textFieldModifier = Modifier.semantics {
                testTag = "textEmail"
                testTagsAsResourceId = true
            },
            isError = isEmailError,
            supportingText = computeEmailText,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )

        // Visibility state
        val passwordVisible = remember { mutableStateOf(false) }

        // passwordVisible is remembered inside this composable, so the password goes back to
        // hidden whenever the fields leave composition.
        val isPasswordVisible = passwordVisible.value
        val teste = isPasswordVisible
        val positionValue = passwordWrapper.positionValue
        val fromWrapper = passwordWrapper.keyValue as String

        val computePasswordText = when {
            positionValue != -1 -> stringResource(positionValue)
            else -> errorMessage.value
        }

        // When teste is true the password shows as plain text, and otherwise each character is
        // masked.
        val visualTransformation = if (teste) {
            VisualTransformation.None
        } else {
            PasswordVisualTransformation()
        }

        OutlinedPrimaryTextField(
            label = stringResource(R.string.password),
            value = fromWrapper,
            onValueChange = onPasswordChanged,
            modifier = Modifier.focusRequester(passwordErrorFocusRequester), // Add the FocusRequester here
            textFieldModifier = Modifier.semantics {
                // password() marks the node as a password field for accessibility services.
                password()
                testTag = "textPassword"
                testTagsAsResourceId = true
            },
            isError = isPasswordError,
            supportingText = computePasswordText,
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Password
            ),
            visualTransformation = visualTransformation,
            trailingIcon = {
                IconButton(onClick = {
                    // Toggle the password visibility
                    passwordVisible.value = !passwordVisible.value
                }) {
                    // The icon is the inverse of the state: visibility_off while the password is
                    // shown and visibility while it is hidden, with a crossfade between the two.
                    Crossfade(
                        label = "PasswordToggleIconAnimation",
                        targetState = passwordVisible.value) { visible ->
                        // Let's toggle the icon based on the visibility state
                        Icon(
                            painter = painterResource(
                                if (visible) R.drawable.ic_visibility_off else R.drawable.ic_visibility
                            ),
                            contentDescription = null
                        )
                    }
                }
            }
        )
    }
}

/**
 * Builds the terms notice. terms_prefix is linkified with keys privacy and terms, each given a
 * link text, URL and underlined link style. The result is prefixed with the emphasized terms_label
 * and a space. A tap at a character offset is resolved by handleLinkClickAt, and the matching link
 * opens through WebViewFragment.createIntentForUrl.
 */
@Composable
private fun TermsAndConditionsBox() {
    // The context is captured during composition because startActivity is called later from the
    // click callback, which has no composition access.
    val context: Context = LocalContext.current

    val styles = BrandedTheme.colors
    val typography = BrandedTheme.typography

    val bodySmallTextStyle = typography.footnote

    // Both links share this span style, which adds the link color, medium weight and underline to
    // the footnote style.
    val linkSpanStyle = bodySmallTextStyle.copy(
        color = styles.link,
        fontWeight = FontWeight.Medium,
        textDecoration = TextDecoration.Underline
    ).toSpanStyle()

    val annotatedString = PhraseLinkifierCompose(
        R.string.terms_prefix,
        bodySmallTextStyle.toSpanStyle()
    ).addLink(
        "privacy",
        PhraseLinkifierCompose.ComposeLinkData(
            linkText = R.string.privacy,
            linkUrl = stringResource(R.string.privacy_link),
            style = linkSpanStyle
        )
    ).addLink(
        "terms",
        PhraseLinkifierCompose.ComposeLinkData(
            linkText = R.string.terms,
            linkUrl = stringResource(R.string.terms_link),
            style = linkSpanStyle
        )
    ).getAnnotatedString()

    // Create a custom AnnotatedString with different styles for labels and other text
    val termsLabelAnnotatedString = buildAnnotatedString {
        withStyle(
            style = bodySmallTextStyle.emphasized().toSpanStyle()
        ) {
            append(stringResource(R.string.terms_label))
        }
        // The space separates the bold label from the linkified text, and because the label comes
        // first the click offsets count from the start of the label.
        append(" ")
        append(annotatedString)
    }

    Row(
        horizontalArrangement = Arrangement.spacedBy(dp8),
        modifier = Modifier
            .padding(dp4)
            .fillMaxWidth()
            .background(color79, shape = RoundedCornerShape(dp15))
            .padding(start = dp8, top = dp8, end = smallSpacing, bottom = dp8)
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_terms),
            contentDescription = null,
            modifier = Modifier
                .size(dp40),
            tint = styles.iconSecondary
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(dp8)
        ) {
            Text(
                text = stringResource(R.string.terms_header),
                style = bodySmallTextStyle.emphasized(),
                modifier = Modifier.semantics {
                    // heading() lets screen reader users jump straight to the notice title.
                    heading()
                }
            )

            // ClickableText is deprecated, and the annotation only silences that warning; the
            // offset-based click handling still depends on it.
            @Suppress("DEPRECATION")
            ClickableText(
                text = termsLabelAnnotatedString
            ) { offset: Int ->
                termsLabelAnnotatedString.handleLinkClickAt(
                    at = offset,
                    onClick = { link ->
                        context.startActivity(
                            WebViewFragment.createIntentForUrl(
                                context,
                                link
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Bottom bar with the login button and the forgot-password link, aligned to the end. The haze
 * modifier comes before the inset paddings, so the blur covers the keyboard and navigation bar
 * insets as well. The ime insets keep the button above the soft keyboard.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BottomArea(onLoginClick: () -> Unit, onForgotPasswordClick: () -> Unit) {
    Column(
        modifier = Modifier
            .bottomHaze(bottomBarHazeState)
            .windowInsetsPadding(WindowInsets.ime)
            .navigationBarsPadding()
            .padding(start = dp40, top = dp8, end = dp40, bottom = dp8),
        verticalArrangement = Arrangement.spacedBy(dp12),
        horizontalAlignment = Alignment.End
    ) {
        RoundedPrimaryButton(
            text = stringResource(R.string.login),
            modifier = Modifier.fillMaxWidth().semantics {
                testTag = "buttonLogin"
                testTagsAsResourceId = true
            },
            onClick = onLoginClick
        )

        // clickable with Role.Button makes accessibility services announce this text as a button.
        Text(
            stringResource(R.string.forgot_password),
            modifier = Modifier.clickable(
                role = Role.Button,
                onClick = onForgotPasswordClick
            ).semantics {
                testTag = "buttonForgotPassword"
                testTagsAsResourceId = true
            },
            color = BrandedTheme.colors.link,
            textDecoration = TextDecoration.Underline
        )
    }
}
