/*
 * Wraps two service interfaces, IOviaRestService and IGearRestService, behind one class that adds
 * client credentials, access-token checks and request shaping before each call goes out. Many
 * calls first pass through isUserAuthorized, which reads the stored access token from
 * AppPreferences and starts an application logout when it is missing. Callback methods build an
 * OviaCall, enqueue it only when that check passes, and return the call either way so callers can
 * cancel it; the guarded suspend methods throw UserNotAuthorizedException instead. Login, sign-up,
 * password reset, country lookup and several feature or eligibility queries, among others, skip
 * the token check. Property writes funnel through changeData or changeDataCoroutine with an action
 * string of "update" or "delete".
 */
package com.britezo.ovia.network

import android.util.Base64
import androidx.annotation.WorkerThread
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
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
import com.britezo.ovia.data.network.CallbackAdapter
import com.britezo.ovia.data.network.EmptyCallback
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.data.network.OviaCall
import com.britezo.ovia.data.network.OviaCallback
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.data.network.update.ChangePasswordUpdate
import com.britezo.ovia.data.network.update.DeviceUpdate
import com.britezo.ovia.data.network.update.ImageUpdatable
import com.britezo.ovia.data.network.update.PushTokenUpdate
import com.britezo.ovia.data.network.update.SecureUserAuthenticationInfo
import com.britezo.ovia.data.network.update.UserAuthenticationInfo
import com.britezo.ovia.domain.model.Data
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.ArticleCategory
import com.britezo.ovia.model.HealthAssessmentStateResponse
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
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.UnhandledPropertyLogger
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The class is open, and its protected members (the credential getters, isUserAuthorized and
 * enqueueCallIfAuthorized) are available to subclasses.
 */
