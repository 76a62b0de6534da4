package testsupport

import android.content.Context
import android.os.Looper
import android.util.Pair
import androidx.lifecycle.SavedStateHandle
import app.feature.toggles.FeatureToggleStore
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.network.INetworkInfoProvider
import com.britezo.ovia.network.OviaInterceptor
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.network.OviaNetworkRetrofitModule
import com.britezo.ovia.network.OviaRestService
import com.dordevan.welcome.repository.AuthRepository
import com.dordevan.welcome.repository.WelcomeRepository
import com.dordevan.welcome.viewmodel.LoginViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/**
 * The app's preferences and REST client, wired as the network modules wire them, against the
 * back-end stand-in (started here unless its [url] is given; call [stop] after the test).
 */
class StandInApp(context: Context, val url: String = "http://127.0.0.1:${backend.BackendServer.start(0)}/") {
    val prefs: AppPreferences = object : AppPreferences(context) {
        override fun getThemeForStage(startDay: Int) = 0
        override fun getSystemDatePair() = Pair(1, 1)
        override fun getDefaultCountryCode() = "US"
        override fun getDefaultUSState() = "MA"
    }
    val provider = object : INetworkInfoProvider {
        override val mode = "1"
        override val serverUrl = url
        override val accessToken: String get() = prefs.accessToken.orEmpty()
        override val userType = "1"
        override val userAgent = "test"
        override val clientId = "id"
        override val clientSecret = "secret"
    }
    private val moshi = OviaNetworkCommonModule.provideMoshiBuilder().build()
    val http = OviaNetworkCommonModule.provideOkHttpClient(OviaInterceptor(provider, prefs, moshi), null)
    val retrofit = OviaNetworkRetrofitModule.provideRetrofit(moshi, http, provider)
    val rest = OviaRestService(
        prefs, provider, OviaNetworkCommonModule.provideIOviaRestService(retrofit),
        OviaNetworkCommonModule.provideIGearRestService(http), FeatureToggleStore(context),
    )

    /** Signs a new account up on the stand-in and stores its token as the app does. */
    fun signUp() {
        val body = """{"client_id":"id","client_secret":"secret","email":"a@b.co","password":"pw"}"""
        prefs.accessToken = JSONObject(call(Request.Builder().url(url + "signup")
            .post(body.toRequestBody("application/json".toMediaType())))).getString("access_token")
    }

    /** Signs an account up on the stand-in and logs it in as the app does, which stores its token and user code. */
    fun logIn(email: String = "mia@b.co") {
        call("signup", """{"client_id":"id","client_secret":"secret","email":"$email","password":"secret12"}""")
        val login = LoginViewModel(WelcomeRepository(AuthRepository(prefs, retrofit, provider), rest, prefs), SavedStateHandle())
        login.onFieldChanged(login.form.patternField, email)
        login.onFieldChanged(login.form.lengthField, "secret12")
        login.onLogInClicked()
        idleUntil { prefs.userCode != null }
    }

    /** The body of a signed-in GET (or POST with [json]) on the stand-in. */
    fun call(path: String, json: String? = null) = call(Request.Builder().url(url + path)
        .apply { json?.let { post(it.toRequestBody("application/json".toMediaType())) } })

    private fun call(request: Request.Builder) = http.newCall(request.build()).execute().body!!.string()

    /** Runs the main looper until [done] or about five seconds have passed. */
    fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    fun stop() = backend.BackendServer.stop()
}
