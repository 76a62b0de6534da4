package api

import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.nativehealth.domain.model.AssessmentStateResponse
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The native-health service: the assessment state, the dynamic screens of the Health tab (tab,
 * about, program detail) and the enrollment updates, for the user or for one child.
 */
interface NativeHealthApi {

    @GET("latest_value/3900?state=1")
    fun getAssessmentState(): Single<AssessmentStateResponse>

    @GET("health")
    fun getHealthScreen(): Single<DynamicData>

    @GET("health/about")
    fun getAboutScreen(): Single<DynamicData>

    @GET("health/module/{moduleId}")
    fun getModuleScreen(@Path("moduleId") moduleId: Int): Single<DynamicData>

    @POST("update")
    fun update(@Body body: Updatable): Single<PropertiesStatus>

    @POST("update")
    fun updateForChild(@Query("child_id") childId: String, @Body body: Updatable): Single<PropertiesStatus>
}
