/*
 * Declares the Retrofit endpoints of the main API as paths relative to the base URL, built mostly
 * from the companion's prefixes plus an id, such as latest_value/243. Each endpoint whose @Headers
 * carries the "@: Retry" marker may be attempted up to 20 times by OviaInterceptor on I/O
 * failures. Endpoints without the marker get one attempt. The return type decides how HTTP errors
 * surface: a suspend function returning Response<T> exposes the status code, and one returning a
 * plain body type throws on a non-2xx reply. Non-suspend methods return OviaCall wrappers instead.
 */
package com.britezo.ovia.network

import com.britezo.ovia.data.model.ArticleSearchResponse
import com.britezo.ovia.data.model.ArticlesByCategoryResponse
import com.britezo.ovia.data.model.CoachingConversationsResponse
import com.britezo.ovia.data.model.CommunityBannerPhrasesResponse
import com.britezo.ovia.data.model.CompleteAccountsResponse
import com.britezo.ovia.data.model.DeviceResponse
import com.britezo.ovia.data.model.DevicesResponse
import com.britezo.ovia.data.model.EmailSettingsResponse
import com.britezo.ovia.data.model.EmployerSearchResponse
import com.britezo.ovia.data.model.logpage.LogPageDataResponse
import com.britezo.ovia.data.model.logpage.search.LogDataSearchResponse
import com.britezo.ovia.data.network.OviaCall
import com.britezo.ovia.data.network.update.ChangePasswordUpdate
import com.britezo.ovia.data.network.update.SecureUserAuthenticationInfo
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.model.HealthAssessmentStateResponse
import com.britezo.ovia.model.HealthPathwaysResponse
import com.britezo.ovia.model.HospitalSearchResponse
import com.britezo.ovia.model.InsightsData
import com.britezo.ovia.model.IsFeatureEnabledResponse
import com.britezo.ovia.model.LocalNotificationsResponse
import com.britezo.ovia.model.LogPageOrderedSectionResponse
import com.britezo.ovia.model.LoginData
import com.britezo.ovia.model.PushSettingsResponse
import com.britezo.ovia.model.ResetPasswordData
import com.britezo.ovia.model.SignUpHealthPlanEligibilityResponse
import com.britezo.ovia.model.benefit.ProductPartnerResponse
import com.britezo.ovia.model.benefit.ResponseInfoCards
import com.britezo.ovia.model.more.DynamicMoreMenuResponse
import com.britezo.ovia.timeline.datasource.TimelineAlertResponseData
import com.britezo.ovia.timeline.datasource.TimelineModel
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface IOviaRestService {

    /**
     * Credentials go in the JSON body, and the language goes in Accept-Language. With no retry
     * marker, a dropped connection is not repeated.
     */
    @POST("authenticate")
    fun authenticate(@Header(ACCEPT_LANGUAGE) acceptLang: String, @Body userAuthenticationInfo: SecureUserAuthenticationInfo): OviaCall<LoginData>

    @POST("signup")
    fun signUp(@Header(ACCEPT_LANGUAGE) acceptLang: String, @Body userAuthenticationInfo: SecureUserAuthenticationInfo): OviaCall<LoginData>

    /**
     * Returning Response lets the caller read the status of a failed reset instead of catching an
     * exception.
     */
    @POST("reset_password")
    suspend fun resetPassword(@Header(ACCEPT_LANGUAGE) acceptLang: String, @Body userAuthenticationInfo: Updatable): Response<ResetPasswordData>

    /**
     * Unlike authenticate and signUp, this call sends no Accept-Language header.
     */
    @POST("authenticate_by_code")
    fun loginByCode(@Body userAuthenticationInfo: Updatable): OviaCall<LoginData>

    /**
     * Returns the raw body so the caller parses the form itself. The token becomes a query
     * parameter, e.g. latest_value/1146?token=abc.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "1146")
    suspend fun getHealthPlanEligibilityForm(@Query("token") token: String): Response<ResponseBody>

    /*-****
        POST requests
     */
    @POST("{action}")
    fun changeData(@Path("action") action: String, @Body body: Updatable): OviaCall<PropertiesStatus>

    @POST("{action}")
    suspend fun changeDataCoroutine(@Path("action") action: String, @Body body: Updatable): PropertiesStatus

    @POST("{action}")
    suspend fun changeDataCoroutineWithResponse(@Path("action") action: String, @Body body: Updatable): Response<PropertiesStatus>

    /**
     * Posts to the same update path as updateDevice. The plain return type means a non-2xx reply
     * throws.
     */
    @POST("update")
    suspend fun changePassword(@Body body: ChangePasswordUpdate): PropertiesStatus

    /**
     * OviaInterceptor adds its own bearer header only when none is present, so the token passed
     * here is the one sent.
     */
    @POST("logout")
    suspend fun logout(@Header("Authorization") authorizationToken: String, @Body body: Updatable): Response<ResponseBody>

    /*-****
        GET requests
     */

    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET("latest_value/218")
    fun getAlerts(@Query("skip_ids") ids: String?): OviaCall<TimelineAlertResponseData>

    /**
     * Example: dataType 5, startDate a and endDate b build data/5/a/b/?v3format=1. The slash
     * before ? is kept here and in getDataCoroutine, but not in getInsightsDataCoroutine or
     * getDataJsonCoroutine.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET("$DATA{dataType}/{startDate}/{endDate}/?$V3FORMAT")
    fun getData(@Path("dataType") dataType: String, @Path("startDate") startDate: String, @Path("endDate") endDate: String): OviaCall<List<ResponseData>>

    /**
     * Example: dataType 7 builds latest_value/7?v3format=1, and the reply parses to a list of
     * ResponseData.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET("$LATEST_VALUE{dataType}?$V3FORMAT")
    fun getLatestValue(@Path("dataType") dataType: String): OviaCall<List<ResponseData>>

    /**
     * Fixed path with no v3format query, parsed as a single object rather than a list.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "243")
    fun getLogPageOrderedSectionList(): OviaCall<LogPageOrderedSectionResponse>

    /**
     * Same path as getLatestValue but without the v3format query, returning the raw body for
     * caller-side parsing.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET("$LATEST_VALUE{dataType}")
    fun getLatestValueJson(@Path("dataType") dataType: String): OviaCall<ResponseBody>

    /**
     * Both values are sent as query parameters. With no retry marker and a plain String return,
     * one failed attempt or a non-2xx reply throws.
     */
    @GET("country")
    suspend fun getCountryCode(
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String,
    ): String

    /**
     * The Response wrapper lets callers check the status before reading the raw body.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("$LATEST_VALUE{dataType}")
    suspend fun getLatestValueJsonCoroutine(@Path("dataType") dataType: String): Response<ResponseBody>

    /**
     * Each map entry is appended as a query parameter, so an empty map gives the same URL as the
     * overload above.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("$LATEST_VALUE{dataType}")
    suspend fun getLatestValueJsonCoroutine(@Path("dataType") dataType: String, @QueryMap options: Map<String, String>):
            Response<ResponseBody>

    /*-****
        Updated GET and POST requests
     */

    // GET requests
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("$DATA{dataType}/{startDate}/{endDate}/?$V3FORMAT")
    suspend fun getDataCoroutine(
        @Path("dataType") dataType: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
    ): Response<List<ResponseData>>

    /**
     * Same URL shape as getDataJsonCoroutine, but the body is parsed into InsightsData entries.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("$DATA{dataType}/{startDate}/{endDate}?$V3FORMAT")
    suspend fun getInsightsDataCoroutine(
        @Path("dataType") dataType: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
    ): Response<List<InsightsData>>

    /**
     * The dataType is fixed at 1144 in the path. The plain return type means a non-2xx reply
     * throws.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("${DATA}1144/{startDate}/{endDate}")
    suspend fun getLogPageDataCoroutine(
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
    ): LogPageDataResponse

    /**
     * Suspend counterpart of getLatestValue with the same URL.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("$LATEST_VALUE{dataType}?$V3FORMAT")
    suspend fun getLatestValueCoroutine(@Path("dataType") dataType: String): Response<List<ResponseData>>

    /**
     * Returns the raw body for the caller to parse, using the URL shape of
     * getInsightsDataCoroutine.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("$DATA{dataType}/{startDate}/{endDate}?$V3FORMAT")
    suspend fun getDataJsonCoroutine(
        @Path("dataType") dataType: String,
        @Path("startDate") startDate: String,
        @Path("endDate") endDate: String,
    ): Response<ResponseBody>

    /**
     * The Int is written in decimal, e.g. pid 42 gives latest_value/1143?pid=42.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("${LATEST_VALUE}1143")
    suspend fun getLogPageSearchResponse(@Query("pid") pid: Int): LogDataSearchResponse

    /*-****
        End Updated GET and POST requests
     */

    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "1127")
    suspend fun searchEmployers(@Query("search") search: String): EmployerSearchResponse

    /**
     * Retrofit URL-encodes the search text as the query value.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "3707")
    fun searchArticles(@Query("search") search: String): OviaCall<ArticleSearchResponse>

    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "1153")
    fun getNotificationSchedule(): OviaCall<LocalNotificationsResponse>

    /**
     * The do_verification=1 query is fixed in the relative URL, so every call sends it.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "245?do_verification=1")
    suspend fun getPartnerVerifiedEligibleCoroutine(): Response<ResponseBody>

    /**
     * Both ids travel in one path segment joined by a comma, and one reply fills
     * PushSettingsResponse.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "206,1105")
    suspend fun getPushNotificationSettings(): Response<PushSettingsResponse>

    /**
     * Same comma-joined form as getPushNotificationSettings, parsed into EmailSettingsResponse.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "146,1104")
    suspend fun getEmailSettings(): Response<EmailSettingsResponse>

    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET(LATEST_VALUE + "1126")
    suspend fun getHospitalListCoroutine(@Query("state") state: String): Response<HospitalSearchResponse>

    /**
     * Returns the raw body, while the hospital call above parses into a typed response.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET(LATEST_VALUE + "1079")
    suspend fun getInsuranceListCoroutine(@Query("state") state: String): Response<ResponseBody>

    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET("${LATEST_VALUE}1204")
    suspend fun getCompleteAccounts(): Response<CompleteAccountsResponse>

    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET(LATEST_VALUE + "1141")
    suspend fun getDevices(): Response<DevicesResponse>

    /**
     * Sends a device's own request body; the answer carries a setup redirect (72) or a disconnect
     * status (1020).
     */
    @POST("update")
    suspend fun updateDevice(@Body body: Updatable): Response<DeviceResponse>

    /**
     * fetchAds=0 is fixed in the path.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "1166?fetchAds=0")
    suspend fun getDynamicMoreMenuItems(): Response<DynamicMoreMenuResponse>

    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(LATEST_VALUE + "1041")
    fun getArticlesByCategory(@Query("category") category: Int): OviaCall<ArticlesByCategoryResponse>

    /**
     * None of the three isFeatureEnabled variants carries the retry marker; they differ only in
     * return type. Example: feature 12 gives isFeatureEnabled/12.
     */
    @GET(IS_FEATURE_ENABLED + "{feature}")
    suspend fun getIsFeatureEnabledCoroutine(@Path("feature") feature: Int): IsFeatureEnabledResponse

    @GET(IS_FEATURE_ENABLED + "{feature}")
    fun getIsFeatureEnabled(@Path("feature") feature: Int): OviaCall<IsFeatureEnabledResponse>

    @GET(IS_FEATURE_ENABLED + "{feature}")
    suspend fun getIsFeatureEnabledResponse(@Path("feature") feature: Int): Response<IsFeatureEnabledResponse>

    /**
     * The state=1 query is fixed in the path.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET("${LATEST_VALUE}3900?state=1")
    suspend fun getHealthAssessmentState(): Response<HealthAssessmentStateResponse>

    @GET("latest_value/1164")
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    suspend fun getNativeHealthWelcomeCardsCoroutine(): ResponseInfoCards

    @GET(LATEST_VALUE + "3517")
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    suspend fun getCommunityBannerPhrases(): Response<CommunityBannerPhrasesResponse>

    @GET(LATEST_VALUE + "3801?$V3FORMAT")
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    suspend fun getCoachingConversationsCoroutine(): Response<List<CoachingConversationsResponse>>

    /**
     * Two comma-joined ids are sent in one segment and parsed into a single response.
     */
    @GET(LATEST_VALUE + "265,245")
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    fun getSignUpHealthPlanEligibility(): OviaCall<SignUpHealthPlanEligibilityResponse>

    @GET(LATEST_VALUE + "3929")
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    suspend fun getProductPartnerData(): ProductPartnerResponse

    /**
     * OVIA_PLUS_ENDPOINT is the whole relative path, with no latest_value/ prefix.
     */
    @Headers(CUSTOM_HEADER_KEY + ": " + RETRY_HEADER_VALUE)
    @GET(OVIA_PLUS_ENDPOINT)
    suspend fun getHealthPathways(): Response<HealthPathwaysResponse>

    /**
     * The endpoint name fills one encoded path segment, so it cannot itself contain a / separator.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("{timelineEndpoint}")
    fun timeline(@Path("timelineEndpoint") timelineEndpoint: String): OviaCall<List<TimelineModel>>

    /**
     * A null filter leaves out the filter query parameter, and the date becomes the second path
     * segment.
     */
    @Headers("$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE")
    @GET("{timelineEndpoint}/{date}")
    fun timeline(@Path("timelineEndpoint") timelineEndpoint: String, @Path("date") date: String, @Query("filter") filter: String?): OviaCall<List<TimelineModel>>

    /**
     * OviaInterceptor reads the marker header by the literal "@", so CUSTOM_HEADER_KEY and that
     * literal must change together. RETRY_HEADER_VALUE is declared before RETRY_HEADER, which
     * reads it.
     */
    companion object {
        private const val CUSTOM_HEADER_KEY = "@"
        const val RETRY_HEADER_VALUE = "Retry"
        // @Headers splits this line at the first colon into header name @ and value Retry, which
        // is the pair OviaInterceptor checks.
        const val RETRY_HEADER = "$CUSTOM_HEADER_KEY: $RETRY_HEADER_VALUE"
        const val ACCEPT_LANGUAGE = "Accept-Language"
        // LATEST_VALUE and DATA end in /, so an id can be appended directly, e.g. LATEST_VALUE +
        // "243" gives latest_value/243.
        const val LATEST_VALUE = "latest_value/"
        const val DATA = "data/"
        // Every path that uses V3FORMAT places it after a ?.
        const val V3FORMAT = "v3format=1"
        const val IS_FEATURE_ENABLED = "isFeatureEnabled/"
        const val TIMELINE_ENDPOINT = "timeline"
        const val OVIA_PLUS_ENDPOINT = "healthV2"

        //New Timeline
        const val NEW_TIMELINE_ENDPOINT = "content_timeline"
    }
}
