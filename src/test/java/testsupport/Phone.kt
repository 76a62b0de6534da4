package testsupport

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.scottyab.rootbeer.RootBeer
import com.squareup.picasso.Picasso
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import timber.log.Timber
import kotlin.coroutines.ContinuationInterceptor

/**
 * The phone's part of the host, in every test (the shadows below are named in src/test/resources/robolectric.properties).
 *
 * Each test's application starts as on a phone: in the app's own (default) process and online, so WorkManager runs
 * the work it is given; with Retrofit on Android's platform, whose callbacks come on the main thread; with Firebase
 * initialised from the manifest and the google-services values, as its init provider does before the application's onCreate;
 * and with the library singletons of an earlier test's application cleared, so the real FertilityApplication, the
 * manifest's, starts in every test of the JVM. A job test gets it by leaving out `@Config(application = ...)`:
 * `ApplicationProvider.getApplicationContext<FertilityApplication>()` is then the app with its injection; point it at
 * the back-end stand-in by setting `server.url` in a `@BeforeClass` (the application reads it as it starts).
 */
@Implements(Application::class)
class PhoneApplication : ShadowApplication() {
    @field:RealObject
    private lateinit var app: Application

    override fun callAttach(context: Context) {
        super.callAttach(context)
        if (context === RuntimeEnvironment.systemContext) return
        // The app's process is the one its manifest names (none: the package's), where WorkManager schedules work.
        ShadowApplication.setProcessName(context.packageName)
        context.applicationInfo.processName = context.packageName
        // The phone is online: its default network is connected and validated, as work that needs a network waits for.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.getNetworkCapabilities(connectivity.activeNetwork)!!
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(network).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, network)
        // Retrofit takes the main-thread callback executor only on Dalvik; its platform is read once, here.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
        // Compose's main-thread dispatcher is made once a JVM: a run it had posted when the last test ended went with the
        // main looper's cleared queue, while its flags still wait for it. Post it again, as the phone's looper runs it.
        // The frames it holds are those of the last test's screens, which a phone would have closed: they are dropped,
        // or a screen that asks for frames without end would keep every later test's idling from returning. Their
        // recomposers are cancelled, as a closed screen's are: the run posted again would resume one, whose animations
        // then took this test's clock, started again, for theirs (a spring's weight ran to Int.MIN_VALUE and threw).
        if (mainDispatcherMade()) {
            val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
            val run = field("dispatchCallback").get(ui)
            if (field("scheduledTrampolineDispatch").getBoolean(ui)) (field("handler").get(ui) as Handler).post(run as Runnable)
            synchronized(field("lock").get(ui)) { (field("toRunOnFrame").get(ui) as MutableList<*>).clear() }
            field("scheduledFrameDispatch").setBoolean(ui, false)
            Recomposer.runningRecomposers.value.forEach {
                (it.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(it) as Recomposer).cancel()
            }
        }
        // What an earlier test's application left in the process.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // The local broadcasts: an earlier test's screens, never stopped, stay registered there and take this test's.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        FirebaseApp.clearInstancesForTest()
        Timber.uprootAll()
    }

    private fun mainDispatcherMade() = (AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate")
        .apply { isAccessible = true }.get(null) as Lazy<*>).isInitialized()

    /** Reached first from the application's onCreate: what the libraries' providers do before it on a phone. */
    @Implementation
    protected fun onCreate() {
        FirebaseApp.initializeApp(app)
        // WorkManager's own initializer, which an application that configures WorkManager itself leaves out.
        if (app !is Configuration.Provider) WorkManager.initialize(app, Configuration.Builder().build())
    }
}

/** Google Play services' security provider is on a phone: its install passes. */
@Implements(ProviderInstaller::class, isInAndroidSdk = false)
class PlayServicesProviderInstaller {
    companion object {
        @JvmStatic
        @Implementation
        fun installIfNeeded(context: Context) = Unit
    }
}

/** A phone without su: RootBeer finds no su, magisk or busybox binary. */
@Implements(RootBeer::class, isInAndroidSdk = false)
class PhoneWithoutSu {
    @Implementation
    fun checkForBinary(filename: String) = false

    @Implementation
    fun checkSuExists() = false
}
