/*
 * Registers a nested navigation graph under APPOINTMENTS_NAV_ROUTE that holds the appointment and
 * tests screens.
 */
package com.dordevan.doctorappointment.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.dordevan.doctorappointment.ui.AppointmentScreen
import com.dordevan.doctorappointment.ui.AppointmentTestsScreen

const val APPOINTMENT_ROUTE = "APPOINTMENT"
const val TESTS_ROUTE = "TESTS"

const val APPOINTMENTS_NAV_ROUTE = "appointmentNavRoute"

fun NavGraphBuilder.appointmentGraph(){
    // Navigating to APPOINTMENTS_NAV_ROUTE opens APPOINTMENT_ROUTE, while TESTS_ROUTE must be
    // reached by its own route name.
    navigation(startDestination = APPOINTMENT_ROUTE, route = APPOINTMENTS_NAV_ROUTE){
        composable(APPOINTMENT_ROUTE) {
           AppointmentScreen()
        }

        composable(TESTS_ROUTE) {
           AppointmentTestsScreen()
        }

    }
}
