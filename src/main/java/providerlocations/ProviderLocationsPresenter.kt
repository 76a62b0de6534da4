/*
 * Loads the locations for the NPI it was built with. start passes that NPI to search, or an empty
 * string when it is null. search closes the repository, shows the progress state, then asks the
 * repository for the provider's locations, with results going to the base presenter's search
 * callback.
 */
package providerlocations

import android.content.res.Resources
import com.britezo.ovia.ui.utils.ProgressShowToggle
import presenter.BaseSearchPresenter
import results.ResultsMapper
import search.ResultsView
import search.data.SearchRepository

/**
 * Loads the locations of one provider, by NPI.
 */
class ProviderLocationsPresenter(
    view: ResultsView,
    repository: SearchRepository,
    mapper: ResultsMapper,
    resources: Resources,
    private val npi: String?,
) : BaseSearchPresenter(view, repository, mapper, resources) {

    override fun start() {
        search(npi.orEmpty())
    }

    override fun search(searchInput: String) {
        repository.close()
        view.setState(ProgressShowToggle.State.PROGRESS)
        repository.getProviderLocations(searchInput, createSearchCallback())
    }
}
