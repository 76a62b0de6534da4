/*
 * Runs a multi-step registration wizard in Compose. It collects the view model's step, back and
 * next flags, slide direction, UI state and progress flows, and draws the current step inside
 * RegistrationScreen with a horizontal slide between steps. Step changes are logged to analytics,
 * and each exit route the view model emits is handed to onExit. An e-mail verification flag on the
 * saved state handle can move the flow on through showOviaPlusStep. System back either leaves the
 * wizard at the first step or steps back in the view model, and every step screen edits one field
 * of the view model's form.
 */
@file:JvmName("RegistrationFlowScreenKt")

package com.dordevan.welcome.ui.registration

import app.analytics.Analytics
import androidx.activity.compose.BackHandler
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.NavController
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.viewmodel.RegistrationViewModel
import com.britezo.ovia.data.model.enums.DueDateMethod
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import dialogs.ErrorDialog
import resources.Strings
import app.welcome.routes.LoginScreen
import app.welcome.routes.RegistrationRoute

/**
 * navController is used three ways: to leave the wizard from the first step, and to open the login
 * screen from the account step; onExit receives each ExitRoute that exitFlow emits.
 */
@Composable
fun RegistrationFlowScreen(
    navController: NavController,
    viewModel: RegistrationViewModel,
    onExit: (ExitRoute) -> Unit,
) {
    // currentStep drives the analytics effect, both back paths and the AnimatedContent target, so
    // any change to stepState recomposes and animates to a new step.
    val currentStep by viewModel.stepState.collectAsState()
    val backEnabled by viewModel.backEnabled.collectAsState()
    val nextEnabled by viewModel.nextEnabled.collectAsState()
    // The slide direction comes from whatever this flag holds in the recomposition where the step
    // changes, so the view model needs it set by the time it emits the new step.
    val isNavigatingForward by viewModel.isNavigatingForwardState.collectAsState()
    val isNavigatingBack = !isNavigatingForward
    // flowState is compared with UiState.Empty to show the blocking spinner, and it is passed on
    // to CreateAccountScreen.
    val flowState by viewModel.uiState.collectAsState()
    // Only a ViewEvent.ErrorEvent value of progress matters here; it opens the error dialog.
    val progress by viewModel.progress.collectAsState()
    // Captured here so the spinner slot can drop focus from whichever text field holds it.
    val focusManager = LocalFocusManager.current

    // Result posted to this back stack entry once the e-mail has been verified
    val emailVerificationSuccess = navController.currentBackStackEntry
        ?.savedStateHandle
        ?.getStateFlow("email_verification_success", false)
        ?.collectAsState()

    // Keyed on Unit, so collection starts once when the screen enters composition and stops when
    // it leaves. The onExit captured by that first composition is the one each emission calls.
    LaunchedEffect(Unit) {
        viewModel.exitFlow.collect { onExit(it) }
    }

    // One event per step change: recompositions that keep the same step log nothing, while going
    // back to an earlier step logs its screen name again.
    LaunchedEffect(currentStep) {
        Analytics.logEvent(currentStep.screenName)
    }

    // The key is the collected State object, not its Boolean, so the check runs when that object
    // is created or replaced. If there is no back stack entry the value is null, the comparison
    // with true fails, and nothing happens.
    LaunchedEffect(emailVerificationSuccess) {
        if (emailVerificationSuccess?.value == true) {
            viewModel.showOviaPlusStep()
        }
    }

    // Direction depends on isNavigatingBack. Going back, the new screen enters from the left (a
    // 1080 px wide screen starts at -1080) and the old one leaves to the right. Going forward, both
    // offsets are mirrored.
    val standardAnimation: ContentTransform =
        slideInHorizontally(
            initialOffsetX = { if (isNavigatingBack) -it else it },
        ) togetherWith
            slideOutHorizontally(
                targetOffsetX = { if (isNavigatingBack) it else -it },
            )

    // At FirstName, system back pops this destination and leaves the wizard. On later steps it
    // goes back one step only while backEnabled is true; otherwise the press is still consumed and
    // does nothing.
    BackHandler {
        if (currentStep is RegistrationRoute.FirstName) {
            navController.popBackStack()
        } else if (backEnabled) {
            viewModel.goBackOneStep()
        }
    }

    // backEnabled decides whether the back button is shown, and nextEnabled gates the next action;
    // the view model computes both for the current step.
    RegistrationScreen(
        showBackButton = backEnabled,
        enabled = nextEnabled,
        step = currentStep,
        onBackClicked = {
            if (currentStep == RegistrationRoute.FirstName) {
                // At the first step the toolbar back navigates up instead of popping. On later
                // steps it calls goBackOneStep without checking backEnabled, unlike the system
                // back handler.
                navController.navigateUp()
            } else {
                viewModel.goBackOneStep()
            }
        },
        onNextClicked = {
            viewModel.onNextClicked()
        },
        progress = {
            if (flowState == UiState.Empty) {
                // Keyed on flowState, so focus is cleared once each time the spinner enters
                // composition rather than on every recomposition while it stays visible.
                LaunchedEffect(flowState) {
                    focusManager.clearFocus()
                }
                // Stays on screen for as long as flowState equals UiState.Empty.
                BlockingProgressIndicator()
            }
        },
        dialog = {
            if (progress is ViewEvent.ErrorEvent) {
                // The dialog stays up while progress is an ErrorEvent; dismissing it calls
                // resetProgress, which must replace that event for the dialog to close.
                ErrorDialog(onDismissed = viewModel::resetProgress)
            }
        },
    ) { modifier ->
        val currentStepTarget = currentStep
        // During a transition AnimatedContent composes the outgoing and incoming steps at the same
        // time. The content lambda therefore branches on currentStepForContent, so each half draws
        // its own step instead of both showing the new one.
        androidx.compose.animation.AnimatedContent(
            targetState = currentStepTarget,
            transitionSpec = { standardAnimation },
            label = "AnimatedRegistrationFlowScreen",
        ) { currentStepForContent ->
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Progress and title come from the step being drawn, so the old header slides out
                // with its step. Only the header receives the modifier supplied by
                // RegistrationScreen.
                Header(
                    currentStepForContent.progress,
                    currentStepForContent.title,
                    modifier,
                )

                // Each branch reads its field through a form getter and writes back through
                // onFieldUpdated with that same getter. The view model stores the value, and this
                // screen holds no form state.
                when (currentStepForContent) {
                    // Every branch passes the current field object straight from viewModel.form,
                    // so a screen shows whatever the view model last stored, including values
                    // entered before the user went back.
                    RegistrationRoute.FirstName ->
                        FirstNameScreen(
                            wrapper = viewModel.form.firstName,
                            onValueChange = {
                                viewModel.onFieldUpdated(viewModel.form.firstName, it)
                            },
                        )

                    RegistrationRoute.LastName ->
                        LastNameScreen(
                            wrapper = viewModel.form.lastName,
                            onValueChange = {
                                viewModel.onFieldUpdated(viewModel.form.lastName, it)
                            },
                        )

                    RegistrationRoute.DateOfBirth ->
                        DateOfBirthScreen(
                            wrapper = viewModel.form.dateOfBirth,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.dateOfBirth, it) },
                        )

                    RegistrationRoute.Goal ->
                        GoalScreen(
                            wrapper = viewModel.form.selections,
                            onGoalSelected = { viewModel.onFieldUpdated(viewModel.form.selections, it) },
                        )

                    RegistrationRoute.TryingToConceive ->
                        TryingToConceiveScreen(
                            wrapper = viewModel.form.tryingToConceive,
                            onValueChanged = { viewModel.onFieldUpdated(viewModel.form.tryingToConceive, it) },
                        )

                    // The PeriodTracking step draws PeriodTypeScreen and stores its choice in
                    // form.cycleFlow.
                    RegistrationRoute.PeriodTracking ->
                        PeriodTypeScreen(
                            wrapper = viewModel.form.cycleFlow,
                            onSelected = { viewModel.onFieldUpdated(viewModel.form.cycleFlow, it) },
                        )

                    RegistrationRoute.PeriodLength ->
                        PeriodLengthScreen(
                            wrapper = viewModel.form.periodLength,
                            onValueChanged = { viewModel.onFieldUpdated(viewModel.form.periodLength, it) },
                        )

                    RegistrationRoute.CycleLength ->
                        CycleLengthScreen(
                            wrapper = viewModel.form.cycleLength,
                            onValueChanged = { viewModel.onFieldUpdated(viewModel.form.cycleLength, it) },
                        )

                    // LastPeriod edits form.trackingModes.
                    RegistrationRoute.LastPeriod ->
                        LastPeriodScreen(
                            wrapper = viewModel.form.trackingModes,
                            onValueChanged = { viewModel.onFieldUpdated(viewModel.form.trackingModes, it) },
                        )

                    RegistrationRoute.PregnancyHeight ->
                        PregnancyHeightScreen(
                            wrapper = viewModel.form.height,
                            onValueChanged = { viewModel.onFieldUpdated(viewModel.form.height, it) },
                        )
                    RegistrationRoute.PregnancyWeight ->
                        PregnancyWeightScreen(
                            wrapper = viewModel.form.weight,
                            onValueChanged = { viewModel.onFieldUpdated(viewModel.form.weight, it) },
                        )
                    RegistrationRoute.PregnancyBabyNickname ->
                        PregnancyBabyNicknameScreen(
                            wrapper = viewModel.form.babyNickname,
                            onValueChange = { viewModel.onFieldUpdated(viewModel.form.babyNickname, it) },
                        )
                    RegistrationRoute.PregnancyDueDateMethod ->
                        PregnancyDueDateMethodScreen(
                            wrapper = viewModel.form.dueDateMethod,
                            onSelected = { viewModel.onFieldUpdated(viewModel.form.dueDateMethod, it) },
                        )
                    // These date steps share PregnancyDatePickerScreen and differ only in their
                    // form field, DueDateMethod and title. Choosing LMP date, for example, writes
                    // form.lmpDate and passes DueDateMethod.LMP_DATE.
                    RegistrationRoute.LMPDate ->
                        PregnancyDatePickerScreen(
                            wrapper = viewModel.form.lmpDate,
                            dueDateMethod = DueDateMethod.LMP_DATE,
                            titleResId = Strings.lmp_date,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.lmpDate, it) },
                        )
                    RegistrationRoute.EstimatedDueDate ->
                        PregnancyDatePickerScreen(
                            wrapper = viewModel.form.estimatedDueDate,
                            dueDateMethod = DueDateMethod.DUE_DATE_ESTIMATED,
                            titleResId = Strings.estimated_due_date,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.estimatedDueDate, it) },
                        )
                    RegistrationRoute.DateOfConception ->
                        PregnancyDatePickerScreen(
                            wrapper = viewModel.form.dateOfConception,
                            dueDateMethod = DueDateMethod.DATE_OF_CONCEPTION,
                            titleResId = Strings.conception_date,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.dateOfConception, it) },
                        )
                    // The day 3, 5 and 6 transfer steps reuse one title string but each writes its
                    // own field, so switching between them does not overwrite the others' dates.
                    RegistrationRoute.EmbryoTransferDay3Date ->
                        PregnancyDatePickerScreen(
                            wrapper = viewModel.form.day3TransferDate,
                            dueDateMethod = DueDateMethod.DAY_3_EMBRYO_TRANSFER,
                            titleResId = Strings.embryo_transfer_date,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.day3TransferDate, it) },
                        )
                    RegistrationRoute.EmbryoTransferDay5Date ->
                        PregnancyDatePickerScreen(
                            wrapper = viewModel.form.day5TransferDate,
                            dueDateMethod = DueDateMethod.DAY_5_EMBRYO_TRANSFER,
                            titleResId = Strings.embryo_transfer_date,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.day5TransferDate, it) },
                        )
                    RegistrationRoute.EmbryoTransferDay6Date ->
                        PregnancyDatePickerScreen(
                            wrapper = viewModel.form.day6TransferDate,
                            dueDateMethod = DueDateMethod.DAY_6_EMBRYO_TRANSFER,
                            titleResId = Strings.embryo_transfer_date,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.day6TransferDate, it) },
                        )
                    // The callback is named onDateSelected, but whatever it delivers is stored in
                    // form.weeksPregnant.
                    RegistrationRoute.WeeksPregnant -> {
                        PregnancyWeeksPregnantScreen(
                            wrapper = viewModel.form.weeksPregnant,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.weeksPregnant, it) },
                        )
                    }

                    RegistrationRoute.PostpartumDeliveryDate -> {
                        PostpartumDeliveryDateScreen(
                            wrapper = viewModel.form.deliveryDate,
                            onDateSelected = { viewModel.onFieldUpdated(viewModel.form.deliveryDate, it) },
                        )
                    }

                    RegistrationRoute.PostpartumDeliveryMethod -> {
                        PostpartumDeliveryMethodScreen(
                            wrapper = viewModel.form.deliveryMethod,
                            onSelected = { viewModel.onFieldUpdated(viewModel.form.deliveryMethod, it) },
                        )
                    }

                    RegistrationRoute.PostpartumPeriodTracking -> {
                        PostpartumPeriodTrackingScreen(
                            wrapper = viewModel.form.trackPeriod,
                            onSelected = { viewModel.onFieldUpdated(viewModel.form.trackPeriod, it) },
                        )
                    }

                    // The only step that receives flowState and edits two fields. Email and
                    // password each go through onFieldUpdated separately, and onLogin pushes
                    // LoginScreen onto the same nav controller.
                    RegistrationRoute.CreateAccount ->
                        CreateAccountScreen(
                            uiState = flowState,
                            emailWrapper = viewModel.form.emailAddress,
                            passwordWrapper = viewModel.form.password,
                            onEmailChanged = { viewModel.onFieldUpdated(viewModel.form.emailAddress, it) },
                            onPasswordChanged = { viewModel.onFieldUpdated(viewModel.form.password, it) },
                            onLogin = { navController.navigate(LoginScreen) },
                        )

                    // Acceptance of the terms is stored in form.termsState like any other field,
                    // and the view model evaluates it through nextEnabled.
                    RegistrationRoute.TermsAndConditions -> {
                        TermsAndConditionsScreen(
                            wrapper = viewModel.form.termsState,
                            onValueChanged = {
                                viewModel.onFieldUpdated(viewModel.form.termsState, it)
                            },
                        )
                    }

                    // This step is drawn when stepState reaches it, including the jump that the
                    // e-mail verification effect makes through showOviaPlusStep.
                    RegistrationRoute.OviaPlus -> {
                        OviaPlusScreen(
                            wrapper = viewModel.form.oviaPlusInvitation,
                            onIndicationChanged = {
                                viewModel.onFieldUpdated(viewModel.form.oviaPlusInvitation, it)
                            },
                        )
                    }
                }
            }
        }
    }
}
