/*
 * Defines the Retrofit calls. The fetch wraps its body in Response so the presenter can check for
 * success; the update posts an Updatable and returns a PropertiesStatus directly.
 */
package com.dordevan.checklists

import com.dordevan.checklists.model.BatchDynamicData
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ChecklistRestService {
    // data loading
    @GET("checklist/{checklistId}")
    suspend fun fetchChecklist(@Path("checklistId") checklistId: Int): Response<BatchDynamicData>

    // data update
    @POST("update")
    suspend fun updateChecklist(@Body update: Updatable): PropertiesStatus
}
