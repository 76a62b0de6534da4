package com.britezo.fertility.ui.fragments

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.config.RemoteConfig
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityApplication
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.model.enums.CycleType
import com.britezo.ovia.network.OviaNetworkCommonModule
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import more.MoreFragmentInjector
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
import testsupport.visibleTexts

@RunWith(RobolectricTestRunner::class)
@Config(application = MoreFragmentTest.HostApp::class)
class MoreFragmentTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    /**
     * One prefs object serves the injector and the tests, so a value set here before opened() is
     * what the fragment reads when it builds its list.
     */
    private val prefs = FertilityPrefs(context) { null }

    /** A plain application giving the one Hilt flag a Hilt fragment reads on attach. */
    class HostApp : Application(), GeneratedComponentManager<Any> {
        /**
         * The returned object is both the entry point for the fragment context-fix flag and a
         * GeneratedComponent, and the flag set it returns is empty.
         */
        override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
            override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
        }
    }

    init {
        // JUnit builds a new test object for each test, so the static instance is set again for
        // every test and cleared in stop, which keeps it from leaking into later tests.
        OviaApplication.instance = FertilityApplication()
    }

    @After
    fun stop() {
        app.stop()
        OviaApplication.instance = null
    }

    /** A screen whose fragment component injects the More tab as the app's component does. */
    class Host : AppCompatActivity(), GeneratedComponentManager<Any> {
        /**
         * This must be assigned before a MoreFragment attaches, because the component's
         * injectFragment calls it and reading an unassigned lateinit property throws.
         */
        lateinit var inject: (MoreFragment) -> Unit
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme has to be in place before super.onCreate, because AppCompat reads theme
            // attributes while it sets up the window.
            setTheme(R.style.FertilityTheme_Original)
            super.onCreate(savedInstanceState)
        }
        override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                // The builder ignores the fragment it is handed and returns itself, and the
                // component it builds also implements FragmentInjector, so injecting a
                // MoreFragment ends in the host's inject lambda.
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = object : FragmentComponent, FragmentInjector {
                    override fun injectFragment(moreFragment: MoreFragment) = inject(moreFragment)
                }
            }
        }
    }

    private fun opened() = Robolectric.buildActivity(Host::class.java).setup().get().also { host ->
        host.inject = { fragment ->
            MoreFragmentInjector.injectAppConfig(fragment, prefs)
            MoreFragmentInjector.injectRemoteConfig(fragment, RemoteConfig(prefs, OviaNetworkCommonModule.provideMoshiBuilder().build()))
            MoreFragmentInjector.injectRestService(fragment, app.rest)
            MoreFieldInjector.injectConfig(fragment, prefs)
        }
        // commitNow attaches the fragment, and so injects it, before it returns, and draining the
        // main looper afterwards runs the posted work before the assertions read the list.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MoreFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only rows the RecyclerView has currently laid out are searched, so this returns null for a
     * row that is not among its attached children.
     */
    private fun Host.row(text: String): View? {
        val list = findViewById<RecyclerView>(R.id.more_recycler_view)!!
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in visibleTexts(it) }
    }

    @Test
    fun theMoreTabListsTheFeaturesAndATapOpensItsScreen() {
        val host = opened()
        // Assumes visibleTexts returns texts in layout order, so the first four are the section
        // header followed by the three cycle-analysis rows.
        assertEquals(listOf("Analysis", "Fertility chart", "Cycle summary", "Cycle trends"), visibleTexts(host.window.decorView).take(4))
        host.row("Cycle summary")!!.performClick()
        // nextStartedActivity removes the intent it returns, so the check after the Insights tap
        // sees only the intent that tap started.
        assertEquals("CycleSummaryFragment", shadowOf(host).nextStartedActivity.getStringExtra("fragTag"))
        host.row("Insights")!!.performClick()
        assertEquals("MyQFragment", shadowOf(host).nextStartedActivity.getStringExtra("fragTag"))
    }

    @Test
    fun withoutPeriodsTheCycleAnalysisIsLeftOut() {
        // Assumes this is set before opened() so the injected prefs already carry the no-period
        // cycle type when the list is first built.
        prefs.cycleType = CycleType.NO_PERIOD.value
        val texts = visibleTexts(opened().window.decorView)
        // Passing the full text list as the message shows every visible text if the assertion
        // fails.
        assertFalse(texts.toString(), texts.any { it == "Fertility chart" || it == "Cycle summary" || it == "Cycle trends" })
        assertTrue(texts.toString(), "Insights" in texts)
    }
}
