/*
 * Builds the pregnancy timeline presenter through TimelinePresenterFactory with a rest service
 * over the StandInApp server and a dynamic-proxy view that logs every call as a method name and
 * its arguments. The tests wait on that log instead of on a screen. One saves two entries, sends a
 * filter intent and checks the subtitle, the dialog message and the items appended. The other
 * stops the server before start and checks that a dialog link requested earlier is still opened.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import app.feature.toggles.FeatureToggleStore
import app.context.AdLoaderController
import app.context.PregnancyConfigStore
import app.interstitial.AlternateComponentProvider
import app.interstitial.PrimaryComponentProvider
import app.interstitial.SimpleComponentProvider
import app.timeline.mapper.TimelineTypeResolver
import app.timeline.mapping.ModelListMapper
import com.britezo.ovia.data.utils.DispatcherProvider
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaNetworkCommonModule
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.timeline.mvp.BaseTimelinePresenter
import com.britezo.ovia.timeline.ui.TimelineColorResolver
import com.britezo.ovia.timeline.uimodel.TimelineUiModel
import com.britezo.ovia.timeline.util.InterstitialsController
import com.dordevan.pregnancy.ui.fragment.timeline.filter.FilterItem
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import timeline.mapper.DateResolver
import timeline.mapper.MetaTypeDispatcher

/** The pregnancy timeline's presenter, built as the app's component builds it, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimelinePresenterTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context).apply { signUp() }
    /**
     * Filled by the view proxy and read by the tests; calls with no arguments log an empty list.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    @After
    fun stop() = app.stop()

    // The fragment's side of the presenter: records what the presenter shows.
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PregnancyTimelineView::class.java)) { _, method, args ->
        calls += method.name to args.orEmpty().toList()
        // A proxy may not return null for a primitive result, since unboxing it throws, so Boolean
        // and Int methods get false and 0.
        when (method.returnType) { Boolean::class.javaPrimitiveType -> false; Int::class.javaPrimitiveType -> 0; else -> null }
    } as PregnancyTimelineView

    private fun presenter(): BaseTimelinePresenter {
        // Answers every call with null.
        val ads = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdLoaderController::class.java)) { _, _, _ -> null } as AdLoaderController
        // On a device Retrofit hands callbacks to the main thread; the JVM has no such default.
        val retrofit = app.retrofit.newBuilder().callbackExecutor(ContextCompat.getMainExecutor(context)).build()
        // Put together from the same parts the app's network module uses, with the main-thread
        // retrofit for the main rest calls.
        val rest = OviaRestService(app.prefs, app.provider, OviaNetworkCommonModule.provideIOviaRestService(retrofit),
            OviaNetworkCommonModule.provideIGearRestService(app.http), FeatureToggleStore(context))
        val presenter: BaseTimelinePresenter = TimelinePresenterFactory.createPresenter(view, InterstitialsController(emptySet()) {},
            rest, PregnancyConfigStore(context), ads, DispatcherProvider())
        val dates = DateResolver(context)
        val types = TimelineTypeResolver()
        val colors = TimelineColorResolver(context, emptyMap<Int, Int>())
        // Entries of types 501 and 502 get their own component providers and all others the
        // primary one; the mapper is injected before the presenter is returned, so each test's
        // load has it.
        presenter.injectModelListMapper(ModelListMapper(MetaTypeDispatcher(PrimaryComponentProvider.provide(dates, types),
            mapOf(501 to AlternateComponentProvider.provide(context, dates, types, colors),
                502 to SimpleComponentProvider.provide(context, dates, types, colors)), types)))
        return presenter
    }

    private fun save(type: String, text: String) = runBlocking {
        // Saves one timestamped value under the given type; the assertion stops the test at once
        // if the save fails.
        assertTrue(app.rest.updateDataCoroutine(UpdatableBuilder.Builder().addTimestampKeyValueProperty(type, "1", text, true).build()).isSuccess())
    }

    @Test
    fun aChosenFilterIsShownAndTheTimelineReloadsWithOnlyItsEntries() {
        save("501", "First kick today")
        save("502", "Heard the heartbeat")
        val presenter = presenter()
        // The filter reaches the presenter the way the filter screen returns it, as the
        // "selected_filter" extra.
        presenter.onIntent(Intent().putExtra("selected_filter", FilterItem("Notes", true, "Notes")))
        // The first appendItems call marks the reload as done.
        app.idleUntil { calls.any { it.first == "appendItems" } }

        assertTrue(calls.contains("showSubtitle" to listOf<Any?>("Notes")))
        assertTrue(calls.contains("showDialogMessage" to listOf<Any?>("Notes")))
        @Suppress("UNCHECKED_CAST")
        val shown = calls.first { it.first == "appendItems" }.second[0] as List<TimelineUiModel>
        // Only the type 501 entry remains; the 502 entry is filtered out.
        assertEquals(listOf(501), shown.map { it.backendFields.pId })
    }

    @Test
    fun aStartWithTheServerUnreachableStillRunsTheBaseStart() {
        val presenter = presenter()
        // The dialog is requested while the server is still up; start is then expected to open it
        // as a link.
        presenter.showDialog("timeline", null)
        // Stopping the server makes start's network calls fail; the @After stop runs again
        // afterwards.
        app.stop()
        presenter.start()
        app.idleUntil { calls.any { it.first == "openLink" } }

        assertTrue(calls.contains("openLink" to listOf<Any?>("timeline", null)))
    }
}
