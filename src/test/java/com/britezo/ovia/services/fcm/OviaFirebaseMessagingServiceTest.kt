/*
 * Delivers a push with a deep link to OviaFirebaseMessagingService and checks the notification it
 * posts and the intent a tap sends. The service is built by Robolectric with its Helpshift wrapper
 * set by hand, while OviaApplication.instance is set when the test class is constructed and
 * cleared after each test. Notifications and their pending intents are read back through
 * Robolectric shadows.
 */
package com.britezo.ovia.services.fcm

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.ui.activities.IntentFilterActivity
import com.britezo.ovia.application.OviaApplication
import com.dordevan.helpshiftwrapper.HelpshiftWrapper
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OviaFirebaseMessagingServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    // The service with what its injection gives it.
    private val service = Robolectric.buildService(OviaFirebaseMessagingService::class.java).get()
        .apply { helpshiftWrapper = HelpshiftWrapper("id") }

    init {
        // Taps are routed through the application's deep-link activity; the application is only
        // constructed (the one started FertilityApplication of a JVM is AppStartTest's).
        OviaApplication.instance = FertilityApplication()
    }

    @After
    fun clear() {
        // OviaApplication.instance is static, so clearing it keeps this application from leaking
        // into later tests.
        OviaApplication.instance = null
    }

    @Test
    fun aPushWithALinkIsShownAndItsTapOpensTheLinkThroughTheRouter() {
        // Keys under gcm.n are the notification's fields as RemoteMessage reads them; deeplink is
        // a data field carrying the link.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New article")
            putString("gcm.n.body", "Read it now")
            putString("deeplink", "ovia://articles?slug=sleep")
        }))
        // single fails unless exactly one notification was posted.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New article", shadowOf(shown).contentTitle)
        assertEquals("Read it now", shadowOf(shown).contentText)
        // The tap does not open the link itself: the saved intent is an ACTION_VIEW for the link,
        // aimed at IntentFilterActivity.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(IntentFilterActivity::class.java.name, tap.component!!.className)
        assertEquals(Intent.ACTION_VIEW, tap.action)
        assertEquals("ovia://articles?slug=sleep", tap.dataString)
    }
}
