package search

import analytics.ActorListener
import analytics.FragmentLayoutIds
import analytics.Ids
import analytics.ItemAdapter
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewholder.AdapterFactoryBase
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.UriUtils
import presenter.BaseSearchPresenter

/**
 * A provider-directory list: the presenter's results in one list, with progress, error and a
 * content layout of the screen's own for the message state. The presenter exists from onAttach.
 */
abstract class BaseSearchFragment<P : BaseSearchPresenter> : BaseOviaFragment(), ResultsView, ActorListener {

    lateinit var presenter: P
        private set

    private var adapter: ItemAdapter? = null
    private var messageHelper: ProgressContentController? = null
    private var container: ViewGroup? = null

    protected abstract fun createPresenter(): P

    protected abstract fun createResultsFactory(): AdapterFactoryBase

    // The screens' tags in FragmentHolderActivity are their class names.
    override fun getScreenName(): String = javaClass.simpleName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(FragmentLayoutIds.listFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(Ids.container)
        val resultsAdapter = ItemAdapter(createResultsFactory())
        adapter = resultsAdapter
        view.findViewById<RecyclerView>(Ids.itemList).apply {
            adapter = resultsAdapter
            layoutManager = LinearLayoutManager(view.context)
        }
        messageHelper = ProgressContentController(view.context, view).apply {
            // A retry from the error view runs the presenter again.
            setOnRequestContentListener { presenter.startPresenter() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
        messageHelper = null
        container = null
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    /**
     * Inflates the screen's layout for the message state into the content container. Needs
     * onViewCreated to have run.
     */
    protected fun setContentLayout(layoutId: Int) {
        val content = LayoutInflater.from(requireContext()).inflate(layoutId, container, false)
        container?.addView(content)
        messageHelper?.setMessageView(content)
    }

    override fun setState(state: ProgressShowToggle.State) {
        messageHelper?.setState(state)
    }

    override fun showError() {
        messageHelper?.apply {
            setErrorMessage(NetworkUtils.getGeneralizedErrorMessage(requireContext()))
            setState(ProgressShowToggle.State.ERROR)
        }
    }

    override fun setResults(results: List<Any?>) {
        adapter?.setItems(results)
    }

    override fun handleActor(actor: OviaActor) {
        onActorSelected(actor)
    }

    /**
     * Any other actor is recorded with the presenter and its link opened.
     */
    open fun onActorSelected(actor: OviaActor) {
        presenter.applyActor(actor)
        openDeeplink(Uri.parse(UriUtils.buildActorUrl(resources, actor)))
    }
}
