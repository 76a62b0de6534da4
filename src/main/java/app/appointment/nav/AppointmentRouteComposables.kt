/*
 * Holds the composable content used by the appointment navigation graph, one lambda per
 * destination.
 */
package app.appointment.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.dordevan.doctorappointment.ui.AppointmentScreen
import com.dordevan.doctorappointment.ui.AppointmentTestsScreen

object AppointmentRouteComposables {
    /**
     * Neither lambda reads its NavBackStackEntry, so route arguments never reach the screens.
     */
    val appointmentLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        {
            AppointmentScreen()
        }

    val testsLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        {
            AppointmentTestsScreen()
        }
}
