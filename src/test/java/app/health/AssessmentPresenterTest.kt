/*
 * Robolectric test of AssessmentPresenter as the health tab uses it. Before the assessment is
 * answered, the presenter calls showProgress, which the test reads as the intro being shown, and
 * hands over no items. Once two answers have been posted, a freshly started presenter sets the
 * title "health" and lists three program cells and a retake link. Tab records what the presenter
 * hands its view. opened() starts a presenter over one DelegatingDataSource and waits on the main
 * looper for one of the three outcomes: intro, items or an error.
 */
package app.health

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.checklist.ChecklistCellFactory
import app.datasource.DelegatingDataSource
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.LayoutElement
import assessment.AssessmentRefreshSource
import assessment.AssessmentStateSource
import com.britezo.nativehealth.data.HealthDataSource
import com.britezo.nativehealth.data.di.NativeHealthApiProvider
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.dordevan.healthassessment.remote.HealthAssessmentRepository
import com.dordevan.healthassessment.remote.HealthAssessmentRestService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssessmentPresenterTest {
    /**
     * Signed up at construction, before any request is made.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    /**
     * One data source is shared by the refresh source, the state source and the presenter, so all
     * three see the same data.
     */
    private val source = DelegatingDataSource(HealthDataSource(NativeHealthApiProvider.provideApiService(app.http, app.provider)))

    @After
    fun stop() = app.stop()

    /** HealthAssessmentWelcomeFragment's part: what the presenter hands it. */
    private class Tab : LoadingView {
        var items: List<BaseItem>? = null
        var shownTitle: String? = null
        var introShown = false
        var errors = 0
        override fun isActive() = true
        // The test takes this call as the intro being shown.
        override fun showProgress() { introShown = true }
        override fun showError() { errors++ }
        override fun setProgressState(state: ProgressShowToggle.State) = Unit
        override fun notifyItemChanged(position: Int) = Unit
        override fun showItems(content: List<*>) = Unit
        // Items reach the view only through updateItems. The cast holds for what this presenter
        // hands over.
        override fun updateItems(items: List<*>) { @Suppress("UNCHECKED_CAST") (items as List<BaseItem>).let { this.items = it } }
        override fun hideContent() = Unit
        override fun refreshAll() = Unit
        override fun setTitle(title: String) { shownTitle = title }
        override fun refreshSecondary() = Unit
    }

    // As the app component's factory (binding 21) builds it.
    private fun opened() = Tab().also { tab ->
        AssessmentPresenter(tab, AssessmentRefreshSource(source), AssessmentStateSource(source), source,
            HealthCellElementFactory(ChecklistCellFactory())).start()
        // Without idling, the assertions would run before the server's answer arrives.
        app.idleUntil { tab.introShown || tab.items != null || tab.errors > 0 }
    }

    @Test
    fun theTabAsksForTheAssessmentUntilItIsDoneThenShowsThePrograms() {
        val before = opened()
        assertTrue(before.introShown)
        assertEquals(null, before.items)

        // Posts answers through the same REST stack and test server the presenter reads from.
        val repository = HealthAssessmentRepository(HealthAssessmentRestService(app.retrofit), app.rest)
        // Two answers to property 3901, each with retake, state and reset set to 0. runBlocking is
        // used because respondQuestion suspends.
        for (answer in listOf("1.2", "2.5")) runBlocking {
            repository.respondQuestion(UpdatableBuilder.Builder().addBasicMappedProperty(
                "3901", mapOf("answer" to answer, "retake" to 0, "state" to 0, "reset" to 0)).build(), null)
        }
        // A new presenter loads the assessment state afresh, now with the answers recorded.
        val after = opened()
        assertEquals(false, after.introShown)
        assertEquals("health", after.shownTitle)
        // Exactly three cells are titled "program".
        assertEquals(3, after.items!!.count { it.title == "program" })
        // A link's blank icon gets the default glyph as its text; icon and chevron keep their style names.
        val link = (after.items!!.first { it.title == "link" } as CellItem).children.map { it as LayoutElement }
        // Each child of the link is compared as its title (style name) paired with its title4
        // (text).
        assertEquals(listOf("icon" to "\ue940", "" to "Retake your health assessment", "chevron" to ""), link.map { it.title to it.title4 })
    }
}
