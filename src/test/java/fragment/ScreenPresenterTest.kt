/*
 * Runs ScreenPresenter against a recording ListContentView and a health data source over
 * StandInApp's HTTP client, for a freshly signed-up account. start() loads the content
 * asynchronously. The fake view keeps only the title it was given and the titles of the items
 * passed to updateItems, and the test waits for the title before checking both.
 */
package fragment

import analytics.ListContentView
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.checklist.ChecklistCellFactory
import app.datasource.DelegatingDataSource
import app.health2.HealthElementStyler
import app.layout.elements.LayoutElement
import assessment.AssessmentSummarySource
import com.britezo.nativehealth.data.HealthDataSource
import com.britezo.nativehealth.data.di.NativeHealthApiProvider
import com.britezo.ovia.ui.utils.ProgressShowToggle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenPresenterTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    /**
     * The same DelegatingDataSource goes to the presenter directly and also inside
     * AssessmentSummarySource.
     */
    private val source = DelegatingDataSource(HealthDataSource(NativeHealthApiProvider.provideApiService(app.http, app.provider)))

    @After
    fun stop() = app.stop()

    @Test
    fun theAboutScreenShowsTheAboutContentUnderItsNamespace() {
        var texts: List<String?>? = null
        var shownTitle: String? = null
        val screen = object : ListContentView {
            override fun isActive() = true
            override fun showError() = Unit
            override fun setProgressState(state: ProgressShowToggle.State) = Unit
            override fun notifyItemChanged(position: Int) = Unit
            override fun showItems(content: List<*>) = Unit
            // Each item is cast to LayoutElement, so any other item type fails the test here.
            override fun updateItems(items: List<*>) { texts = items.map { (it as LayoutElement).title4 } }
            override fun hideContent() = Unit
            override fun refreshAll() = Unit
            override fun setTitle(title: String) { shownTitle = title }
            override fun refreshSecondary() = Unit
        }
        // As the app component's factory (binding 19) builds it for ScreenFragment.
        ScreenPresenter(screen, AssessmentSummarySource(source), source, HealthElementStyler(ChecklistCellFactory())).start()
        app.idleUntil { shownTitle != null }
        // The title is the namespace name, not the heading; the heading is the first of the two
        // items.
        assertEquals("healthAbout", shownTitle)
        assertEquals("About Health", texts!![0])
        assertEquals(2, texts!!.size)
    }
}
