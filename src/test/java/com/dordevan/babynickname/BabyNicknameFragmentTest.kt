/*
 * Hosts BabyNicknameFragment in a bare AppCompatActivity whose hand-built Hilt component injects
 * the StandInApp REST client and settings, so the fragment runs without a generated Hilt
 * application. HostApp supplies the one entry point a Hilt fragment asks its application for. Host
 * supplies the fragment-component builder, which returns Injector. Each test types into the
 * fields, taps save and waits. A good save must finish the screen, start DueDateFragment and store
 * the partner name. An unreachable back-end or rejected input must keep the screen open and leave
 * the typed text out of what is stored.
 */
package com.dordevan.babynickname

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.application.OviaApplication
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = BabyNicknameFragmentTest.HostApp::class)
class BabyNicknameFragmentTest {
    /**
     * Signed up at construction, before any fragment exists, so the fragment's first calls already
     * run after the sign-up.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }

    /** A plain application giving the one Hilt flag a Hilt fragment reads on attach. */
    class HostApp : Application(), GeneratedComponentManager<Any> {
        /**
         * The empty set gives no value for the flag, so Hilt falls back to its default.
         */
        override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
            override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
        }
    }

    init {
        // The next screen is addressed through the application's receiver class; the application is only constructed.
        OviaApplication.instance = FertilityApplication()
    }

    @After
    fun stop() {
        app.stop()
        // Cleared so the constructed application does not stay visible to tests that run later in
        // the JVM.
        OviaApplication.instance = null
    }

    /** A screen holding the fragment, whose fragment component injects what the app's component does: the REST client and settings. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        /**
         * It is lateinit and is assigned by opened before the fragment is added, because build()
         * reads it when the fragment attaches; injecting earlier would throw.
         */
        lateinit var app: StandInApp
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that AppCompat's setup already sees it.
            setTheme(R.style.FertilityTheme_Original)
            super.onCreate(savedInstanceState)
        }
        override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                // Injector has no use for the fragment instance, so the builder just returns
                // itself.
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = Injector(app)
            }
        }
        /**
         * Acts as the fragment component and sets the fragment's two fields directly from the
         * StandInApp.
         */
        class Injector(private val app: StandInApp) : FragmentComponent, BabyNicknameFragmentInjector {
            override fun injectFragment(fragment: BabyNicknameFragment) {
                fragment.restService = app.rest
                fragment.config = app.prefs
            }
        }
    }

    private fun opened() = Robolectric.buildActivity(Host::class.java).setup().get().also { host ->
        host.app = app
        // commitNow attaches the fragment and builds its views synchronously, so the fields can be
        // typed into right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, BabyNicknameFragment()).commitNow()
    }

    private fun Host.view(id: Int) = findViewById<View>(id)!!

    private fun Host.type(id: Int, text: String) = (view(id) as EditText).setText(text)

    @Test
    fun theNicknameAndPartnerNameAreSavedAndTheScreenGoesOnToTheDueDate() {
        val host = opened()
        host.type(R.id.baby_nickname_edit_text, "Bean")
        host.type(R.id.partner_name_edit_text, "Sam")
        host.view(R.id.save_button).performClick()
        // Finishing is the sign that the save completed; the next screen is then read from the
        // shadow.
        app.idleUntil { host.isFinishing }
        assertTrue(host.isFinishing)
        assertEquals("DueDateFragment", shadowOf(host).nextStartedActivity.getStringExtra("fragTag"))
        // The back-end's stored value must hold both typed names, which shows they were sent in
        // the save.
        val sent = app.call("latest_value/88,87")
        assertTrue(sent, sent.contains("Bean") && sent.contains("Sam"))
        // The partner name reaches settings after the successful save.
        assertEquals("Sam", app.prefs.partnerName)
    }

    @Test
    fun aSaveTheServerNeverGetsKeepsTheStoredPartnerName() {
        val host = opened()
        host.type(R.id.baby_nickname_edit_text, "Bean")
        host.type(R.id.partner_name_edit_text, "Sam")
        app.stop()
        host.view(R.id.save_button).performClick()
        // Waiting on a condition that never holds gives the failed request time to finish before
        // the checks run.
        app.idleUntil { false }
        assertFalse(host.isFinishing)
        // With the request never reaching the server, the stored partner name is not replaced by
        // the typed one.
        assertFalse(app.prefs.partnerName == "Sam")
    }

    @Test
    fun aNicknameWithAngleBracketsOrABadEmailIsNotSent() {
        val host = opened()
        host.type(R.id.baby_nickname_edit_text, "<b>")
        host.type(R.id.partner_email_edit_text, "not-an-email")
        host.view(R.id.save_button).performClick()
        app.idleUntil { false }
        assertFalse(host.isFinishing)
        // The visible error summary shows that the input was rejected on the screen itself.
        assertTrue(host.view(R.id.error_summary).isShown)
        // The nickname with angle brackets must not appear in what the back-end holds.
        assertFalse(app.call("latest_value/88").contains("<b>"))
    }
}
