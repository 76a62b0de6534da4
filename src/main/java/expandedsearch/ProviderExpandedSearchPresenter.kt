/*
 * On start, runs one search with the keyword the presenter was built with. Each later search sends
 * the given input together with the zip code, which never changes.
 */
package expandedsearch

import android.content.res.Resources
import com.britezo.ovia.ui.utils.ProgressShowToggle
import presenter.BaseSearchPresenter
import results.ResultsMapper
import search.ResultsView
import search.data.SearchRepository

/**
 * Loads the wider results for a keyword near a zip code.
 */
class ProviderExpandedSearchPresenter(
    view: ResultsView,
    repository: SearchRepository,
    mapper: ResultsMapper,
    resources: Resources,
    private val zipCode: String?,
    private val keyword: String?,
) : BaseSearchPresenter(view, repository, mapper, resources) {

    override fun start() {
        search(keyword.orEmpty())
    }

    override fun search(searchInput: String) {
        // The repository is closed before each new request is sent, the same call that stop makes.
        repository.close()
        view.setState(ProgressShowToggle.State.PROGRESS)
        repository.searchExpanded(zipCode, searchInput, createSearchCallback())
    }
}
