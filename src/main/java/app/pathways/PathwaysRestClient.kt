/*
 * Creates the Retrofit implementation of PathwaysService once and forwards each suspend call to
 * it, returning its Response.
 */
package app.pathways

import com.britezo.ovia.domain.network.update.Updatable
import retrofit2.Retrofit

/**
 *  Pathways repository
 */
class PathwaysRestClient(
    retrofit: Retrofit
) {
    private val api = retrofit.create(PathwaysService::class.java)

    suspend fun getMemberData() = api.getMemberData()

    suspend fun updateTask(id: Long, updatable: Updatable) = api.updateTask(id, updatable)
}
