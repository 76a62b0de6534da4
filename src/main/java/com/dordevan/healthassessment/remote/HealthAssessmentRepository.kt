/*
 * Calls the health assessment endpoints and lets no failure escape except coroutine cancellation.
 * A successful response yields its data. A non-success status or any thrown exception yields a
 * placeholder question with zero and null fields, paired with a RestError. Exceptions are logged
 * and reported before they become that result. updateGear passes straight through to the separate
 * OviaRestService.
 */
package com.dordevan.healthassessment.remote

import com.dordevan.healthassessment.model.HealthAssessmentQuestion
import com.dordevan.healthassessment.model.HealthAssessmentQuestionResponse
import com.dordevan.healthassessment.model.HealthAssessmentResponse
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.utils.CrashReporter
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

class HealthAssessmentRepository(
    private val restService: HealthAssessmentRestService,
    private val oviaRestService: OviaRestService
) {
    suspend fun getHealthAssessment(
        isRetake: Boolean,
        childId: Int?
    ): HealthAssessmentResponse {
        return try {
            val response = restService.getHealthAssessment(isRetake, childId)
            if (response.isSuccessful) {
                // If a successful response has no body, the !! throws, and the catch below turns
                // that into an error result.
                HealthAssessmentResponse(response.body()!!.data)
            } else {
                HealthAssessmentResponse(HealthAssessmentQuestion(0, null, 0, null), RestError.fromUnsuccessfulResponse(response))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CrashReporter.report(e)
            HealthAssessmentResponse(HealthAssessmentQuestion(0, null, 0, null), RestError(e))
        }
    }

    suspend fun respondQuestion(
        answer: Updatable,
        childId: Int?
    ): HealthAssessmentQuestionResponse {
        return try {
            val response = restService.respondQuestion(answer, childId)
            if (response.isSuccessful) {
                HealthAssessmentQuestionResponse(response.body()!!.data)
            } else {
                HealthAssessmentQuestionResponse(HealthAssessmentQuestion(0, null, 0, null), RestError.fromUnsuccessfulResponse(response))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            CrashReporter.report(e)
            HealthAssessmentQuestionResponse(HealthAssessmentQuestion(0, null, 0, null), RestError(e))
        }
    }

    companion object

    /**
     * Not suspending and returns nothing; gear defaults to null and value defaults to "1".
     */
    fun updateGear(pid: String, gear: String? = null, value: String = "1") {
        oviaRestService.gearUpdate(pid, gear, value)
    }
}
