/*
 * Runs the Health Connect setup flow in Compose. It shows an install, consent or connected screen
 * based on SDK availability and the stored consent flag, and sends each button to analytics,
 * preferences, the permission request or an outside intent. Consenting saves a flag and launches
 * the system permission contract. The result schedules the integrations worker when anything was
 * granted, logs which tracked types were granted, and finishes the activity. Availability is
 * checked again on every resume, which can change the computed start route.
 */
package com.dordevan.healthintegrations.healthconnect.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.healthintegrations.HealthIntegrationsWorker
import com.dordevan.healthintegrations.IntegrationType
import com.dordevan.healthintegrations.R
import com.dordevan.healthintegrations.healthconnect.HealthConnectIntegration
import com.dordevan.healthintegrations.healthconnect.HealthConnectType
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.utils.UriUtils
import app.analytics.Analytics
import androidx.health.connect.client.permission.HealthPermission
import com.britezo.ovia.theme.AppTheme
import text.isNotNullOrEmpty
import timber.log.Timber
import javax.inject.Inject

class HealthConnectActivity : HealthConnectActivityBase() {

    @Inject
    lateinit var configuration: AppPreferences

    /**
     * This is registered in a property initializer so the launcher exists before the activity
     * starts, as AndroidX result registration requires; results arrive in onPermissionsResult.
     */
    private val permissionLauncher = registerForActivityResult(
        PermissionController.createRequestPermissionResultContract(),
        ::onPermissionsResult
    )

    private fun onLearnMore() {
        val url = getString(R.string.health_connect_learn_more_url)
        UriUtils.openUrl(this, url)
    }

    /**
     * popBackStack returns false when there is nothing to pop, so Back on the first screen of the
     * graph closes the activity instead of leaving an empty host.
     */
    private fun finishIfNoBackStack(navController: NavHostController) {
        if (!navController.popBackStack()) finish()
    }

    private fun onDismissConsent(navController: NavHostController) {
        Analytics.logEventWithProperty("ConsentFlowInternal", "action", "dismiss")
        finishIfNoBackStack(navController)
    }

    /**
     * The consent flag is saved before the system dialog opens, so it stays set even if the user
     * then denies every permission, and later launches start at connectedScreen.
     */
    private fun onHealthConnectConsented() {
        Analytics.logEventWithProperty("ConsentFlowInternal", "action", "allow")
        configuration.setGoogleHealthConnectConsented()
        permissionLauncher.launch(HealthConnectIntegration.permissions)
    }

    /**
     * data holds the granted permission strings; any non-empty set counts as a successful
     * connection. The activity finishes in both branches.
     */
    private fun onPermissionsResult(data: Set<String>) {
        if (data.isNotEmpty()) {
            HealthIntegrationsWorker.schedule(
                this,
                listOf(IntegrationType.HEALTH_CONNECT)
            )
            Timber.tag("HealthConnectTag").i("Health Connect successfully connected")
            Analytics.logEventWithProperty("ConsentFlowSystem", "completed", "true")
            logPermissionAnalytics(data)
        } else {
            Analytics.logEventWithProperty("ConsentFlowSystem", "completed", "false")
        }
        finish()
    }

    private fun logPermissionAnalytics(permissions: Set<String>) {
        // This maps each read permission string to its analytic name and skips types without one,
        // so untracked types never reach the event.
        val healthConnectTypesMapping = HealthConnectType.entries
            .filter { it.analyticName != null }
            .associate { HealthPermission.getReadPermission(it.recordType) to it.analyticName!! }

        // Every tracked name starts as "false" and becomes "true" only when its permission is in
        // the granted set. For example, if only the permission mapped to "systolic" is granted,
        // the event reports systolic=true, and the step below copies that to diastolic.
        healthConnectTypesMapping.values.associateWith { "false" }
            .toMutableMap()
            .apply {
                for (permission in permissions) {
                    val key = healthConnectTypesMapping[permission]
                    if (!key.isNullOrEmpty()) {
                        put(key, "true")
                    }
                }
                // diastolic always copies systolic's value. When no "systolic" key exists, it is
                // set to "false", and the key is added if it was missing.
                val systolic = this["systolic"]
                this["diastolic"] = if (!systolic.isNullOrEmpty()) systolic else "false"
            }.also {
                Analytics.logEventWithParams("EnableDataWriting", it)
            }
    }

