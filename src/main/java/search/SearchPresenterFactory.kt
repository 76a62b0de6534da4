package search

import android.content.Context
import com.britezo.ovia.application.OviaApplication
import results.ResultsMapper
import search.data.SearchRepository

/**
 * Builds the provider search's presenter over the app's rest service.
 */
class SearchPresenterFactory(private val context: Context) {

    fun create(view: SearchView): ProviderSearchPresenter = ProviderSearchPresenter(
        view,
        SearchRepository(OviaApplication.getInstance().restService),
        ResultsMapper(),
        context,
    )
}
