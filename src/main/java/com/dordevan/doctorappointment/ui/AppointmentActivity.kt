/*
 * Hosts the appointment screens in a Compose navigation host wrapped in a themed scaffold whose
 * title and toolbar actions follow the current route. onCreate sets the content. onCreateContent
 * creates the nav controller, derives the current route, registers a custom back handler, and then
 * renders theme, composition locals, scaffold and NavHost in that order. The route decides whether
 * the save action pops the TESTS screen or asks the shared view model to save, and whether a
 * delete action is offered. sendBroadcastAndFinish announces the change, emits a tracking event
 * and closes the activity. createIntent builds the launching Intent.
 */
package com.dordevan.doctorappointment.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.dordevan.branding.theme.LocalActivity
import com.dordevan.branding.theme.LocalNavController
import com.dordevan.branding.theme.horizontalSlideFadeEnter
import com.dordevan.branding.theme.horizontalSlideFadeExit
import com.dordevan.branding.theme.views.IconAction
import com.dordevan.branding.theme.views.OviaScaffold
import com.dordevan.doctorappointment.data.model.Appointment
import com.dordevan.doctorappointment.viewmodel.AppointmentViewModel
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.ui.activity.EntryChangeActivity

import text.localDateTimeToEpochMillis
import text.localDateTimeToUtcEpochMillis

import java.time.LocalDateTime

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch

import com.dordevan.doctorappointment.navigation.appointmentGraph

import resources.IconIds
import resources.ResourceIds

import com.britezo.ovia.theme.AppTheme

import app.tracking.SignalBus
import app.tracking.TrackingEvent

import app.ui.configureSystemBars

class AppointmentActivity : BaseAppointmentActivity() {

    /**
     * Obtained through viewModels(), so it is scoped to this activity and the toolbar actions and
     * back logic all act on the same instance.
     */
    private val viewModel: AppointmentViewModel by viewModels()

    @Composable
    private fun renderNavHost(navController: NavHostController) {
        NavHost(
            navController = navController,
            startDestination = "appointmentNavRoute",
            modifier = Modifier.fillMaxSize(),
            enterTransition = { enterTransition() },
            exitTransition = { exitTransition() },
            builder = { buildNavGraph() }
        )
    }

    private fun AnimatedContentTransitionScope<NavBackStackEntry>.enterTransition() =
        horizontalSlideFadeEnter

    private fun AnimatedContentTransitionScope<NavBackStackEntry>.exitTransition() =
        horizontalSlideFadeExit

    private fun NavGraphBuilder.buildNavGraph() =
        appointmentGraph()

    private fun getToolbarActions(
        navController: NavHostController,
        currentRoute: String
    ): PersistentList<IconAction> {
        val actions = mutableListOf<IconAction>()

        // This is read each time the actions are built, and that happens on every recomposition of
        // screenContent, so a change in edit mode shows up at the next recomposition.
        val isEditMode = viewModel.isEditMode
        // Delete is offered only when both conditions hold. On "TESTS", or on "APPOINTMENT"
        // outside edit mode, the list holds just the save action.
        if (isEditMode && currentRoute == "APPOINTMENT") {
            actions.add(
                IconAction(
                    iconRes = IconIds.deleteIcon,
                    contentDescription = getString(ResourceIds.deleteContentDescription),
                    onClick = { viewModel.onDeleteClicked() }
                )
            )
        }

        // The save action is always added. What it does depends on the route captured when this
        // list was built.
        actions.add(
            IconAction(
                iconRes = IconIds.saveIcon,
                contentDescription = getString(ResourceIds.saveContentDescription),
                onClick = { onToolbarAction(currentRoute, navController, this) }
            )
        )

        return actions.toPersistentList()
    }

    private fun onToolbarAction(
        currentRoute: String,
        navController: NavHostController,
        activity: AppointmentActivity,
    ) {
        // On the TESTS screen, the save action returns to the previous destination instead of
        // saving.
        if (currentRoute == "TESTS") {
            navController.popBackStack()
        } else {
            // activity is always this instance when called from getToolbarActions, so this is the
            // same view model as the field.
            val viewModel = activity.viewModel
            viewModel.onSaveClicked()
        }
    }

