/*
 * Calls the pathways REST service and turns each response into a result object that carries either
 * data or a RestError, so callers check the error field rather than the HTTP status. Member data
 * can also fail through an error flag in the body, which maps to error code -1. Task updates send
 * a single completion flag and unpack pathway and goal progress.
 */
package com.dordevan.pathways

import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import app.goals.TaskUpdate
import app.pathways.PathwaysService
import app.pathways.RequestResult

class PathwaysRepository(private val restService: PathwaysService) {

    suspend fun fetchMemberPhpData(): RequestResult {
        val response = restService.getMemberData()
        val result = response.body()
        // Success needs both a successful status and a non-null body; a body whose hasError() is
        // true becomes RestError code -1 with the body's error text.
        return if (response.isSuccessful && result != null) {
            if (!result.hasError()) RequestResult(result.toDomain(), null)
            else RequestResult(null, RestError(-1, result.error))
        } else {
            RequestResult(null, RestError.fromUnsuccessfulResponse(response))
        }
    }

    suspend fun updateTask(id: Long, status: Boolean): TaskUpdate {
        val requestBody = UpdatableBuilder.Builder()
            .addKeyValue("complete", status)
            .build(false)

        val response = restService.updateTask(id, requestBody)
        val data = response.body()
        // On success the pathway progress, goal id and goal progress are copied out; otherwise
        // only the error field is set.
        return if (response.isSuccessful && data != null) {
            val goalProgress = data.goalProgress
            TaskUpdate(
                pathwayProgress = data.progress,
                goalId = goalProgress.goalId,
                goalProgress = goalProgress.progress,
            )
        } else {
            TaskUpdate(error = RestError.fromUnsuccessfulResponse(response))
        }
    }
}
