/*
 * Runs ChecklistPresenter for checklist 1 against the StandInApp back-end. Its router is a dynamic
 * proxy that records each method name called on it and keeps the list passed to updateItems. open
 * builds a fresh element factory and presenter, starts it and waits for the first updateItems, so
 * a second open reads the saved checks from the back-end.
 */
package com.dordevan.checklists

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.checklist.ChecklistCellFactory
import app.layout.elements.LayoutElement
import com.dordevan.checklists.di.ChecklistModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChecklistPresenterTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>()).apply { signUp() }
    private val calls = mutableListOf<String>()
    private var shown: List<*>? = null
    private val router = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ChecklistRouter::class.java)) { _, method, args ->
        calls += method.name
        if (method.name == "updateItems") shown = args[0] as List<*>
        // Router methods that return primitive boolean get false, since null cannot be unboxed to
        // a primitive; every other method gets null.
        if (method.returnType == Boolean::class.javaPrimitiveType) false else null
    } as ChecklistRouter

    @After
    fun stop() = app.stop()

    private fun open(): Pair<ChecklistPresenter, ChecklistElementFactory> {
        val items = ChecklistElementFactory(ChecklistCellFactory())
        val presenter = ChecklistPresenter(router, 1, ChecklistModule.createChecklistApi(app.http, app.provider), items)
        // Cleared after construction and before start, so the wait below only sees calls made from
        // this start onward.
        calls.clear()
        presenter.start()
        app.idleUntil { "updateItems" in calls }
        return presenter to items
    }

    /**
     * Reads the checked flags of items 1 to 3, in order.
     */
    private fun ChecklistElementFactory.checked() = (1..3).map { checkedItems[it] }

    @Test
    fun aCheckedItemIsSavedAndStaysCheckedWhenTheChecklistOpensAgain() {
        val (checklist, items) = open()
        assertEquals(listOf(false, false, false), items.checked())
        // The headline keeps its style name; its text is upper-cased.
        val headline = shown!![0] as LayoutElement
        assertEquals("headline" to "HOSPITAL BAG", headline.title to headline.title4)
        checklist.highlightItem(2)
        checklist.showChecklistContent()
        // The presenter's call to navigateBack is the point after which the test reopens the
        // checklist.
        app.idleUntil { "navigateBack" in calls }
        assertEquals(listOf(false, true, false), open().second.checked())
    }
}