    @Composable
    private fun onCreateContent(activity: AppointmentActivity) {
        val navController = rememberNavController()
        val navBackStackEntry = navController.currentBackStackEntryAsState()
        // Before the back stack has an entry, the route is null and falls back to "APPOINTMENT",
        // so the first frame shows the appointment title and actions.
        val currentRoute =
            navBackStackEntry.value?.destination?.route ?: "APPOINTMENT"
        // The Unit key runs this once while the composable stays in composition. Passing the
        // activity as owner ties the callback's removal to the activity lifecycle.
        LaunchedEffect(Unit) {
            activity
                .onBackPressedDispatcher
                .addCallback(
                    owner = activity,
                    onBackPressedCallback = object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            // The route is read when back is pressed, not the captured
                            // currentRoute, so it reflects the destination at that moment.
                            if (navController.currentBackStackEntry?.destination?.route == "TESTS") {
                                navController.popBackStack()
                            } else {
                                // When nothing is below this activity in its task, back opens the
                                // notification intent for the current time, converted with the UTC
                                // variant, as a fresh task stack instead of just closing.
                                if (isTaskRoot) { // the activity is a task root
                                    val now = LocalDateTime.now()
                                    val epochMillis = now.localDateTimeToUtcEpochMillis()
                                    val intent = OviaApplication.getInstance()
                                        .createNotificationIntent(this@AppointmentActivity, epochMillis)
                                    TaskStackBuilder.create(this@AppointmentActivity)
                                        .addNextIntent(intent)
                                        .startActivities()
                                } else {
                                    // The callback disables itself before re-dispatching.
                                    // Otherwise onBackPressed would invoke this same handler
                                    // again. Once disabled, the press falls through to the next
                                    // callback or the default finish.
                                    isEnabled = false
                                    activity.onBackPressedDispatcher.onBackPressed()
                                }
                            }
                        }
                    }
                )
        }
        AppTheme {
            onCreateContentInner(
                activity = activity,
                navController = navController,
                currentRoute = currentRoute,
            )
        }
    }

    @Composable
    private fun onCreateContentInner(
        activity: AppointmentActivity,
        navController: NavHostController,
        currentRoute: String,
    ) {
        // Screens inside the navigation graph can read the activity and nav controller from these
        // locals without taking them as parameters.
        CompositionLocalProvider(
            LocalActivity provides activity,
            LocalNavController provides navController,
        ) {
            screenContent(navController, currentRoute)
        }
    }

    @Composable
    private fun screenContent(navController: NavHostController, currentRoute: String) {
        OviaScaffold(
            title = stringResource(
                if (currentRoute == "TESTS") {
                    ResourceIds.testsTitle
                } else {
                    ResourceIds.appointmentTitle
                }
            ),
            actions = getToolbarActions(navController, currentRoute),
            onBackClick = { this@AppointmentActivity.onBackPressedDispatcher.onBackPressed() }
        ) {
            navHostContent(navController)
        }
    }

    @Composable
    private fun navHostContent(navController: NavHostController) {
        renderNavHost(navController = navController)
    }

    /**
     * This uses localDateTimeToEpochMillis, not the UTC variant used by the back handler. As task
     * root, it starts the notification intent before finishing so that something remains on
     * screen. The last broadcast argument and isSynced both receive !isTaskRoot.
     */
    fun sendBroadcastAndFinish(dateTime: LocalDateTime) {
        // Because the work runs in lifecycleScope, it is cancelled if the activity is destroyed
        // before it completes, and finish then never runs.
        lifecycleScope.launch {
            val epochMillis = dateTime.localDateTimeToEpochMillis()
            if (isTaskRoot) {
                val intent = OviaApplication.getInstance()
                    .createNotificationIntent(this@AppointmentActivity, epochMillis)
                startActivity(intent)
            }
            EntryChangeActivity.broadcastEntryChanged(
                this@AppointmentActivity,
                dateTime,
                -1,
                !isTaskRoot
            )
            SignalBus.emitEvent(
                TrackingEvent(
                    timestamp = epochMillis,
                    isSynced = !isTaskRoot
                )
            )
            // finish comes last, after the intent, broadcast and tracking event have been issued.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureSystemBars()
        setContent {
            onCreateContent(activity = this)
        }
    }

    /**
     * The extra keys "data" and "edit_mode" must match wherever these extras are read. The
     * putExtra overload used for appointment requires Appointment to be Parcelable or
     * Serializable.
     */
    companion object IntentFactory {
        fun createIntent(
            context: Context,
            appointment: Appointment,
            editMode: Boolean
        ): Intent {
            return Intent(context, AppointmentActivity::class.java).apply {
                putExtra("data", appointment)
                putExtra("edit_mode", editMode)
            }
        }
    }
}
