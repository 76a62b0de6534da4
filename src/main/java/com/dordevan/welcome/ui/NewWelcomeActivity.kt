/*
 * Runs the welcome, login and registration flow as a Compose navigation graph and turns each exit
 * the graph reports into an activity launch or a further navigation step. onCreate first writes
 * default units and country data, then collects configuration flows in lifecycleScope until the
 * activity is destroyed. Screens call onExit with an ExitRoute, and handleExitRoute dispatches it.
 * The view model's progress state draws a blocking indicator or a rooted-device dialog over the
 * content. The interstitial's result returns through resultOk, which a LaunchedEffect consumes
 * together with pendingNewUserData.
 */
package com.dordevan.welcome.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import appresources.ResourceIds
import com.dordevan.branding.theme.AccentColor
import com.britezo.ovia.theme.AppTheme
import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.horizontalSlideFadeEnter
import com.dordevan.branding.theme.horizontalSlideFadeExit
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.welcome.navigation.EmailVerificationScreen
import com.dordevan.welcome.navigation.ExitRoute
import com.dordevan.welcome.navigation.RegistrationFlow
import com.dordevan.welcome.navigation.welcomeGraph
import com.dordevan.welcome.viewmodel.WelcomeEvent
import com.dordevan.welcome.viewmodel.WelcomeViewModel
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.application.OviaConfigurationFlows
import com.britezo.ovia.model.enums.units.Units
import com.britezo.ovia.services.FetchPartnerDataWorker
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.RootDetectionUtils
import com.britezo.ovia.viewmodel.ViewEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.onboarding.form.NewUserData
import app.welcome.routes.LoginScreen
import app.welcome.routes.WelcomeScreen
import app.ui.applyDefaultSystemBars

@AndroidEntryPoint
class NewWelcomeActivity : NewWelcomeActivityBase() {

    @Inject
    lateinit var configFlows: OviaConfigurationFlows

    @Inject
    lateinit var config: AppPreferences
    
    /**
     * Called with an entry point that comes from an ExitRoute or is fixed here, such as 2 in
     * startHomeAndSignupFlow and 3 for email verification.
     */
    @Inject
    lateinit var getMainActivityIntent: (Context, Int) -> Intent

    @Inject
    lateinit var getHealthPlanFormIntent: (Context, String) -> Intent

