/*
 * Retrofit API that fetches member data with a GET and posts a task update to a path holding the
 * task id. Both calls suspend and return the whole Response, so callers check the status code and
 * body themselves.
 */
package app.pathways

import com.dordevan.pathways.remote.model.MemberData
import com.dordevan.pathways.remote.model.TaskUpdateResponse
import com.britezo.ovia.domain.network.update.Updatable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface PathwaysService {

    @GET("health_pathways")
    @Headers("@: Retry")
    suspend fun getMemberData(
    ): Response<MemberData>

    @POST("health_pathways/task/{taskId}")
    suspend fun updateTask(
        @Path("taskId") taskId: Long,
        @Body body: Updatable,
    ): Response<TaskUpdateResponse>

}
