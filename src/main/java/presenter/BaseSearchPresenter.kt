/*
 * Holds the request-and-result flow that the directory presenters share. A subclass implements
 * search and passes the callback from createSearchCallback, which moves the view from progress to
 * content or to the message state. A tapped actor either saves a provider through the repository,
 * or runs applyActor and then opens a deep link built from the actor. stop closes the repository.
 */
package presenter

import analytics.ActorPresenter
import android.content.res.Resources
import android.net.Uri
import app.analytics.Analytics
import com.britezo.layoutapi.domain.model.DynamicData
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.UriUtils
import results.ResultsMapper
import search.ResultsView
import search.data.SearchCallback
import search.data.SearchRepository
import search.data.SearchRequest

/**
 * Shared by the provider-directory screens: runs their requests, saves a tapped provider and opens
 * a provider's locations.
 */
abstract class BaseSearchPresenter(
    open val view: ResultsView,
    protected val repository: SearchRepository,
    open val mapper: ResultsMapper,
    protected val resources: Resources,
) : ActorPresenter {

    /**
     * Shows the results, or the message state when there are none.
     */
    protected open fun createSearchCallback(): SearchCallback<DynamicData> = object : SearchCallback<DynamicData> {

        // Every failure shows the view's error, whatever the message says.
        override fun onError(errorMessage: String) {
            view.showError()
        }

        override fun onSuccess(data: DynamicData) {
            // An empty result only switches to the message state and never calls setResults.
            if (!data.isEmpty) {
                view.setState(ProgressShowToggle.State.CONTENT)
                // The announced count is the stack size of the raw data, taken before mapping.
                view.announceResultCount(data.stack.size)
                view.setResults(mapper.map(data).build())
            } else {
                view.setState(ProgressShowToggle.State.MESSAGE)
            }
        }
    }

    /**
     * Requests the results for the input.
     */
    abstract fun search(searchInput: String)

    open fun onSearchInputChanged(searchInput: String) {
        search(searchInput)
    }

    open fun clearSearch() {
        // Clearing sets an empty list but does not change the view's state.
        view.setResults(emptyList())
    }

    open fun openExpandedResults(actor: OviaActor) {
        applyActor(actor)
        view.openDeeplink(Uri.parse(UriUtils.buildActorUrl(resources, actor)))
    }

    open fun handleActor(actor: OviaActor) {
        // Actors of type 5 save the provider; the screen then closes with RESULT_OK.
        if (actor.actorType == 5) {
            // Progress shows while the provider is saved. On success the analytics event is logged
            // before the screen finishes; on failure the error is shown.
            view.setState(ProgressShowToggle.State.PROGRESS)
            repository.saveProvider(
                actor.actorName,
                SearchRequest(actor.messages),
                object : SearchCallback<PropertiesStatus> {
                    override fun onSuccess(data: PropertiesStatus) {
                        Analytics.logEvent("AddNewProviderSearchByNameProviderSaved")
                        view.finishWithResult()
                    }

                    override fun onError(errorMessage: String) {
                        view.showError()
                    }
                },
            )
        } else if (actor.isDeepLinkContains("provider-locations")) {
            applyActor(actor)
            view.openProviderLocationsDeeplink(Uri.parse(UriUtils.buildActorUrl(resources, actor)))
        }
    }

    override fun stop() {
        repository.close()
    }
}
