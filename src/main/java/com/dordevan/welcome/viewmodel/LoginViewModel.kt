/*
 * Drives the login screen. It validates the two form fields and logs in through the repository,
 * either by password or by a deep-link auth code. Each LogInResult becomes a route on
 * navigationRoutes or error state on the fields, mutableState or mutableProgress. Both login paths
 * share emitNavigation, handleResult and clearProgress.
 */
package com.dordevan.welcome.viewmodel

import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import appresources.ResourceIds
import app.onboarding.form.WelcomeFormFields
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.repository.LogInResult
import com.dordevan.welcome.repository.WelcomeRepository
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.BaseErrorType
import com.britezo.ovia.viewmodel.DefaultViewModelState
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.viewmodel.ViewModelEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import text.isNotNullOrEmpty

class LoginViewModel(
    private val repository: WelcomeRepository,
    private val args: SavedStateHandle
) : AbstractViewModel(UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)) {

    internal val form = WelcomeFormFields()

    /**
     * Routes are not replayed, so a collector only sees routes emitted after it subscribes.
     */
    private val navigationFlow = MutableSharedFlow<ExitRoute>()
    val navigationRoutes: SharedFlow<ExitRoute> = navigationFlow.asSharedFlow()

    init {
        // This runs during construction, so a deep-link login starts before any view observes this
        // model.
        handleDeepLink()
    }

    /**
     * Picks the route from the result: isCurrentlyPregnant true gives GlomInterstitial, false or
     * null gives NewUserLogin, and no newUserData keeps defaultExitRoute.
     */
    private suspend fun emitNavigation(result: LogInResult, defaultExitRoute: ExitRoute) {
        var exitRoute: ExitRoute = defaultExitRoute
        result.newUserData?.let { newUserData ->
            exitRoute = if (newUserData.isCurrentlyPregnant == true) {
                ExitRoute.GlomInterstitial(newUserData)
            } else {
                ExitRoute.NewUserLogin(newUserData)
            }
        }
        // An error takes priority over verification and navigation, so a failed result emits no
        // route.
        if (result.hasError) {
            handleResult(result)
        } else if (result.emailVerificationRequired) {
            val email = form.patternField.keyValue
            navigationFlow.emit(
                ExitRoute.EmailVerification(
                    email = email as String,
                    exitRouteOnSuccess = exitRoute,
                    requestCode = true
                )
            )
        } else {
            navigationFlow.emit(exitRoute)
        }
    }

    private fun handleResult(result: LogInResult, e: Exception? = null) {
        // Branches are checked in order and at most one runs, so a result with both genericError
        // and an emailPasswordError shows only the generic error.
        when {
            result.genericError -> showFieldErrors(ResourceIds.genericLoginError)
            result.emailPasswordError.isNotNullOrEmpty() -> {
                // Passing -1 marks both fields without a resource, since the message itself goes
                // into the Error state.
                showFieldErrors(-1)
                mutableState.value = UiState.Error(errorType = LogInError(result.emailPasswordError))
            }
            result.securityError -> {
                // A security error goes through the progress channel as a dialog event and leaves
                // the field state untouched.
                mutableProgress.value = ViewEvent.ShowContentEvent(SecurityError.ErrorDialog.instance)
            }
        }
        // The exception is reported whichever branch ran, even if none did.
        e?.let {
            CrashReporter.report(it)
        }
    }

    /**
     * Every failure of the code login, whatever its error type, is treated as a generic error.
     */
    private fun handleLoginByCodeError(e: Exception, b: BaseErrorType?) {
        handleResult(LogInResult(genericError = true), e)
    }

    private fun loginByCode(authCode: String) {
        // The same clearProgress cleanup is passed for both login paths.
        viewModelScope.safeLaunch(
            onError = ::handleLoginByCodeError,
            cleanup = ::clearProgress
        ) {
            repository.logInByCode(authCode).also {
                emitNavigation(it, ExitRoute.DeepLink(1 + 2))
            }
        }
    }

    fun onLogInClicked() {
        if (form.patternField.matches() && form.lengthField.matches()) {
            viewModelScope.safeLaunch(
                onError = ::handleLogInClickedError,
                cleanup = ::clearProgress
        ) {
                repository.logIn(form)
                    .also {
                        emitNavigation(it, ExitRoute.Timeline(1 + 2))
                    }
            }
        } else {
            // Mark only the fields that failed validation
            form.patternField.isExpanded = !form.patternField.matches()
            form.lengthField.isExpanded = !form.lengthField.matches()
        }
    }

    private fun handleLogInClickedError(e: Exception, b: BaseErrorType?) {
        handleResult(LogInResult(genericError = true), e)
    }

    /**
     * Ends the loading state once a login attempt is over; an error state set meanwhile stays.
     */
    private fun clearProgress() {
        // Only Empty is replaced, so an Error set by handleResult survives the cleanup.
        if (mutableState.value == UiState.Empty) {
            mutableState.value = UiState.Success(DefaultViewModelState.DEFAULT_INSTANCE)
        }
    }

    /**
     * errorRes is stored in positionValue, which the field item holds as its error string
     * resource.
     */
    private fun showFieldErrors(errorRes: Int) {
        form.run {
            patternField.isExpanded = true
            patternField.positionValue = errorRes
            lengthField.isExpanded = true
            lengthField.positionValue = errorRes
        }
    }

    fun onFieldChanged(wrapper: ViewItem<Any?>, value: String) {
        wrapper.keyValue = value
        // Only fields that are already marked are re-checked, so validation shows up after a
        // failed attempt and then follows each change.
        if (wrapper.isExpanded) {
            wrapper.updateExpanded()
        }
    }

    fun handleDeepLink() {
        val authCode = args.get<String>("deep_link_auth_code")
        val intent = args.get<Intent>("deep_link_intent")
        // Both the intent and a non-empty code are required, and the !! below relies on this
        // check.
        if (intent != null && authCode.isNotNullOrEmpty()) {
            loginByCode(authCode!!)
        }
    }

    /**
     * Clearing the marks stops the fields from revalidating on each change.
     */
    fun resetForm() {
        form.run {
            patternField.keyValue = ""
            lengthField.keyValue = ""
            patternField.isExpanded = false
            lengthField.isExpanded = false
        }
    }

}
