/*
 * Hosts the provider name search screen: the search field and clear button live in the options
 * menu's action view, and typed text, editor search actions and result taps go to a
 * ProviderSearchPresenter built with the zip code from the fragment arguments. The presenter calls
 * back through the SearchView methods to toggle the clear button, announce result counts, clear
 * the field and open deep links. Every deep link runs through one activity-result launcher, and an
 * OK result is passed up to the host activity, which then finishes.
 */
package search

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.provider.list.ProviderHolderFactory
import app.viewholder.AdapterFactoryBase
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.DebouncedTextWatcher
import com.britezo.ovia.utils.LinkifiedText
import res.LayoutIds
import res.MenuIds
import res.PluralIds
import res.ResourceIds
import res.StringIds
import com.squareup.phrase.Phrase

class ProviderSearchFragment : BaseSearchFragment<ProviderSearchPresenter>(), SearchView {

    companion object {

        /**
         * The key must match the one createPresenter reads; a null zip code is stored as it is and
         * later makes every search do nothing.
         */
        fun newArguments(zipCode: String?): Bundle = Bundle().apply {
            putString("zip_code", zipCode)
        }
    }

    private val presenterFactory by lazy { SearchPresenterFactory(requireContext()) }

    /**
     * Both views are set only in onCreateOptionsMenu, so setState, searchInput and the other view
     * callbacks throw if they run before the menu exists.
     */
    private lateinit var searchInputView: EditText
    private lateinit var clearButton: View

    override fun setState(state: ProgressShowToggle.State) {
        super.setState(state)
        // MESSAGE is the state the presenter sets on empty data, so screen readers hear the
        // no-results text from the search field.
        if (state == ProgressShowToggle.State.MESSAGE) {
            searchInputView.announceForAccessibility(getString(StringIds.no_results))
        }
    }

    override val searchInput: String
        get() = searchInputView.text.toString()

    override fun createResultsFactory(): AdapterFactoryBase {
        return ProviderHolderFactory(this)
    }

    override fun finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun createPresenter(): ProviderSearchPresenter {
        val presenter = presenterFactory.create(this)
        presenter.setZipCode(arguments?.getString("zip_code"))

        return presenter
    }

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * result API requires; a result other than OK leaves this screen open.
     */
    private val deeplinkLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            requireActivity().setResult(it.resultCode, it.data)
            requireActivity().finish()
        }
    }

    override fun openProviderLocationsDeeplink(providerLocationsDeeplink: Uri) {
        deeplinkLauncher.launch(Intent(Intent.ACTION_VIEW, providerLocationsDeeplink))
    }

    override fun openDeeplink(deeplink: Uri?) {
        deeplinkLauncher.launch(Intent(Intent.ACTION_VIEW, deeplink))
    }

    override fun setClearButtonVisible(isVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the field does not shift when it
        // toggles.
        clearButton.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops any items already in the menu before inflating this screen's own.
        menu.clear()
        inflater.inflate(MenuIds.provider_search, menu)
        val searchView = requireNotNull(menu.findItem(ResourceIds.action_search).actionView)
        clearButton = searchView.findViewById(ResourceIds.clear_button)
        clearButton.setOnClickListener {
            presenter.clearSearch()
        }
        searchInputView = searchView.findViewById(ResourceIds.search_input)
        searchInputView.setHint(StringIds.search_hint)
        // The Search and Done keys run an immediate search and return true to consume the action;
        // other actions return false and fall through to default handling.
        searchInputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                presenter.search(searchInputView.text.toString())
                hideKeyboard()
                true
            } else {
                false
            }
        }
        // Live typing goes through the presenter's length check, unlike the editor action above,
        // which searches at any length.
        searchInputView.addTextChangedListener(object : DebouncedTextWatcher() {
            override fun onDebouncedText(text: String) {
                presenter.onSearchInputChanged(text)
            }
        })
        focusSearchInput()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContactSupport(view)
    }

    override fun onActorSelected(actor: OviaActor) {
        // Checked first, so an expand link wins even if the actor also has type 5 or a
        // provider-locations link; an actor matching none of these goes to the base handling.
        if (actor.isDeepLinkContains("expand-search-results")) {
            presenter.openExpandedResults(actor)
        } else if (actor.actorType == 5 ||
            actor.isDeepLinkContains("provider-locations")
        ) {
            presenter.handleActor(actor)
        } else {
            super.onActorSelected(actor)
        }
    }

    override fun clearSearchInput() {
        searchInputView.setText(null)
    }

    override fun announceResultCount(numResults: Int) {
        // numResults both picks the plural form and fills it, e.g. 3 gives the plural text for 3,
        // which Phrase then puts into the results placeholder.
        val count = resources.getQuantityString(PluralIds.search_results, numResults, numResults)
        searchInputView.announceForAccessibility(
            Phrase.from(context, StringIds.search_results_announcement).put("results", count).format(),
        )
    }

    private fun setupContactSupport(rootView: View) {
        setContentLayout(LayoutIds.provider_search_content)
        // The support URL is the resource prefix with support appended; the link is registered
        // under contact_support and then applied to the message view.
        val supportText = resources.getString(StringIds.support_url_prefix) + "support"
        val messageTextView = rootView.findViewById<TextView>(ResourceIds.message)
        LinkifiedText.Factory.fromResource(messageTextView, StringIds.contact_support_message)
            .apply {
                addLink("contact_support", StringIds.contact_support, supportText)
                applyLinks()
            }
    }

    private fun hideKeyboard() {
        AppUtils.hideKeyboardFrom(activity, searchInputView)
    }

    private fun focusSearchInput() {
        searchInputView.requestFocus()
    }
}