    private val viewModel: WelcomeViewModel by viewModels()
    /**
     * Compose state, so setting it from the result callback restarts the LaunchedEffect keyed on
     * it in WelcomeContent.
     */
    private var resultOk by mutableStateOf(false)
    /**
     * Set in onCreate before setContent, so the first LaunchedEffect in WelcomeContent sees the
     * final value.
     */
    private var restoredFromState = false
    /**
     * Written just before the interstitial launches and read once resultOk turns true; it is never
     * cleared afterwards.
     */
    private var pendingNewUserData: NewUserData? = null
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Any non-OK result, including a cancel, goes to
     * resetProgress, which clears the loading shown by the GlomInterstitial branch.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            resultOk = true
        } else {
            viewModel.resetProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity was recreated, and the navigation back stack is
        // restored along with it.
        restoredFromState = savedInstanceState != null
        // Runs before setContent, so preferences are already written when the first composition
        // happens.
        configInitializeAndListen()
        applyDefaultSystemBars()
        setContent {
            AppTheme {
                CompositionLocalProvider(LocalActivity provides this) {
                    WelcomeContent()
                    Dialogs()
                }
            }
        }
    }

    private fun configInitializeAndListen() {
        // The SIM country is recorded here only when no country code is stored. The collector
        // below records it again on every country-code emission.
        if (config.getUserCountryCode().isNullOrEmpty()) {
            recordSimCountryFromConfig()
        }
        // The single default unit value is written to all four measurement kinds on every
        // onCreate, overwriting whatever was stored.
        Units.getDefaultUnits(this).apply {
            config.setWeightMeasureUnit(value)
            config.setHeightMeasureUnits(value)
            config.setTemperatureMeasureUnits(value)
            config.setBloodSugarUnits(value)
        }

        lifecycleScope.launch {
            // Only a true emission triggers the block, and null or false is ignored. Each true
            // emission enables notifications, runs logout cleanup and enqueues the partner-data
            // worker again.
            configFlows.onboardingPassedFlow(this).collect { onboardingPassed ->
                if (onboardingPassed == true) {
                    BaseApplication.getInstance().setNotificationsEnabled(true)
                    BaseApplication.getInstance().onLogoutCleanup()
                    FetchPartnerDataWorker.enqueue(applicationContext)
                }
            }
        }

        viewModel.getCountry()
        lifecycleScope.launch {
            // Each emitted country code clears the identified user with identifyUser(null) and
            // then records the SIM country again.
            configFlows.userCountryCodeFlow(this).collect {
                BaseApplication.getInstance().identifyUser(null)
                recordSimCountryFromConfig()
            }
        }
    }

    private fun recordSimCountryFromConfig() = AppUtils.recordSimCountry(applicationContext, config)

    /**
     * Both intents are started as one stack, with the health plan form on top of the main
     * activity. Finishing this activity means Back from the form lands on the main activity, not
     * on welcome.
     */
    private fun startHomeAndSignupFlow() {
        startActivities(
            arrayOf(
                getMainActivityIntent(this, 2),
                getHealthPlanFormIntent(this, "signup")
            )
        )
        finish()
    }

    private fun startMainWithDeepLink(entryPoint: Int) {
        val mainIntent = getMainActivityIntent(this, entryPoint)
        // From API 33 the typed getParcelable is used. Older versions use the untyped call with a
        // safe cast, so an extra that is not an Intent becomes null and only the main intent is
        // started.
        val deepLinkIntent = intent.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getParcelable("deep_link_intent", Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable<Parcelable>("deep_link_intent") as? Intent
            }
        }
        // When a deep link is present, its target opens above the main activity in a single task
        // stack.
        if (deepLinkIntent != null) {
            startActivities(arrayOf(mainIntent, deepLinkIntent))
        } else {
            startActivity(mainIntent)
        }
    }

    /**
     * OviaPlusForm, Timeline and DeepLink start other activities, and only OviaPlusForm also
     * finishes this one. The remaining routes navigate within the graph or launch the interstitial
     * for a result.
     */
    private fun handleExitRoute(exitRoute: ExitRoute, navController: NavHostController) {
        when (exitRoute) {
            ExitRoute.OviaPlusForm -> startHomeAndSignupFlow()
            is ExitRoute.Timeline -> startActivity(getMainActivityIntent(this, exitRoute.entryPoint))
            is ExitRoute.DeepLink -> startMainWithDeepLink(exitRoute.entryPoint)
            is ExitRoute.NewUserLogin -> navController.navigate(RegistrationFlow(exitRoute.newUserData))
            is ExitRoute.EmailVerification -> navController.navigate(
                EmailVerificationScreen(
                    exitRoute.email,
                    exitRoute.exitRouteOnSuccess,
                    exitRoute.requestCode
                )
            )

            ExitRoute.RegistrationOviaPlusScreen -> {
                // The flag is written on the previous entry before the pop, so the screen beneath
                // can read it when it becomes current again. If there is no previous entry, the
                // flag is skipped but the pop still runs.
                navController.previousBackStackEntry?.savedStateHandle?.set("email_verification_success", true)
                navController.popBackStack()
            }

            is ExitRoute.GlomInterstitial -> {
                // Stored before launching so that a RESULT_OK can later be turned into a
                // NewUserLogin route.
                pendingNewUserData = exitRoute.newUserData
                activityLauncher.launch(
                    Intent(
                        this@NewWelcomeActivity,
                        PregnancyNewUserInterstitialActivity::class.java
                    )
                )
                // Loading stays shown while the interstitial runs and is cleared by
                // resetProgress once its result is handled.
                viewModel.showLoading()
            }
        }
    }

    /**
     * Passed into the graph as a callback. When the device is rooted it hides the loading
     * indicator, and it returns the check's result unchanged.
     */
    private fun isDeviceRooted(): Boolean =
        RootDetectionUtils.checkRootStatus(this@NewWelcomeActivity).also { isRooted ->
            if (isRooted) viewModel.hideLoading()
        }

    @Composable
    private fun Dialogs() {
        // Any progress value other than ShowContentEvent draws nothing. ContinueClicked shows a
        // blocking indicator and BackClicked shows the rooted-device dialog.
        when (val type = viewModel.progress.collectAsState().value) {
            is ViewEvent.ShowContentEvent<*> -> {
                // Throws ClassCastException if the event payload is not a WelcomeEvent.
                when (type.type as WelcomeEvent) {
                    is WelcomeEvent.ContinueClicked -> BlockingProgressIndicator()
                    is WelcomeEvent.BackClicked -> RootedDeviceDialog()
                }
            }

            else -> Unit
        }
    }

    @Composable
    private fun RootedDeviceDialog() {
        // onConfirm calls resetProgress. The dialog stays on screen for as long as progress holds
        // a BackClicked content event.
        AlertDialog(
            heading = stringResource(id = ResourceIds.res_id_wel_device_not_supported_title),
            title = stringResource(id = ResourceIds.res_id_wel_device_not_supported),
            confirmColor = AccentColor,
            onConfirm = viewModel::resetProgress,
        )
    }

    @Composable
    private fun WelcomeContent() {
        val navController = rememberNavController()
        // These transitions apply to every destination the graph does not override. NavHost also
        // reuses them for pop transitions by default.
        val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = { horizontalSlideFadeEnter }
        val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = { horizontalSlideFadeExit }

        NavHost(
            navController = navController,
            startDestination = WelcomeScreen,
            enterTransition = enterTransition,
            exitTransition = exitTransition,
        ) {
            // The onExit lambda captures this navController, so in-graph exits act on the same
            // back stack.
            welcomeGraph(
                navController = navController,
                onExit = { route -> handleExitRoute(route, navController) },
                isDeviceRooted = ::isDeviceRooted,
            )
        }

        // Runs when WelcomeContent enters composition and does nothing after a state restore,
        // since the restored back stack already holds these screens. If both extras are set,
        // email verification is pushed on top of the login screen.
        LaunchedEffect(Unit) {
            if (restoredFromState) return@LaunchedEffect
            if (intent.getBooleanExtra(EXTRA_IS_LOGIN_MODE, false)) {
                navController.navigate(LoginScreen)
            }
            if (intent.getBooleanExtra(EXTRA_SHOW_EMAIL_VERIFICATION, false)) {
                navController.navigate(
                    EmailVerificationScreen(
                        config.userEmail,
                        ExitRoute.Timeline(3),
                        requestCode = true
                    )
                )
            }
        }

        // With resultOk as the key, the effect runs on first composition while the value is false,
        // which does nothing. It runs again on each change. Setting the value back to false
        // restarts the effect, and that run also does nothing.
        LaunchedEffect(resultOk) {
            val newUserData = pendingNewUserData
            if (resultOk && newUserData != null) {
                handleExitRoute(ExitRoute.NewUserLogin(newUserData), navController)
                viewModel.resetProgress()
                resultOk = false
            }
        }
    }

    companion object {

        private const val EXTRA_IS_LOGIN_MODE = "is_login_mode"
        private const val EXTRA_SHOW_EMAIL_VERIFICATION = "show_email_verification"

        /**
         * Login mode is always set to true. For example, createIntent(ctx, true) opens LoginScreen
         * and then pushes EmailVerificationScreen for the stored email, with Timeline(3) as its
         * exit on success.
         */
        fun createIntent(context: Context, isFromVerifyEmail: Boolean = false) =
            Intent(context, NewWelcomeActivity::class.java).apply {
                putExtra(EXTRA_IS_LOGIN_MODE, true)
                putExtra(EXTRA_SHOW_EMAIL_VERIFICATION, isFromVerifyEmail)
            }
    }
}
