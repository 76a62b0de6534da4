/*
 * Shows one provider's locations on the shared provider-results screen. createArgs stores the NPI
 * under "npi", and createPresenter reads it back to build the presenter with a repository over the
 * application's REST service, a results mapper and the context's resources.
 */
package providerlocations

import android.os.Bundle
import com.britezo.ovia.application.OviaApplication
import results.ResultsMapper
import search.ProviderResultsFragment
import search.data.SearchRepository

/**
 * The locations of a provider (deep link provider-locations?npi); choosing one saves it.
 */
class ProviderLocationsFragment : ProviderResultsFragment<ProviderLocationsPresenter>() {

    companion object {
        /**
         * Set this bundle as the fragment's arguments before the presenter is created; a null npi
         * is stored as null and reaches the presenter as null.
         */
        fun createArgs(npi: String?): Bundle = Bundle().apply {
            putString("npi", npi)
        }
    }

    override fun createPresenter() = ProviderLocationsPresenter(
        this,
        SearchRepository(OviaApplication.getInstance().restService),
        ResultsMapper(),
        requireContext().resources,
        arguments?.getString("npi"),
    )
}
