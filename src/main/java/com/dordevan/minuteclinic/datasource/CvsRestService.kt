package com.dordevan.minuteclinic.datasource

import com.dordevan.minuteclinic.models.CvsAppointmentSlotsResults
import com.dordevan.minuteclinic.models.CvsClinicDetailsResults
import com.dordevan.minuteclinic.models.CvsClinicResults
import com.dordevan.minuteclinic.models.CvsHoldPlaceInLine
import com.dordevan.minuteclinic.models.CvsHoldPlaceInLineResponse
import com.dordevan.minuteclinic.models.CvsScheduleAppointment
import com.dordevan.minuteclinic.models.CvsScheduleAppointmentResponse
import com.dordevan.minuteclinic.models.ZipCodeLocations
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The clinic calls of the back end: the clinics near a point, their details, the free slots of
 * two days, holding a place in line, booking a slot, and the coordinates of a ZIP code. The models
 * name their JSON keys with Gson annotations, so this service reads them with Gson.
 */
interface CvsRestService {
    @GET("minuteclinic/clinics")
    suspend fun getClinics(
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String
    ): Response<CvsClinicResults>

    @GET("minuteclinic/clinics/details")
    suspend fun getClinicDetails(@Query("clinicIds") clinicIds: String): Response<CvsClinicDetailsResults>

    @GET("minuteclinic/clinics/{clinicId}/timeslots")
    suspend fun getAppointmentSlots(
        @Path("clinicId") clinicId: String,
        @Query("visitCode") visitCode: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<CvsAppointmentSlotsResults>

    @POST("minuteclinic/holdplaceinline")
    suspend fun holdPlaceInLine(@Body body: CvsHoldPlaceInLine): Response<CvsHoldPlaceInLineResponse>

    @POST("minuteclinic/appointments")
    suspend fun scheduleAppointment(@Body body: CvsScheduleAppointment): Response<CvsScheduleAppointmentResponse>

    @GET("minuteclinic/location")
    suspend fun getLatitudeAndLongitude(@Query("zip") zipCode: String): Response<ZipCodeLocations>

    companion object {
        fun create(client: OkHttpClient, serverUrl: String): CvsRestService = Retrofit.Builder()
            .baseUrl(serverUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CvsRestService::class.java)
    }
}
