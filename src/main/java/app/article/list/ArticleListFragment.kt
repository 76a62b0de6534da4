/*
 * Base screen that loads articles into a RecyclerView and moves a progress/content controller
 * between loading, content, empty-message and error states. onViewCreated builds the controller,
 * recycler and adapter in that order, shows progress, then calls loadData, which subclasses
 * supply; showItems and showError are the protected ways to show its results. A retry request from
 * the empty-content holder repeats the progress-then-load step. A tap opens a video player when
 * the article has an encoded video URI, or otherwise a web view for its URL.
 */
package app.article.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.browser.WebViewFragment
import app.resources.LayoutIds
import app.resources.StringRes2
import app.resources.ViewIds
import snackbar.SnackbarHelper
import ui.widgets.NavigationBarSpacingDecoration
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.Article
import com.britezo.ovia.data.model.video.VideoDescriptor
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.ui.activity.OviaVideoActivity
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.ui.view.EmptyContentHolderView

internal abstract class ArticleListFragment : BaseOviaFragment(),
        EmptyContentHolderView.RequestContentListener, ArticleClickListener {

    protected lateinit var recycler: RecyclerView
    protected lateinit var toggle: ProgressContentController
    private var adapter: ArticleListAdapter? = null
    lateinit var config: AppPreferences

    /**
     * Open so a subclass can return its own adapter; it is called once in each onViewCreated,
     * after the controller and recycler exist.
     */
    protected open fun createAdapter(): ArticleListAdapter = ArticleListAdapter(this)

    override fun onArticleClicked(article: Article, position: Int) {
        // Video comes first: when encodedVideoUri is set, the player opens from videoUrl even if
        // url is also set.
        if (article.encodedVideoUri != null) {
            val videoDescriptor = VideoDescriptor.createInstance(
                article.videoUrl, article.id.toString(), article.image
            )
            OviaVideoActivity.start(requireContext(), videoDescriptor)
        } else {
            // With no video and a null or empty url, only a snackbar with the cannot-load message
            // appears.
            when (article.url.isNullOrEmpty()) {
                true -> SnackbarHelper.make(view,
                    getString(StringRes2.webview_cannot_load_url),
                    0
                ).show()
                else -> {
                    val intent = WebViewFragment.FACTORY.createIntent(activity, article.url, article.text, true)
                    requireActivity().startActivity(intent)
                }
            }
        }
        // Logged after either branch, so every tap is recorded with the article id, including taps
        // that only show the snackbar.
        Analytics.logEventWithProperty("ArticleListTapped", "itemId", article.id.toString())
    }

    /**
     * The message comes from NetworkUtils using only the context; with no attached context the
     * controller's state is left unchanged.
     */
    protected fun showError(restError: RestError) {
        context?.let {
            toggle.setErrorMessage(NetworkUtils.getGeneralizedErrorMessage(it))
            toggle.setState(ProgressShowToggle.State.ERROR)
        }
    }

    /**
     * A non-empty list shows content; an empty one clears the adapter so old rows do not stay
     * under the message state.
     */
    protected open fun showItems(data: List<*>) {
        if (data.isNullOrEmpty().not()) {
            adapter?.setItems(data)
            toggle.setState(ProgressShowToggle.State.CONTENT)
        } else {
            adapter?.clearItems()
            toggle.setState(ProgressShowToggle.State.MESSAGE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.articleList, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller must exist before loadData runs, because showItems and showError use this
        // lateinit field.
        toggle = ProgressContentController(activity, view, ViewIds.recyclerView)
        toggle.setOnRequestContentListener(this)

        recycler = view.findViewById(ViewIds.recyclerView)
        // The recycler's own size does not depend on its rows, so adapter changes do not force a
        // relayout of the recycler itself.
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.addItemDecoration(NavigationBarSpacingDecoration())

        adapter = createAdapter()
        recycler.adapter = adapter
        // Progress is set before loading so that whatever showItems or showError later sets
        // replaces it.
        toggle.setState(ProgressShowToggle.State.PROGRESS)
        loadData()
    }

    protected abstract fun loadData()

    /**
     * Retry from the empty-content holder runs the same progress-then-load sequence as
     * onViewCreated.
     */
    override fun onRequestContent() {
        toggle.setState(ProgressShowToggle.State.PROGRESS)
        loadData()
    }

    companion object
}