open class OviaRestService(
    private val configuration: AppPreferences,
    val networkInfoProvider: INetworkInfoProvider,
    private val oviaRestService: IOviaRestService,
    private val gearRestService: IGearRestService,
    private val featureToggleSharedPreferences: FeatureToggleStore
) {

    /**
     * Neither clientId nor clientSecret is cached; each access asks networkInfoProvider again, and
     * both go into requests that carry no access token, such as login, sign-up, password reset and
     * the country lookup.
     */
    protected val clientId: String
        get() = networkInfoProvider.clientId

    protected val clientSecret: String
        get() = networkInfoProvider.clientSecret

    /**
     * This check has a side effect: when no access token is stored it calls OviaApplication's
     * logout with the reason "emptyAccessToken" before returning false. Every guarded method below
     * can therefore end the session, and calling several of them in a row while logged out
     * triggers logout once per call.
     */
    protected fun isUserAuthorized(): Boolean {
        val hasAccessToken = configuration.hasAccessToken()
        if (!hasAccessToken) {
            OviaApplication.instance.logout("emptyAccessToken")
        }
        return hasAccessToken
    }

    /**
     * Sends a gear value with no sub-id; it is the same as calling the three-argument form with
     * subid null.
     */
    fun gearUpdate(pid: String, value: String) {
        gearUpdate(pid, null, value)
    }

    /**
     * Fire-and-forget: the result goes to an EmptyCallback, and there is no isUserAuthorized
     * check. The access token comes from OviaApplication settings and is UTF-8 encoded, then
     * Base64-encoded with NO_WRAP so the value holds no line breaks. The timestamp is device local
     * time as yyyy-MM-dd HH:mm:ss with no zone, and the app mode is sent as the string of its mode
     * value.
     */
    fun gearUpdate(pid: String, subid: String?, value: String) {
        val date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        val oviaApp = OviaApplication.instance
        val token = Base64.encodeToString(
            oviaApp.settings.accessToken.toByteArray(
                Charsets.UTF_8
            ), Base64.NO_WRAP
        )
        gearRestService.gear(
            token, pid, value, subid, date, configuration.getAppMode().mode.toString(),
            networkInfoProvider.userType
        ).enqueue(EmptyCallback())
    }

    /**
     * Feature toggle 11 switches the path segment between "content_timeline" and "timeline". The
     * toggle is read on each call, so a change takes effect on the next request. If the token
     * check fails, the call is returned without being enqueued and the callback never hears back.
     */
    fun get7DayTimeline(callback: OviaCallback<List<TimelineModel>>): OviaCall<List<TimelineModel>> {
        val timelinePartialUrl =
            if (featureToggleSharedPreferences.isToggle11Enabled()) "content_timeline" else "timeline"
        val call = oviaRestService.timeline(timelinePartialUrl)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    /**
     * Makes the same segment choice as get7DayTimeline, and passes the date and the optional
     * filter through unchanged.
     */
    fun getTimeline(
        date: String,
        filter: String?,
        callback: OviaCallback<List<TimelineModel>>
    ): OviaCall<List<TimelineModel>> {
        val timelinePartialUrl =
            if (featureToggleSharedPreferences.isToggle11Enabled()) "content_timeline" else "timeline"
        val call = oviaRestService.timeline(timelinePartialUrl, date, filter)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    fun getAlerts(callback: OviaCallback<TimelineAlertResponseData>): OviaCall<TimelineAlertResponseData> {
        return getAlerts(null, callback)
    }

    /**
     * The skip list is flattened to a comma-separated string, so ["a7", "b2"] becomes "a7,b2". A
     * null or empty list sends null rather than an empty string.
     */
    fun getAlerts(
        skipIds: List<String>?,
        callback: OviaCallback<TimelineAlertResponseData>
    ): OviaCall<TimelineAlertResponseData> {
        val skipIdsString =
            if (skipIds.isNullOrEmpty()) null else skipIds.joinToString(",")
        val call = oviaRestService.getAlerts(skipIdsString)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    /**
     * The integer type is sent as decimal text, so 1042 goes out as "1042". Otherwise it follows
     * the same enqueue-if-authorized pattern.
     */
    fun getData(
        dataType: Int, startDate: String, endDate: String,
        callback: OviaCallback<List<ResponseData>>
    ): OviaCall<List<ResponseData>> {
        val call = oviaRestService.getData(dataType.toString(), startDate, endDate)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    /**
     * This coroutine form returns the raw body for callers that parse the JSON themselves. An
     * unauthorized caller gets UserNotAuthorizedException rather than a null or failed response.
     */
    @Throws(UserNotAuthorizedException::class)
    suspend fun getData(
        dataType: String,
        startDate: String,
        endDate: String
    ): Response<ResponseBody> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }

        return oviaRestService.getDataJsonCoroutine(dataType, startDate, endDate)
    }

    /**
     * Blocking: execute runs on the calling thread. The method returns null when no token is
     * stored, and network failures surface as IOException.
     */
    @Throws(IOException::class)
    fun getLatestValue(dataType: String): Response<List<ResponseData>>? {
        val call = oviaRestService.getLatestValue(dataType)
        return if (isUserAuthorized()) {
            call.execute()
        } else null
    }

    fun getLatestValue(
        dataType: String,
        callback: OviaCallback<List<ResponseData>>
    ): OviaCall<List<ResponseData>> {
        val call = oviaRestService.getLatestValue(dataType)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    /**
     * Synchronized on this instance, so concurrent callers of latestValue run one request at a
     * time while other methods are unaffected. The result is null both when unauthorized and when
     * body() yields null for an unsuccessful response.
     */
    @Synchronized
    @Throws(IOException::class)
    fun latestValue(dataType: String): ResponseBody? {
        val call = oviaRestService.getLatestValueJson(dataType)
        return if (isUserAuthorized()) {
            call.execute().body()
        } else null
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getLatestValueCoroutine(dataType: String): Response<List<ResponseData>> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getLatestValueCoroutine(dataType)
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getLatestValueJsonCoroutine(dataType: String): Response<ResponseBody> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getLatestValueJsonCoroutine(dataType)
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getLatestValueJsonCoroutine(
        dataType: String,
        options: Map<String, String>
    ): Response<ResponseBody> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getLatestValueJsonCoroutine(dataType, options)
    }

    /**
     * Reads property "1080" and returns the stringValue of the first data entry of the first
     * response item. A failed response, an empty list or an empty data list all yield an empty
     * string, not null.
     */
    @Throws(UserNotAuthorizedException::class)
    suspend fun getCalculatedState(): String? {
        val response = getLatestValueCoroutine("1080")
        val body = response.body()
        if (response.isSuccessful && body != null && body.isNotEmpty()) {
            val data = body[0].data!!
            if (data.isNotEmpty()) {
                return data[0].stringValue
            }
        }
        return ""
    }

    /**
     * Passes the one date as both the start and the end of the range, so the request covers a
     * single day.
     */
    @Throws(IOException::class, UserNotAuthorizedException::class)
    suspend fun getInsightsData(dataType: String, date: String): Response<List<InsightsData>> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getInsightsDataCoroutine(dataType, date, date)
    }

    /**
     * Sends only the client credentials; there is no access-token check.
     */
    suspend fun getCountryCode(): String {
        return oviaRestService.getCountryCode(clientId, clientSecret)
    }

    /**
     * The countries a user may pick, as (names, ISO codes) at the same indexes, sorted by name in
     * the device language. The server serves no list, so it comes from the platform's ISO table.
     */
    suspend fun getListOfCountries(): Pair<List<String>, List<String>> {
        // sortedBy uses plain String ordering by UTF-16 code unit, not a locale collator, so names
        // starting with an accent or a lowercase letter sort after plain capitals. displayCountry
        // uses the default locale at the time of the call.
        val countries = java.util.Locale.getISOCountries()
            .map { code -> java.util.Locale("", code).displayCountry to code }
            .sortedBy { it.first }
        return countries.map { it.first } to countries.map { it.second }
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getPushNotificationSettings(): Response<PushSettingsResponse> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getPushNotificationSettings()
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getCoachingConversationsCoroutine(): Response<List<CoachingConversationsResponse>> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getCoachingConversationsCoroutine()
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getCommunityBannerPhrases(): Response<CommunityBannerPhrasesResponse> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getCommunityBannerPhrases()
    }

    /**
     * Exchanges an authorization code for LoginData using the client credentials, and is enqueued
     * without the access-token check.
     */
    fun loginByCode(
        authCode: String,
        callback: OviaCallback<LoginData>
    ): OviaCall<LoginData> {
        val codeInfo = UserAuthenticationInfo()
            .setClientId(clientId)
            .setClientSecret(clientSecret)
            .setAuthCode(authCode)
        val call = oviaRestService.loginByCode(codeInfo)
        call.enqueue(callback)

        return call
    }

    /**
     * Builds a client_id body with UpdatableBuilder and sends the given token behind a "Bearer "
     * prefix, after Base64-encoding its UTF-8 bytes with NO_WRAP. It takes the token as a
     * parameter and never calls isUserAuthorized, so no logout is triggered from here.
     */
    suspend fun logout(token: String): Response<ResponseBody> {
        val skipTasksInfo = UpdatableBuilder.Builder(
            "client_id",
            clientId
        ).build(false)
        val encodedToken = Base64.encodeToString(token.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        return oviaRestService.logout("Bearer $encodedToken", skipTasksInfo)
    }

    fun performSearchForArticles(
        text: String,
        callback: OviaCallback<ArticleSearchResponse>
    ): OviaCall<ArticleSearchResponse> {
        val call = oviaRestService.searchArticles(text)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun performSearchForEmployers(text: String): EmployerSearchResponse? {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.searchEmployers(text)
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getHospitalListCoroutine(state: String): Response<HospitalSearchResponse> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getHospitalListCoroutine(state)
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getInsuranceListCoroutine(state: String): Response<ResponseBody> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getInsuranceListCoroutine(state)
    }

    fun getArticlesByCategory(
        category: Int,
        callback: OviaCallback<ArticlesByCategoryResponse>
    ): OviaCall<ArticlesByCategoryResponse> {
        val call = oviaRestService.getArticlesByCategory(category)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    /**
     * Fetches both properties in one getLatestValue request and reshapes the reply before it
     * reaches the caller. The returned OviaCall is that underlying request, so cancelling it
     * reaches the caller through the forwarded onRequestCanceled.
     */
    fun getArticleCategories(callback: OviaCallback<List<ArticleCategory>>): OviaCall<List<ResponseData>> {
        // 1042 holds the category titles, 1064 the category image URLs
        val properties = AppUtils.joinInts(1042, 1064)
        return getLatestValue(properties, object : OviaCallback<List<ResponseData>> {
            override fun onResponseSucceeded(responseList: List<ResponseData>) {
                var categoryTitles: List<Data>? = null
                var categoryImages: List<Data>? = null
                // mutableMapOf keeps insertion order, so the result lists categories in the order
                // their first title arrived.
                val categoriesMap = mutableMapOf<Int, ArticleCategory>()
                responseList.forEach {
                    when (it.property) {
                        1042 -> categoryTitles = it.data
                        1064 -> categoryImages = it.data
                        else -> UnhandledPropertyLogger.logUnhandledProperty(it.property)
                    }
                }

                // Titles decide which categories exist. A reply without a 1042 entry makes
                // requireNotNull throw inside this callback, and a repeated type keeps the last
                // title seen.
                requireNotNull(categoryTitles).forEach {
                    val category = categoriesMap[it.type]
                    if (category == null) {
                        categoriesMap[it.type] = ArticleCategory(it.type)
                            .apply { title = it.stringValue }
                    } else {
                        category.title = it.stringValue
                    }
                }
                // An image attaches only to a type that already has a title; an image for any
                // other type is dropped. For example, titles for types 3 and 1 plus an image for
                // type 1 give [3 with no image, 1 with its image].
                categoryImages?.forEach {
                    categoriesMap[it.type]?.imageUrl = it.stringValue
                }

                val resultList = ArrayList<ArticleCategory>(categoriesMap.size)
                for (entry in categoriesMap) {
                    resultList.add(entry.value)
                }

                // The caller receives the reshaped list; failure and cancellation are forwarded
                // unchanged.
                callback.onResponseSucceeded(resultList)
            }

            override fun onResponseFailed(restError: RestError) {
                callback.onResponseFailed(restError)
            }

            override fun onRequestCanceled() {
                callback.onRequestCanceled()
            }
        })
    }

    suspend fun getDynamicMoreMenuItems(): Response<DynamicMoreMenuResponse> {
        return oviaRestService.getDynamicMoreMenuItems()
    }

    /**
     * Enqueued without the token check, like getLogPageOrderedSectionList and getIsFeatureEnabled.
     */
    fun getSignUpHealthPlanEligibility(callback: OviaCallback<SignUpHealthPlanEligibilityResponse>): OviaCall<SignUpHealthPlanEligibilityResponse> {
        val call = oviaRestService.getSignUpHealthPlanEligibility()
        call.enqueue(callback)
        return call
    }

    suspend fun getHealthPlanEligibilityForm(token: String): Response<ResponseBody> {
        return oviaRestService.getHealthPlanEligibilityForm(token)
    }

    suspend fun getPartnerVerifiedEligibleCoroutine(): Response<ResponseBody> {
        return oviaRestService.getPartnerVerifiedEligibleCoroutine()
    }

    /**
     * ISO_LOCAL_DATE renders each bound as yyyy-MM-dd. Unlike getData, this method has no
     * access-token check.
     */
    suspend fun getDataCoroutine(
        properties: String,
        startDate: LocalDate,
        endDate: LocalDate
    ): Response<List<ResponseData>> {
        val start = startDate.format(DateTimeFormatter.ISO_LOCAL_DATE)
        val end = endDate.format(DateTimeFormatter.ISO_LOCAL_DATE)
        return oviaRestService.getDataCoroutine(properties, start, end)
    }

    /**
     * For a 30-day month the range runs from six days before the first to six days after the last,
     * 6 + 30 + 6 = 42 days counting both ends. lengthOfMonth handles February and leap years.
     */
    suspend fun getCalendarData(
        properties: String,
        date: LocalDate
    ): Response<List<ResponseData>> {
        // The whole month plus six days on either side
        val startDate = date.withDayOfMonth(1)
            .minusDays(6)
        val endDate = date.withDayOfMonth(date.lengthOfMonth())
            .plusDays(6)
        return getDataCoroutine(properties, startDate, endDate)
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getNativeHealthWelcomeCardsCoroutine(): ResponseInfoCards {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getNativeHealthWelcomeCardsCoroutine()
    }

    fun getLogPageOrderedSectionList(callback: OviaCallback<LogPageOrderedSectionResponse>): OviaCall<LogPageOrderedSectionResponse> {
        val call = oviaRestService.getLogPageOrderedSectionList()
        call.enqueue(callback)
        return call
    }

    suspend fun getLogDataSearchResponse(pid: Int): LogDataSearchResponse? {
        return oviaRestService.getLogPageSearchResponse(pid)
    }

    /**
     * Blocking, like getLatestValue: it returns null when unauthorized and throws IOException on
     * network failure.
     */
    @Throws(IOException::class)
    fun getNotificationSchedule(): Response<LocalNotificationsResponse>? {
        if (isUserAuthorized()) {
            return oviaRestService.getNotificationSchedule().execute()
        }
        return null
    }

    /**
     * Uses the date as both bounds, so the request covers a single day.
     */
    @Throws(UserNotAuthorizedException::class)
    suspend fun getLogPageDataCoroutine(date: String): LogPageDataResponse {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getLogPageDataCoroutine(date, date)
    }

    /**
     * Sends the client credentials and the email, with the app's locale tag as the language; there
     * is no access-token check.
     */
    suspend fun resetPassword(email: String): Response<ResetPasswordData> {
        val resetInfo = UserAuthenticationInfo()
            .setClientId(clientId)
            .setClientSecret(clientSecret)
            .setEmail(email)

        return oviaRestService.resetPassword(OviaApplication.instance.localeTag, resetInfo)
    }

    suspend fun getHealthAssessmentState(): Response<HealthAssessmentStateResponse> {
        return oviaRestService.getHealthAssessmentState()
    }

    suspend fun getCompleteAccounts(): Response<CompleteAccountsResponse> {
        return oviaRestService.getCompleteAccounts()
    }

    fun getIsFeatureEnabled(
        feature: Int,
        callback: OviaCallback<IsFeatureEnabledResponse>
    ): OviaCall<IsFeatureEnabledResponse> {
        val call = oviaRestService.getIsFeatureEnabled(feature)
        call.enqueue(callback)
        return call
    }

    suspend fun getIsFeatureEnabledCoroutine(
        feature: Int
    ): IsFeatureEnabledResponse {
        return oviaRestService.getIsFeatureEnabledCoroutine(feature)
    }

    suspend fun getIsFeatureEnabledResponse(
        feature: Int
    ): Response<IsFeatureEnabledResponse> {
        return oviaRestService.getIsFeatureEnabledResponse(feature)
    }

    /**
     * Writes property "221" with the ad id. The no-op callback discards the status, and the write
     * is skipped silently when no token is stored.
     */
    fun sendAdvertisingId(adId: String): OviaCall<PropertiesStatus> {
        val idInfo = UpdatableBuilder.Builder("221", adId, true).build(true)
        return updateData(idInfo, object : CallbackAdapter<PropertiesStatus>() {
            public override fun onResponseSucceeded(status: PropertiesStatus) {}
        })
    }

    /**
     * Returns the call when the token is non-blank and null otherwise. The stored send-push-token
     * flag ends true when the token was blank, when the server reported failure or when the
     * request failed, and false only on a successful status. When no access token is stored, the
     * call is not enqueued, neither callback runs and the flag keeps its previous value.
     */
    fun sendPushToken(pushToken: String): OviaCall<PropertiesStatus>? {
        if (!pushToken.isBlank()) {
            val updatableRequest = PushTokenUpdate(pushToken)
            return updateData(updatableRequest,
                object : CallbackAdapter<PropertiesStatus>() {
                    public override fun onResponseSucceeded(status: PropertiesStatus) {
                        // Reverse the success flag
                        configuration.setSendPushToken(!status.isSuccess())
                    }

                    public override fun onResponseFailed(restError: RestError) {
                        configuration.setSendPushToken(true)
                    }
                })
        } else {
            configuration.setSendPushToken(true)
        }
        return null
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun getEmailSettings(): Response<EmailSettingsResponse> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.getEmailSettings()
    }

    /**
     * Signs in with the email and the CharArray password wrapped in SecureUserAuthenticationInfo,
     * sending the locale tag as Accept-Language. It is enqueued without the access-token check.
     */
    fun authenticate(
        email: String, password: CharArray,
        callback: OviaCallback<LoginData>
    ): OviaCall<LoginData> {
        val info = SecureUserAuthenticationInfo(
            clientId, clientSecret, email, password
        )
        val acceptLanguage = OviaApplication.instance.localeTag
        val call = oviaRestService.authenticate(acceptLanguage, info)

        call.enqueue(callback)

        return call
    }

    /**
     * Adds the invite code, the stored user country code and, only in the fertility app, the app
     * mode value; other builds send null for the mode.
     */
    fun signUp(
        email: String, password: CharArray,
        inviteCode: String? = null,
        callback: OviaCallback<LoginData>
    ): OviaCall<LoginData> {
        val info = SecureUserAuthenticationInfo(
            clientId, clientSecret, email, password, inviteCode,
            configuration.getUserCountryCode(),
            if (OviaApplication.instance.isFertilityApp) configuration.getAppMode().mode else null
        )
        val acceptLanguage = OviaApplication.instance.localeTag
        val call = oviaRestService.signUp(acceptLanguage, info)

        call.enqueue(callback)

        return call
    }

    suspend fun getProductPartnerData(): ProductPartnerResponse? {
        return oviaRestService.getProductPartnerData()
    }

    /**
     * Avatar upload and delete reuse the generic update and delete paths, so they share the token
     * gate and skip the request silently without one.
     */
    fun uploadAvatar(
        update: ImageUpdatable,
        callback: OviaCallback<PropertiesStatus>
    ): OviaCall<PropertiesStatus> {
        return updateData(update, callback)
    }

    fun deleteAvatar(
        update: Updatable,
        callback: OviaCallback<PropertiesStatus>
    ): OviaCall<PropertiesStatus> {
        return deleteData(update, callback)
    }

    /**
     * Returns only the parsed status; updateDataCoroutineWithResponse gives the full Response when
     * the HTTP status or headers matter.
     */
    @Throws(UserNotAuthorizedException::class)
    suspend fun updateDataCoroutine(updatable: Updatable): PropertiesStatus {
        return changeDataCoroutine("update", updatable)
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun updateDataCoroutineWithResponse(updatable: Updatable): Response<PropertiesStatus> {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.changeDataCoroutineWithResponse("update", updatable)
    }

    /**
     * There is no access-token check here; both passwords travel in one ChangePasswordUpdate.
     */
    suspend fun changePassword(
        currentPassword: CharArray, newPassword: CharArray
    ): PropertiesStatus {
        return oviaRestService
            .changePassword(ChangePasswordUpdate(currentPassword, newPassword))
    }

    fun updateData(updatable: Updatable): OviaCall<PropertiesStatus> {
        return changeData("update", updatable)
    }

    fun updateData(
        updatable: Updatable, callback: OviaCallback<PropertiesStatus>
    ): OviaCall<PropertiesStatus> {
        return changeData("update", updatable, callback)
    }

    @Throws(UserNotAuthorizedException::class)
    suspend fun deleteDataCoroutine(updatable: Updatable): PropertiesStatus {
        return changeDataCoroutine("delete", updatable)
    }

    suspend fun getDevices(): Response<DevicesResponse> = oviaRestService.getDevices()

    suspend fun updateDevice(update: DeviceUpdate): Response<DeviceResponse> =
        oviaRestService.updateDevice(update)

    /**
     * Backs the callback-less updateData and deleteData. The anonymous adapter overrides only
     * success, with an empty body.
     */
    private fun changeData(
        action: String, jsonString: Updatable
    ): OviaCall<PropertiesStatus> {
        return changeData(action, jsonString, object : CallbackAdapter<PropertiesStatus>() {
            public override fun onResponseSucceeded(status: PropertiesStatus) {}
        })
    }

    /**
     * The call is created before the token check and returned either way. When the check fails it
     * is never enqueued and the callback gets nothing, unlike in enqueueCallIfAuthorized.
     */
    private fun changeData(
        action: String, jsonString: Updatable,
        callback: OviaCallback<PropertiesStatus>
    ): OviaCall<PropertiesStatus> {
        val call = oviaRestService.changeData(action, jsonString)
        if (isUserAuthorized()) {
            call.enqueue(callback)
        }
        return call
    }

    /**
     * Runs the request on the calling thread and always uses UPDATE. It does not consult
     * isUserAuthorized, and the WorkerThread annotation marks it for background threads.
     */
    @WorkerThread
    @Throws(IOException::class)
    private fun changeDataSync(updatable: Updatable): Response<PropertiesStatus> {
        return oviaRestService.changeData(UPDATE, updatable).execute()
    }

    /**
     * Shared by updateDataCoroutine and deleteDataCoroutine, which pass only "update" or "delete".
     * The action string is forwarded as given.
     */
    @Throws(UserNotAuthorizedException::class)
    suspend fun changeDataCoroutine(action: String, jsonString: Updatable): PropertiesStatus {
        if (!isUserAuthorized()) {
            throw UserNotAuthorizedException()
        }
        return oviaRestService.changeDataCoroutine(action, jsonString)
    }

    fun deleteData(updatable: Updatable): OviaCall<PropertiesStatus> {
        return changeData(DELETE, updatable)
    }

    fun deleteData(
        updatable: Updatable, callback: OviaCallback<PropertiesStatus>
    ): OviaCall<PropertiesStatus> {
        return changeData(DELETE, updatable, callback)
    }

    /**
     * Unlike the inline checks above, an unauthorized call here reports onResponseFailed with a
     * RestError wrapping UserNotAuthorizedException, so the callback is told about the refusal.
     */
    protected fun <T> enqueueCallIfAuthorized(call: OviaCall<T>, callback: OviaCallback<T>) {
        if (isUserAuthorized()) {
            call.enqueue(callback)
        } else {
            callback.onResponseFailed(RestError(UserNotAuthorizedException()))
        }
    }

    /**
     * UPDATE and DELETE are the action strings for changeData; the literal "update" used elsewhere
     * in this class has the same value.
     */
    companion object {
        const val GEAR_DEFAULT_VALUE = "1"

        const val UPDATE = "update"
        const val DELETE = "delete"
    }

    /**
     * The guarded suspend methods throw this after isUserAuthorized has already started a logout.
     */
    class UserNotAuthorizedException :
        Exception("User is not authorized to make this call")
}
