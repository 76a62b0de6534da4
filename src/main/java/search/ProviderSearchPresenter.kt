/*
 * Drives provider search: each query is trimmed, needs a non-empty zip code, and closes the
 * repository before calling searchProviders with a fresh callback. That callback switches the view
 * to content with mapped results, or to the message state on empty data, logging analytics either
 * way. Live input searches only from three characters on; shorter input closes the repository and
 * empties the list.
 */
package search

import android.content.Context
import android.net.Uri
import analytics.ActorPresenter
import app.analytics.Analytics
import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.UriUtils
import presenter.BaseSearchPresenter
import results.ResultsMapper
import search.data.SearchCallback
import search.data.SearchRepository

class ProviderSearchPresenter(
    override val view: SearchView,
    repository: SearchRepository,
    override val mapper: ResultsMapper,
    context: Context,
) : BaseSearchPresenter(view, repository, mapper, context.resources), ActorPresenter {

    private var zipCode: String? = null
    private var searchTerm: String? = null

    override fun createSearchCallback() = object : SearchCallback<DynamicData> {

        override fun onError(errorMessage: String) {
            view.showError()
        }

        override fun onSuccess(data: DynamicData) {
            if (!data.isEmpty) {
                view.setState(ProgressShowToggle.State.CONTENT)
                // Announces one fewer than the stack's entry count, e.g. a stack of 4 entries
                // announces 3.
                view.announceResultCount(data.stack.size - 1)
                view.setResults(mapper.map(data).build())
                // Reads searchTerm when the response arrives, so it logs whatever query search
                // stored last.
                Analytics.logEventWithProperty("ProviderSearchResultsShown", "searchTerm", searchTerm)
            } else {
                Analytics.logEvent("AddNewProviderSearchByNameNoResultsOvia")
                view.setState(ProgressShowToggle.State.MESSAGE)
            }
        }
    }

    override fun startPresenter() {
        // Uses the view's current field text, so the fragment's menu views must already exist.
        search(view.searchInput)
    }

    override fun handleActor(actor: OviaActor) {
        Analytics.logEvent("AddNewProviderSearchByNameProviderTapped")
        super.handleActor(actor)
    }

    override fun clearSearch() {
        view.clearSearchInput()
        view.setResults(emptyList())
    }

    override fun openExpandedResults(actor: OviaActor) {
        applyActor(actor)
        Analytics.logEvent("AddNewProviderSearchByNameExpandedTapped")
        // Appends the zip code and the field's current text to the actor URL as the zip_code and
        // keyword query parameters before opening it.
        val deeplink = Uri.parse(UriUtils.buildActorUrl(resources, actor))
            .buildUpon()
            .appendQueryParameter("zip_code", zipCode)
            .appendQueryParameter("keyword", view.searchInput)
            .build()
        view.openDeeplink(deeplink)
    }

    override fun onSearchInputChanged(searchInput: String) {
        view.setClearButtonVisible(searchInput.isNotEmpty())
        // Length is measured before trimming, so "  a" passes here and search then trims it to
        // "a".
        if (searchInput.length >= SEARCH_INPUT_LENGTH) {
            search(searchInput)
        } else {
            repository.close()
            view.setState(ProgressShowToggle.State.CONTENT)
            view.setResults(emptyList())
        }
    }

    override fun search(searchInput: String) {
        // Strips leading and trailing characters at or below the space code, so tabs and newlines
        // go too; all-blank input or a missing zip code changes nothing apart from searchTerm.
        val query = searchInput.trim { it <= ' ' }
        searchTerm = query
        if (query.isNotEmpty()) {
            val zipCode = zipCode
            if (!zipCode.isNullOrEmpty()) {
                repository.close()
                view.setState(ProgressShowToggle.State.PROGRESS)
                repository.searchProviders(zipCode, query, createSearchCallback())
                Analytics.logEventWithProperty("ProviderSearch", "searchTerm", query)
            }
        }
    }

    fun setZipCode(zipCode: String?) {
        this.zipCode = zipCode
    }

    override fun start() {}

    companion object {
        private const val SEARCH_INPUT_LENGTH = 3
    }
}
