/*
 * Adds a nested navigation graph, routed as "appointmentNavRoute", that opens on the APPOINTMENT
 * destination and also holds a TESTS destination.
 */
package app.appointment.nav

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation

fun NavGraphBuilder.registerAppointmentNavigation() {
    navigation("APPOINTMENT", "appointmentNavRoute") {
        appointmentNavGraph()
    }
}


/**
 * Each route string maps to a prebuilt lambda, so the screens are not recreated as new lambdas
 * every time the graph is built.
 */
private fun NavGraphBuilder.appointmentNavGraph() {
    composable("APPOINTMENT", content = AppointmentRouteComposables.appointmentLambda)
    composable("TESTS", content = AppointmentRouteComposables.testsLambda)
}
