package search

import android.net.Uri
import com.britezo.ovia.ui.utils.ProgressShowToggle

/**
 * A provider-directory results screen as its presenter sees it.
 */
interface ResultsView {

    fun setState(state: ProgressShowToggle.State)

    fun showError()

    fun setResults(results: List<Any?>)

    fun announceResultCount(numResults: Int)

    fun openDeeplink(deeplink: Uri?)

    fun openProviderLocationsDeeplink(providerLocationsDeeplink: Uri)

    /**
     * A provider was saved: the screen closes with RESULT_OK.
     */
    fun finishWithResult()
}
