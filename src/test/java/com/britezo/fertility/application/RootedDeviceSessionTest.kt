package com.britezo.fertility.application

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.activities.SplashActivity
import com.dordevan.welcome.ui.NewWelcomeActivity
import com.scottyab.rootbeer.RootBeer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import resources.R

/** A rooted phone, in this test only (in place of testsupport.PhoneWithoutSu): RootBeer finds su. */
@Implements(RootBeer::class, isInAndroidSdk = false)
class PhoneWithSu {
    /**
     * Only the name su is reported as present; any other binary looks absent.
     */
    @Implementation
    fun checkForBinary(filename: String) = filename == "su"

    @Implementation
    fun checkSuExists() = true
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PhoneWithSu::class])
class RootedDeviceSessionTest {
    companion object {
        /** The log-out tells the back end, here the stand-in. */
        @BeforeClass
        @JvmStatic
        fun standIn() = System.setProperty("server.url", "http://127.0.0.1:${backend.BackendServer.start(0)}/").let { }

        @AfterClass
        @JvmStatic
        fun stop() {
            backend.BackendServer.stop()
            // Cleared so later classes in the same JVM do not read the stopped server's address.
            System.clearProperty("server.url")
        }
    }

    @Test
    fun aSignedInUsersSessionOnARootedPhoneTellsWhyAndLogsOutToTheWelcomeScreen() {
        val app = ApplicationProvider.getApplicationContext<FertilityApplication>()
        // Set before the splash starts, so the splash sees a signed-in user.
        app.settings.accessToken = "token"
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Runs the work the splash posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.rooted_device_message), ShadowToast.getTextOfLatestToast())
        assertFalse(app.settings.hasAccessToken())
        assertEquals(NewWelcomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
