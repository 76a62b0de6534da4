package app.module

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.checklist.ChecklistCellFactory
import app.datasource.DelegatingDataSource
import app.layout.elements.BaseItem
import app.layout.elements.CellItem
import app.layout.elements.ToggleItem
import assessment.AssessmentByIdSource
import com.britezo.nativehealth.data.HealthDataSource
import com.britezo.nativehealth.data.di.NativeHealthApiProvider
import com.britezo.ovia.ui.utils.ProgressShowToggle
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
class ModulePresenterTest {
    /**
     * signUp runs as each test instance is built, so every test has a fresh signed-in account;
     * stop() ends it afterwards.
     */
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    /**
     * One source serves both as the assessment lookup and as the presenter's own data source in
     * opened().
     */
    private val source = DelegatingDataSource(HealthDataSource(NativeHealthApiProvider.provideApiService(app.http, app.provider)))

    @After
    fun stop() = app.stop()

    /** ModuleFragment's part: what the presenter hands it. */
    private class Screen : ErrorView {
        var items: List<BaseItem> = emptyList()
        // Set only by showItems and null until then, hence the !! where the tests read it.
        var extra: List<BaseItem>? = null
        var shownTitle: String? = null
        // The tests take a hideContent call as the sign that an enrollment finished.
        var hidden = 0
        // Both error variants count, so a wait on errors > 0 ends on either one.
        var errors = 0
        override fun isActive() = true
        override fun showError() { errors++ }
        override fun showError2() { errors++ }
        override fun setProgressState(state: ProgressShowToggle.State) = Unit
        override fun notifyItemChanged(position: Int) = Unit
        // The cast is unchecked: a list of other element types would fail only when an element is
        // read as BaseItem.
        override fun showItems(content: List<*>) { @Suppress("UNCHECKED_CAST") (content as List<BaseItem>).let { extra = it } }
        override fun updateItems(items: List<*>) { @Suppress("UNCHECKED_CAST") (items as List<BaseItem>).let { this.items = it } }
        override fun hideContent() { hidden++ }
        override fun refreshAll() = Unit
        override fun setTitle(title: String) { shownTitle = title }
        override fun refreshSecondary() = Unit
    }

    // As the app component's factory (binding 22) builds it.
    private fun opened(id: Int, screen: Screen = Screen()) = ModulePresenter(id, screen, AssessmentByIdSource(source), source,
        ModuleDataMapper(ChecklistCellFactory())).apply { start(); app.idleUntil { screen.shownTitle != null || screen.errors > 0 } } to screen

    @Test
    fun joiningAProgramFromItsToggleEnrollsTheUserAndTheProgramShowsAsJoined() {
        val (presenter, screen) = opened(2)
        assertEquals("healthProgram2", screen.shownTitle)
        // The program's articles follow its leading rows down to the headline.
        assertEquals(listOf("headline", "article"), screen.extra!!.map { it.title })
        val toggle = screen.items.filterIsInstance<CellItem>().first { it.title == "benefits" }
        // ProgramEnrollmentAdapter marks the actor with the toggle's new state before ModuleFragment hands it on.
        toggle.actor.setExtra("is_program_enrolled", true)
        presenter.onProgramEnrolled(toggle.actor)
        // Waiting on either counter lets a failure end the wait; the next line tells the two
        // apart.
        app.idleUntil { screen.hidden > 0 || screen.errors > 0 }
        assertEquals(0, screen.errors)
        // Text listing Your programs shows the enrollment reached the server.
        assertTrue(app.call("health").contains("Your programs"))
        // A new presenter and screen read the module again, so the toggle state comes from the
        // server rather than the first screen.
        val again = opened(2).second.items.filterIsInstance<CellItem>().first { it.title == "benefits" }
        assertTrue(again.children.filterIsInstance<ToggleItem>().single().isToggled)
    }

    @Test
    fun joiningForAChildSendsTheEnrollmentForThatChild() {
        // Stores one child under value 252 before opening, so module 3 shows a single child row.
        app.call("update", """{"data":{"252":{"2026-01-01":{"baby_list":[{"name":"Mia"}]}}}}""")
        val (presenter, screen) = opened(3)
        val child = screen.items.filterIsInstance<CellItem>().single { it.title == "child" }
        child.actor.setExtra("is_program_enrolled", true)
        presenter.onProgramEnrolled(child.actor)
        app.idleUntil { screen.hidden > 0 || screen.errors > 0 }
        assertEquals(0, screen.errors)
        val again = opened(3).second.items.filterIsInstance<CellItem>()
        // Enrolling the child row turns on only its own toggle; the benefits row stays off.
        assertEquals(listOf(false, true), again.filter { it.title == "benefits" || it.title == "child" }
            .map { row -> row.children.filterIsInstance<ToggleItem>().single().isToggled })
    }
}
