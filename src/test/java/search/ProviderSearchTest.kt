/*
 * Drives provider search over the presenters and SearchRepository against StandInApp's server:
 * search by zip and keyword, widen the search, pick a provider's location, then read the saved
 * providers back. Each presenter talks to a Screen fake that only records what it was last told.
 * shown() waits until content shows or the screen finishes, and actors() takes each shown item's
 * action so the next presenter can be driven from it. Deeplinks carry the state between
 * presenters: zip code and keyword to the expanded search, and npi to the locations.
 */
package search

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.layout.elements.BaseItem
import com.britezo.layoutapi.domain.model.CellElement
import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.ovia.ui.utils.ProgressShowToggle
import expandedsearch.ProviderExpandedSearchPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import providerlocations.ProviderLocationsPresenter
import results.ResultsMapper
import search.data.SearchCallback
import search.data.SearchRepository
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProviderSearchTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val app = StandInApp(context)
    private val repository = SearchRepository(app.rest)

    @After
    fun stop() = app.stop()

    /** The screen as the presenters see it: what they last showed. */
    private class Screen : SearchView {
        // Null until a state is shown; showError resets it to null, so an error and no call at all
        // look the same here.
        var shownState: ProgressShowToggle.State? = null
        var shownResults: List<Any?> = emptyList()
        // -1 until a count is announced, which tells a missing announcement apart from zero
        // results.
        var count = -1
        var deeplink: Uri? = null
        var finished = false
        override var searchInput = ""
        override fun clearSearchInput() { searchInput = "" }
        override fun setClearButtonVisible(isVisible: Boolean) {}
        override fun setState(state: ProgressShowToggle.State) { shownState = state }
        override fun showError() { shownState = null }
        override fun setResults(results: List<Any?>) { shownResults = results }
        override fun announceResultCount(numResults: Int) { count = numResults }
        override fun openDeeplink(deeplink: Uri?) { this.deeplink = deeplink }
        override fun openProviderLocationsDeeplink(providerLocationsDeeplink: Uri) { deeplink = providerLocationsDeeplink }
        override fun finishWithResult() { finished = true }
    }

    /**
     * Returns the screen itself so a wait can be chained with a read, as in shown().count.
     */
    private fun Screen.shown() = apply { app.idleUntil { shownState == ProgressShowToggle.State.CONTENT || finished } }
    private fun Screen.actors() = shownResults.map { (it as BaseItem).actor }

    /**
     * Reads the account's saved providers through the callback API and keeps the
     * providerLocationName text of each cell that has one.
     */
    private fun myProviders(): List<String> {
        var loaded: DynamicData? = null
        repository.getUserProviders(object : SearchCallback<DynamicData> {
            override fun onSuccess(data: DynamicData) { loaded = data }
            override fun onError(errorMessage: String) {}
        })
        app.idleUntil { loaded != null }
        return loaded!!.stack.filterIsInstance<CellElement>()
            .mapNotNull { cell -> cell.elementCollection?.firstOrNull { it.name == "providerLocationName" }?.text }
    }

    @Test
    fun searchNearAZipExpandsFartherAndSavesAChosenLocationToMyProviders() {
        app.signUp()
        val screen = Screen()
        val search = ProviderSearchPresenter(screen, repository, ResultsMapper(), context)
        // The zip code is set before typing; the next test shows that input without a zip code
        // sends no request.
        search.setZipCode("01105")
        screen.searchInput = "Obstetrics"
        search.onSearchInputChanged(screen.searchInput)
        screen.shown()
        assertEquals(1, screen.count)
        // The last shown item opens the expanded results, and its deeplink carries the keyword and
        // the zip code.
        val expand = screen.actors().last()!!
        search.openExpandedResults(expand)
        val link = screen.deeplink!!
        assertEquals("Obstetrics", link.getQueryParameter("keyword"))

        val expanded = Screen()
        val wider = ProviderExpandedSearchPresenter(expanded, repository, ResultsMapper(), context.resources,
            link.getQueryParameter("zip_code"), link.getQueryParameter("keyword"))
        wider.start()
        // The wider search shows three results; picking the first gives a deeplink whose npi
        // selects the provider.
        assertEquals(3, expanded.shown().count)
        wider.handleActor(expanded.actors().first()!!)
        val npi = expanded.deeplink!!.getQueryParameter("npi")
        val locations = Screen()
        val presenter = ProviderLocationsPresenter(locations, repository, ResultsMapper(), context.resources, npi)
        presenter.start()
        assertEquals(2, locations.shown().count)
        // Choosing the second of two locations saves it and finishes the screen, and that location
        // is then the one entry in the saved providers.
        presenter.handleActor(locations.actors()[1]!!)
        assertTrue(locations.shown().finished)
        assertEquals(listOf("Hill Street Clinic"), myProviders())
    }

    @Test
    fun noMatchShowsTheMessageAndNoZipCodeSendsNothing() {
        app.signUp()
        val screen = Screen()
        val search = ProviderSearchPresenter(screen, repository, ResultsMapper(), context)
        search.onSearchInputChanged("Obstetrics")
        // With no zip code nothing is shown, not even progress.
        assertEquals(null, screen.shownState)

        search.setZipCode("01105")
        search.onSearchInputChanged("Dermatology")
        app.idleUntil { screen.shownState == ProgressShowToggle.State.MESSAGE }
        assertEquals(ProgressShowToggle.State.MESSAGE, screen.shownState)
    }

    @Test
    fun erasingBelowThreeLettersDropsTheSearchStillUnderWay() {
        app.signUp()
        val screen = Screen()
        val search = ProviderSearchPresenter(screen, repository, ResultsMapper(), context)
        search.setZipCode("01105")
        search.onSearchInputChanged("Obstetrics")
        search.onSearchInputChanged("Ob")
        // The wait gives the first search time to answer. Its results never reach the screen,
        // which keeps an empty list and shows the CONTENT state.
        app.idleUntil { screen.shownResults.isNotEmpty() }
        assertEquals(emptyList<Any?>(), screen.shownResults)
        assertEquals(ProgressShowToggle.State.CONTENT, screen.shownState)
    }
}
