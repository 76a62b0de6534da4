/*
 * Stores the zip code and keyword under the "zip_code" and "keyword" keys in createArgs, and
 * createPresenter reads the same keys back. The two places must keep using matching keys.
 */
package expandedsearch

import android.os.Bundle
import com.britezo.ovia.application.OviaApplication
import results.ResultsMapper
import search.ProviderResultsFragment
import search.data.SearchRepository

/**
 * The expanded results of a provider search (deep link expand-search-results?zip_code&keyword).
 */
class ProviderExpandedSearchFragment : ProviderResultsFragment<ProviderExpandedSearchPresenter>() {

    companion object {
        fun createArgs(zipCode: String?, keyword: String?): Bundle = Bundle().apply {
            putString("zip_code", zipCode)
            putString("keyword", keyword)
        }
    }

    /**
     * If the arguments bundle or a key is missing, the value is null. A null keyword makes the
     * presenter's first search use an empty string.
     */
    override fun createPresenter() = ProviderExpandedSearchPresenter(
        this,
        SearchRepository(OviaApplication.getInstance().restService),
        ResultsMapper(),
        requireContext().resources,
        arguments?.getString("zip_code"),
        arguments?.getString("keyword"),
    )
}
