/*
 * Sends appointment changes through the REST service. Saving builds an updatable keyed by the
 * form's date-time, holding four form values under property 529. Deleting builds one for the given
 * date alone. Both pass the updatable and a service method reference to NetworkUtils.updateData.
 */
package com.dordevan.doctorappointment.remote

import com.dordevan.doctorappointment.data.enums.DoctorType
import com.dordevan.doctorappointment.data.enums.RemindMe
import com.dordevan.doctorappointment.data.model.AppointmentFormState
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import java.time.LocalDateTime

class AppointmentRepository(private val restService: OviaRestService) {

    suspend fun saveAppointment(formState: AppointmentFormState) {
        // Only formState.dateTime identifies the entry; key 3 joins checked test types with
        // commas, so two checked tests send "a,b".
        val updatable = UpdatableBuilder.Builder(formState.dateTime).apply {
            addTimestampMappedProperty(
                "529",
                mapOf(
                    "1" to formState.remindMeField.keyValue.value,
                    "2" to formState.doctorTypeField.keyValue.value,
                    // Checked tests are sent as a comma-separated list of their type values
                    "3" to formState.tests
                        .filter { it.isChecked() }
                        .map { it.testType.value }
                        .joinToString(","),
                    "4" to formState.noteField.keyValue,
                ),
                true
            )
        }
        NetworkUtils.updateData(restService::updateDataCoroutine, updatable)
    }

    /**
     * Uses the same 529 identifier as saveAppointment, but with the service's delete call.
     */
    suspend fun deleteAppointment(date: LocalDateTime) {
        NetworkUtils.updateData(
            restService::deleteDataCoroutine,
            UpdatableBuilder.Builder(date)
                .addBasicTimestampProperty(529, 1)
        )
    }
}
