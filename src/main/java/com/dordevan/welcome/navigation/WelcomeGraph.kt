/*
 * Registers the welcome flow's destinations on a navigation graph: welcome, login, forgot
 * password, registration and email verification. Each destination renders its screen composable
 * and turns that screen's callbacks into navController calls. The onExit callback is handed down
 * to the screens that can leave the flow, so the host decides where to go next. The registration
 * and email verification destinations pass their routes' typeMap so that custom argument types can
 * be encoded and decoded.
 */
package com.dordevan.welcome.navigation

import app.analytics.Analytics
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.dordevan.welcome.ui.EmailVerificationScreen as EmailVerificationScreenUi
import com.dordevan.welcome.ui.ForgotPasswordScreen as ForgotPasswordScreenUi
import com.dordevan.welcome.ui.LoginScreen as LoginScreenUi
import com.dordevan.welcome.ui.WelcomeScreen as WelcomeScreenUi
import com.dordevan.welcome.ui.registration.RegistrationFlowScreen
import com.dordevan.welcome.viewmodel.RegistrationViewModel
import app.welcome.routes.ForgotPasswordScreen
import app.welcome.routes.LoginScreen
import app.welcome.routes.WelcomeScreen

fun NavGraphBuilder.welcomeGraph(
    navController: NavHostController,
    onExit: (ExitRoute) -> Unit,
    isDeviceRooted: () -> Boolean
) {
    composable<WelcomeScreen> {
        WelcomeScreenUi(
            onRegister = {
                if (!isDeviceRooted()) {
                    Analytics.logEvent("SuccessfulWelcomeScreen")
                    Analytics.logEvent("WelcomeTryItNowTapped")
                    // Registration starts from a route built with its default arguments.
                    navController.navigate(RegistrationFlow())
                }
            },
            onLogin = {
                if (!isDeviceRooted()) {
                    Analytics.logEvent("SuccessfulWelcomeScreen")
                    Analytics.logEvent("WelcomeLogInTapped")
                    navController.navigate(LoginScreen)
                }
            }
        )
    }

    composable<LoginScreen> {
        LoginScreenUi(
            navController,
            onForgotPasswordClick = { navController.navigate(ForgotPasswordScreen) },
            onExit = onExit
        )
    }

    composable<ForgotPasswordScreen> {
        ForgotPasswordScreenUi(
            navController,
            onResetComplete = { navController.navigateUp() },
        )
    }

    composable<RegistrationFlow>(typeMap = RegistrationFlow.typeMap) {
        RegistrationFlowScreen(
            navController,
            viewModel = hiltViewModel<RegistrationViewModel>(),
            onExit = onExit
        )
    }

    composable<EmailVerificationScreen>(typeMap = EmailVerificationScreen.typeMap) { backStackEntry ->
        val emailVerificationScreen = backStackEntry.toRoute<EmailVerificationScreen>()
        EmailVerificationScreenUi(
            email = emailVerificationScreen.email,
            onBackPressed = { navController.navigateUp() },
            onExit = onExit
        )
    }
}