    private fun openHealthConnect() {
        Analytics.logEvent("NavToCustomizeHealthSettings")
        startActivity(Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS))
    }

    /**
     * Pinning the package to the store app sends the details request to it rather than to any
     * handler of market links; the query names the Health Connect package and carries an encoded
     * onboarding link.
     */
    private fun openHealthConnectPlayStore() {
        val url = "market://details?" +
            "id=com.google.android.apps.healthdata&" +
            "url=healthconnect%3A%2F%2Fonboarding"
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            setPackage("com.android.vending")
            data = Uri.parse(url)
            putExtra("overlay", true)
            putExtra("callerId", packageName)
        })
    }

    @Composable
    fun HealthConnectNavHost() {
        val lifecycleOwner = LocalLifecycleOwner.current
        val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
        // This starts false, so until the first resume check finishes the computed route is
        // installScreen.
        var isAvailable by remember { mutableStateOf(false) }
        // The effect restarts on every lifecycle change but only queries the SDK on RESUMED, so
        // returning from the store after installing can turn availability on.
        LaunchedEffect(lifecycleState) {
            if (lifecycleState == Lifecycle.State.RESUMED) {
                // Re-check Health Connect availability every time the activity resumes
                isAvailable = HealthConnectClient
                    .getSdkStatus(BaseApplication.getInstance()) == HealthConnectClient.SDK_AVAILABLE
            }
        }
        val navController = rememberNavController()
        // The value is both the NavHost start destination and the target of the install screen's
        // Next button. It recomputes when isAvailable changes.
        val isInitialScreenToggles by remember {
            derivedStateOf {
                when {
                    !isAvailable -> "installScreen"
                    configuration.isGoogleHealthConnectConsented() ->
                        "connectedScreen"
                    else -> "togglesScreen"
                }
            }
        }
        NavHost(
            navController = navController,
            startDestination = isInitialScreenToggles,
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None }
        ) {
            composable(
                route = "togglesScreen",
            ) {
                // Back here logs a dismiss event before popping or finishing, unlike Back on the
                // other two screens.
                HealthConnectTogglesScreen(
                    onBackClicked = { onDismissConsent(navController) },
                    onAllowClicked = { onHealthConnectConsented() },
                    onLearnMore = { onLearnMore() }
                )
            }
            composable(
                route = "installScreen",
            ) {
                // Next is enabled only after the SDK is reported available. At that point the
                // computed route is togglesScreen or connectedScreen, so Next never leads back to
                // installScreen.
                HealthConnectInstallScreen(
                    nextEnabled = isAvailable,
                    onBackClicked = { finishIfNoBackStack(navController) },
                    onNextClicked = {
                        navController.navigate(isInitialScreenToggles)
                    },
                    navigateToPlayStore = { openHealthConnectPlayStore() },
                )
            }
            composable(
                route = "connectedScreen",
            ) {
                HealthConnectConnectedScreen(
                    onBackClicked = { finishIfNoBackStack(navController) },
                    navigateToHealthConnect = { openHealthConnect() },
                    onLearnMore = { onLearnMore() },
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This is called inside setContent so it can read BrandedTheme colors from the
            // composition, and it runs again on recomposition. In dark mode the bars fall back to
            // black.
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.auto(
                    BrandedTheme.colors.appBarBackground.toArgb(),
                    Color.Black.toArgb()
                ),
                navigationBarStyle = SystemBarStyle.auto(
                    BrandedTheme.colors.background.toArgb(),
                    Color.Black.toArgb()
                )
            )
            // The nav host is wrapped in AppTheme, while the bar colours above are read from
            // BrandedTheme.
            AppTheme {
                HealthConnectNavHost()
            }
        }
    }

    companion object
}
