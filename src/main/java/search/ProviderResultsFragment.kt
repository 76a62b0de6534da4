package search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import app.provider.list.ProviderHolderFactory
import app.viewholder.AdapterFactoryBase
import com.britezo.ovia.domain.model.OviaActor
import com.squareup.phrase.Phrase
import presenter.BaseSearchPresenter
import res.LayoutIds
import res.PluralIds
import res.R

/**
 * A provider-directory list opened by a deep link (expanded results, a provider's locations): it
 * loads once its view exists, and a saved provider closes it with RESULT_OK for whoever opened it.
 */
abstract class ProviderResultsFragment<P : BaseSearchPresenter> : BaseSearchFragment<P>() {

    // Only RESULT_OK closes this screen, forwarding the result and data.
    private val deeplinkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            requireActivity().setResult(it.resultCode, it.data)
            requireActivity().finish()
        }
    }

    override fun createResultsFactory(): AdapterFactoryBase = ProviderHolderFactory(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentLayout(LayoutIds.provider_search_content)
        presenter.startPresenter()
    }

    // Saving a location (type 5) and a provider's locations go to the presenter; any other actor opens its link.
    override fun onActorSelected(actor: OviaActor) {
        if (actor.actorType == 5 || actor.isDeepLinkContains("provider-locations")) {
            presenter.handleActor(actor)
        } else {
            super.onActorSelected(actor)
        }
    }

    override fun finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun openDeeplink(deeplink: Uri?) {
        deeplinkLauncher.launch(Intent(Intent.ACTION_VIEW, deeplink))
    }

    override fun openProviderLocationsDeeplink(providerLocationsDeeplink: Uri) {
        deeplinkLauncher.launch(Intent(Intent.ACTION_VIEW, providerLocationsDeeplink))
    }

    override fun announceResultCount(numResults: Int) {
        val count = resources.getQuantityString(PluralIds.search_results, numResults, numResults)
        view?.announceForAccessibility(
            Phrase.from(requireContext(), R.string.search_results_announcement).put("results", count).format(),
        )
    }
}
