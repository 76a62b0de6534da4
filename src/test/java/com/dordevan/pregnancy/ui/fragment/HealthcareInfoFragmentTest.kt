package com.dordevan.pregnancy.ui.fragment

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.ui.activities.FragmentHolderActivity
import com.dordevan.healthplan.HealthPlanIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.OviaTestApp
import testsupport.StandInApp

/** The pregnancy healthcare-info screen in the app's fragment holder, as the app's component injects it, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OviaTestApp::class)
class HealthcareInfoFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<OviaTestApp>()
    private val app = StandInApp(context).apply {
        // Signed in during a running session (a session that starts signed in on this test build's
        // "rooted" device ends in a logout).
        context.sessionTracker.onEnterForeground()
        signUp()
        context.settings.accessToken = prefs.accessToken
        System.setProperty("server.url", url)
    }

    @After
    fun stop() {
        System.clearProperty("server.url")
        app.stop()
    }

    private fun hospitalRow(): Int {
        val screen = Robolectric.buildActivity(FragmentHolderActivity::class.java,
            Intent(context, FragmentHolderActivity::class.java).putExtra("fragTag", "HealthcareInfoFragment")).setup().get()
        app.idleUntil { false }
        return screen.findViewById<View>(HealthPlanIds.thirdButtonId)!!.visibility
    }

    @Test
    fun theHospitalRowIsHiddenOnceThePlanGivesAHospitalPage() {
        assertEquals(View.VISIBLE, hospitalRow())
        app.call("update", """{"data":{"1171":"no page"}}""")
        assertEquals(View.VISIBLE, hospitalRow())
        app.call("update", """{"data":{"1171":"https://hospital.example.com/maternity"}}""")
        assertEquals(View.GONE, hospitalRow())
    }
}
