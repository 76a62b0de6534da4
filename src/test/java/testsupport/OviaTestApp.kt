package testsupport

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import com.britezo.fertility.application.DaggerApplicationComponent
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.application.SessionTracker
import com.britezo.ovia.ui.activity.BaseActivity
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The app's own application base without the start-up work of FertilityApplication (no library singletons, so
 * one may start per test): it is the OviaApplication instance that screens and repositories read, its settings
 * are the app's preferences, and its activities are injected by the app's generated component. Use it with
 * `@Config(application = OviaTestApp::class)`; [logouts] records the logouts the app asks for.
 */
class OviaTestApp : OviaApplication(), GeneratedComponentManagerHolder, app.context.AdLoaderController {
    private val components = ApplicationComponentManager {
        DaggerApplicationComponent.builder().applicationContextModule(ApplicationContextModule(this)).build()
    }
    val logouts = mutableListOf<String>()

    override fun onCreate() {
        OviaApplication.instance = this
        BaseApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, this)
        // What the application's injection sets: the app's preferences, its worker factory and its session tracker.
        set("settings", FertilityPrefs(this) { null })
        set("workerFactory", generatedComponent().let { component ->
            component.javaClass.getDeclaredMethod("getWorkerFactory").apply { isAccessible = true }.invoke(component) })
        val crashes = Thread.getDefaultUncaughtExceptionHandler()
        set("sessionTracker", SessionTracker(this))
        // A crash stays the test's own, not a session end of this application that outlives its test.
        Thread.setDefaultUncaughtExceptionHandler(crashes)
    }

    private fun set(field: String, value: Any) =
        BaseApplication::class.java.getDeclaredField(field).apply { isAccessible = true }.set(this, value)

    override fun logout(state: String) { logouts += state }
    // The HTTP client and remote config the app's component gives the application.
    override fun getHttpClient() = provided("httpClient") as okhttp3.OkHttpClient
    override fun getRemoteConfig() = provided("remoteConfig") as app.config.RemoteConfig
    private fun provided(name: String): Any? {
        val component = generatedComponent()
        val field = generateSequence<Class<*>>(component.javaClass) { it.superclass }
            .firstNotNullOf { type -> type.declaredFields.firstOrNull { it.name == name } }
        return (field.apply { isAccessible = true }.get(component) as javax.inject.Provider<*>).get()
    }
    override fun componentManager() = components
    override fun generatedComponent(): Any = components.generatedComponent()
    /** The app's own lock observer, as FertilityApplication makes it (the class is internal to the app). */
    override fun createLockObserver(activity: BaseActivity?) = Class.forName("com.dordevan.biometrics.SessionLockObserver")
        .getDeclaredConstructor(BaseActivity::class.java).apply { isAccessible = true }
        .newInstance(activity) as DefaultLifecycleObserver
    override fun refreshAdInfo() = Unit
    override fun refreshAds() = Unit
    // The ad controller FertilityApplication is: no ads are loaded here.
    override fun adsEnabled() = Unit
    override fun isEnabled() = isAdsEnabled
    override fun adLoaderService() = unused()
    override fun notifyAboutLogOut(accessToken: String?) = Unit
    override fun getExtraModules() = emptyList<ads.targeting.AdTarget>()
    override fun getSentryDsn() = ""
    override fun createNotificationIntent(context: Context?, info: Long?) = unused()
    override fun getMainIntent() = unused()
    override fun getSignInIntent(context: Context?) = unused()
    override fun getReceiverClass() = com.britezo.fertility.ui.activities.FragmentHolderActivity::class.java
    /** The settings worker of the mode, as FertilityApplication names it. */
    override fun getServiceClass(): Class<*> = if (settings.appMode === com.britezo.ovia.model.enums.AppMode.OVIA)
        com.britezo.fertility.services.FertilitySettingsService::class.java else com.dordevan.pregnancy.services.PregnancySettingsService::class.java
    override fun getActivityClass() = com.britezo.fertility.ui.activities.IntentFilterActivity::class.java
    /** The REST service the app's component builds, as the application hands it out. */
    override fun getRestService() = generatedComponent().let { component ->
        component.javaClass.getDeclaredMethod("getOviaRestService").apply { isAccessible = true }.invoke(component) } as com.britezo.ovia.network.OviaRestService
    override fun getBranding() = themes.ThemeDefaults.getDefaultTheme()

    private fun unused(): Nothing = throw UnsupportedOperationException("not used by these tests")
}
