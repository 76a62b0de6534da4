/*
 * Turns calls to two REST clients into result objects, and sends updates of property 212. The two
 * read methods never throw: a successful response yields its body, while a failed response or any
 * exception yields a default model paired with a RestError. The two write methods build a
 * one-property payload and return the service's status unchanged.
 */
package com.dordevan.health.remote

import com.britezo.ovia.domain.model.PropertiesStatus
import api.response.ApiResult
import com.dordevan.health.model.OviaPlusResponse
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.HealthAssessmentState
import com.britezo.ovia.model.HealthAssessmentStateResponse
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.CrashReporter
import timber.log.Timber

/**
 * My Ovia Plus
 * <p>
 * Remote health status
 */
class MyOviaPlusRepository(
    private val oviaRestService: OviaRestService,
    private val oviaPlusRestService: OviaPlusRestClient,
) {

    /**
     * Returns the Health Assessment State
     */
    internal suspend fun getHealthAssessmentState(): HealthAssessmentStateResponse {
        return try {
            val response =
                oviaRestService.getHealthAssessmentState()
            if (response.isSuccessful) {
                // A successful response with a null body makes !! throw, and the catch below turns
                // that into a default state with an error.
                val haState = response.body()!!.data
                HealthAssessmentStateResponse(haState)
            } else {
                val haState = HealthAssessmentState()
                // The default state is still returned with the error, so callers always receive a
                // state object to read.
                val error = RestError.fromUnsuccessfulResponse(response)
                HealthAssessmentStateResponse(haState, error)
            }
        } catch (ex: Exception) {
            // Reached on network or parsing failures and on the null-body case above; the
            // exception is logged and reported before it is folded into the response.
            Timber.e(ex)
            CrashReporter.report(ex)
            val haState = HealthAssessmentState()
            val error = RestError(ex)
            HealthAssessmentStateResponse(haState, error)
        }
    }

    /**
     * Returns ovia plus data.
     */
    internal suspend fun getOviaPlus(): ApiResult<OviaPlusResponse> {
        return try {
            val response = oviaPlusRestService.getOviaPlus()
            if (response.isSuccessful) {
                // The same null-body rule as getHealthAssessmentState applies: !! throws into the
                // catch below, which yields an empty OviaPlusResponse.
                ApiResult(data = response.body()!!)
            } else {
                ApiResult(
                    data = OviaPlusResponse(),
                    error = RestError.fromUnsuccessfulResponse(response),
                )
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            CrashReporter.report(ex)
            ApiResult(data = OviaPlusResponse(), error = RestError(ex))
        }
    }

    /**
     * Deletes the value stored under property 212.
     */
    suspend fun deleteData(): PropertiesStatus {
        // The payload carries property "212" with the value 1, built with the same build(true)
        // call that updateData uses.
        val propertyUpdatePayload =
            UpdatableBuilder.Builder()
                .addBasicTimestampProperty("212", 1).build(true)

        // There is no try/catch here, so any exception from the service reaches the caller, unlike
        // in the two read methods.
        return oviaRestService.deleteDataCoroutine(propertyUpdatePayload)
    }

    /**
     * Updates the value stored under property 212.
     *
     * @param propertyUpdate new value for the property.
     */
    suspend fun updateData(propertyUpdate: String?): PropertiesStatus {
        // A null propertyUpdate is passed to the builder as is.
        val propertyUpdatePayload =
            UpdatableBuilder.Builder()
                .addBasicTimestampProperty("212", propertyUpdate).build(true)

        return oviaRestService.updateDataCoroutine(propertyUpdatePayload)
    }
}
