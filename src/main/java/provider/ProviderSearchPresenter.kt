/*
 * Base presenter for provider search screens. Search results reach the view through the callback
 * from createSearchCallback, which maps non-empty data into items and metadata or shows the
 * empty-state message. handleActor either saves a provider through the repository or opens a
 * provider-locations URL. Subclasses can replace the view and mapper through the open getters, and
 * stop closes the repository.
 */
package provider

import android.content.res.Resources
import android.net.Uri

import analytics.ActorPresenter

import app.analytics.Analytics

import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.UriUtils

import mapping.ResultsMapper

import search.SearchCallback
import search.SearchRepository
import search.SearchRequest

abstract class ProviderSearchPresenter(
    private val view: ProviderSearchView,
    private var repository: SearchRepository,
    private val mapper: ResultsMapper,
    private var resources: Resources,
) : ActorPresenter {

    protected fun getRepository(): SearchRepository = repository

    protected fun getResources(): Resources = resources

    protected open fun getMapper(): ResultsMapper = mapper

    protected open fun createSearchCallback(): SearchCallback<DynamicData> {
        return object : SearchCallback<DynamicData> {
            override fun onSuccess(data: DynamicData) {
                // Non-empty data switches the view to CONTENT before the mapped items and metadata
                // are pushed.
                if (!data.isEmpty()) {
                    getView().setState(ProgressShowToggle.State.CONTENT)
                    val viewModel = getMapper().map(data)
                    getView().showResults(viewModel.items)
                    // Metadata is read from the mapper only after map has run on this data.
                    getView().setMetadata(getMapper().metadata)
                } else {
                    // Empty data logs a no-results event and shows the message state instead of
                    // content.
                    Analytics.logEvent("AddNewProviderSearchByNameNoResultsOvia")
                    getView().setState(ProgressShowToggle.State.MESSAGE)
                }
            }

            override fun onError(errorMessage: String) {
                // The error text is dropped, and the view shows its own error.
                getView().showError()
            }
        }
    }

    protected open fun getView(): ProviderSearchView {
        return view
    }

    open fun handleActor(actor: OviaActor) {
        // Actors of type 5 save the provider through the repository
        if (actor.getActorType() == 5) {
            // Progress is shown before the save starts. Success logs an event and calls
            // onProviderSaved, and failure shows the view's error.
            getView().setState(ProgressShowToggle.State.PROGRESS)
            val callback: SearchCallback<PropertiesStatus> = object : SearchCallback<PropertiesStatus> {
                override fun onSuccess(data: PropertiesStatus) {
                    Analytics.logEvent("AddNewProviderSearchByNameProviderSaved")
                    getView().onProviderSaved()
                }

                override fun onError(errorMessage: String) {
                    getView().showError()
                }
            }
            // The actor's name is the first argument, and its messages are wrapped in a
            // SearchRequest.
            repository.saveProvider(
                actor.getActorName(),
                SearchRequest(actor.getMessages()),
                callback
            )
        } else if (actor.isDeepLinkContains("provider-locations")) {
            // The actor is applied before its locations URL is built and opened.
            applyActor(actor)
            val url = UriUtils.getLocationsUrl(resources, actor)
            getView().openUri(Uri.parse(url))
        }
    }

    override fun stop() {
        repository.close()
    }
}
