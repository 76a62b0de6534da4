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
class OviaTestApp : OviaApplication(), GeneratedComponentManagerHolder {
    private val components = ApplicationComponentManager {
        DaggerApplicationComponent.builder().applicationContextModule(ApplicationContextModule(this)).build()
    }
    val logouts = mutableListOf<String>()

    override fun onCreate() {
        OviaApplication.instance = this
        // The application base's own instance, as its onCreate sets it (an earlier test's application may be there).
        set("instance", this)
        // What the application's injection sets: the app's preferences and its session tracker.
        set("settings", FertilityPrefs(this) { null })
        val crashes = Thread.getDefaultUncaughtExceptionHandler()
        set("sessionTracker", SessionTracker(this))
        // A crash stays the test's own, not a session end of this application that outlives its test.
        Thread.setDefaultUncaughtExceptionHandler(crashes)
    }

    private fun set(field: String, value: Any) =
        BaseApplication::class.java.getDeclaredField(field).apply { isAccessible = true }.set(this, value)

    override fun logout(state: String) { logouts += state }
    override fun componentManager() = components
    override fun generatedComponent(): Any = components.generatedComponent()
    /** The app's own lock observer, as FertilityApplication makes it (the class is internal to the app). */
    override fun createLockObserver(activity: BaseActivity?) = Class.forName("com.dordevan.biometrics.SessionLockObserver")
        .getDeclaredConstructor(BaseActivity::class.java).apply { isAccessible = true }
        .newInstance(activity) as DefaultLifecycleObserver
    override fun refreshAdInfo() = Unit
    override fun refreshAds() = Unit
    override fun notifyAboutLogOut(accessToken: String?) = Unit
    override fun getExtraModules() = emptyList<welsanix.AdTarget>()
    override fun getSentryDsn() = ""
    override fun createNotificationIntent(context: Context?, info: Long?) = unused()
    override fun getMainIntent() = unused()
    override fun getSignInIntent(context: Context?) = unused()
    override fun getReceiverClass() = com.britezo.fertility.ui.activities.FragmentHolderActivity::class.java
    override fun getServiceClass() = unused()
    override fun getActivityClass() = com.britezo.fertility.ui.activities.IntentFilterActivity::class.java
    override fun getRestService() = unused()
    override fun getBranding() = themes.ThemeDefaults.getDefaultTheme()

    private fun unused(): Nothing = throw UnsupportedOperationException("not used by these tests")
}
