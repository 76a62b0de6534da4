/*
 * Searches employers by name and returns the chosen one to the calling activity. Text in the
 * toolbar search field is debounced, and a search runs once it has two or more characters or when
 * the keyboard's search or done action is pressed. performSearch trims the query, calls the REST
 * service inside runNetworkRequest, and fills the adapter. A Compose empty-state view covers the
 * root layout until showProgress removes it. The field's listeners are attached in
 * onCreateOptionsMenu, so searching only works once the menu is created.
 */
package com.dordevan.healthplan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.StringRes2
import com.britezo.ovia.theme.AppTheme
import app.analytics.Analytics
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.healthplan.data.model.Employer
import com.britezo.ovia.data.model.SearchResult
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.fragment.SearchResultsAdapter
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.DebouncedTextWatcher
import com.britezo.ovia.utils.error.ErrorUtils
import timber.log.Timber
import app.ui.AnimatedViewHolder
import kotlin.coroutines.CoroutineContext

class SearchEmployerFragment : SearchEmployerFragmentBase<Employer>(),
    TextView.OnEditorActionListener, NetworkingDelegate {

    /**
     * Uses the lifecycleScope context, which androidx cancels when the fragment's lifecycle is
     * destroyed.
     */
    override val coroutineContext: CoroutineContext = lifecycleScope.coroutineContext

    private val watcher: DebouncedTextWatcher =
        object : DebouncedTextWatcher() {
            override fun onDebouncedText(text: String) {
                // Example: "a" shows the clear button but doesn't search, "ab" searches, and ""
                // hides the button with INVISIBLE, so it keeps its space in the layout.
                if (text.isNotEmpty()) {
                    clearButton.visibility = View.VISIBLE

                    // The length check uses the untrimmed text, so " a" passes here even though
                    // performSearch then sends the one-character query "a".
                    if (text.length >= 2) {
                        performSearch()
                    }
                } else {
                    clearButton.visibility = View.INVISIBLE
                }

            }
        }

    /**
     * Assigned in onViewCreated, and showProgress reads it, so showProgress must not run before
     * then.
     */
    private lateinit var emptyView: ComposeView

    /**
     * Not assigned in this class; it must be set before the first search, or the property access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var restService: OviaRestService

    @Composable
    private fun EmptySearchView() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(id = DrawableRes.emptySearchIcon),
                contentDescription = null,
                modifier = Modifier.size(58.dp),
                tint = ThemeColors.emptyStateColor
            )
            Text(
                text = stringResource(StringRes2.emptySearchMessage),
                modifier = Modifier.padding(top = ThemeDimens.emptyStateSpacing),
                color = ThemeColors.emptyStateColor,
                fontWeight = FontWeight.Bold,
                fontSize = ThemeDimens.emptyStateFontSize
            )
        }
    }

    private fun performSearch() {
        // Trimming removes spaces and control characters at both ends, so "  acme \n" becomes
        // "acme" and a blank query returns with no request and no event.
        query = searchField.text.toString().trim { it <= ' ' }
        if (query.isEmpty()) return

        runNetworkRequest {
            val searchResp =
                restService.performSearchForEmployers(query)

            // query is read again after the response arrives, so it holds the value from the
            // most recent performSearch call.
            if (!query.isNullOrEmpty()) {
                // orEmpty turns a null response or null list into an empty list, which clears
                // earlier results instead of failing.
                adapter.replaceResults(searchResp?.employers.orEmpty(), query)
                Analytics.logEventWithProperty(
                    "EmployerSearchResultsShown",
                    "searchTerm",
                    query
                )
            }
            recyclerView.scrollToPosition(0)
            // A null response counts as no results and shows the no-results state.
            if (!searchResp?.employers.isNullOrEmpty()) showContent() else showNoResults()
        }
        // Logged for every non-empty query, whatever the response turns out to be.
        Analytics.logEventWithProperty(
            "EmployerSearch",
            "searchTerm",
            query
        )
    }


    override fun getScreenName(): String {
        return "SearchEmployerFragment"
    }

    override fun onNetworkError(e: Exception) {
        // Showing content first ends the loading state before the error dialog appears.
        showContent()
        Timber.d(e)
        CrashReporter.report(e)
        ErrorUtils.showErrorDialog(context, childFragmentManager)
    }

    // The fragment itself receives result clicks, not the passed listener.
    override fun createAdapter(listener: SearchResultsAdapter.SearchResultListener): SearchResultsAdapter {
        return object : SearchResultsAdapter(activity, this) {
            /**
             * Result rows use the search result item layout and the shared SearchResultViewHolder,
             * which receives the fragment as its listener.
             */
            override fun getItemLayoutId(): Int = LayoutIds.searchResultItem

            override fun createViewHolder(
                contentView: View,
                listener: SearchResultsAdapter.SearchResultListener
            ): AnimatedViewHolder {
                return SearchResultsAdapter.SearchResultViewHolder(contentView, listener)
            }
        }
    }

    override fun onResultSelected(searchResult: SearchResult) {
        // A custom result always sends id 1, whatever its own id, so a custom entry with id 57
        // returns 1 while a normal one with id 57 returns 57.
        val employerId = if (searchResult.isCustomResult) 1 else searchResult.id
        val intent = Intent()
        intent.putExtra("keyEmployerId", employerId)
        intent.putExtra("keyEmployerName", searchResult.name)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun showProgress() {
        super.showProgress()
        val view = view
        // Only a RelativeLayout root can have emptyView removed; once it is gone, calling
        // removeView again does nothing.
        if (view is RelativeLayout) {
            view.removeView(emptyView)
        }
    }

    override fun setLoading(enabled: Boolean) {
        // setLoading(false) leads to showProgress, and setLoading(true) does nothing.
        if (!enabled) showProgress()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        searchField.setOnEditorActionListener(this)
        searchField.addTextChangedListener(watcher)
        searchField.setHint(StringRes2.searchEmployerHint)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search and done actions are consumed; any other action returns false, so the
        // default handling still runs.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboardFrom(activity, searchField)
            performSearch()
            true
        } else false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list stays hidden until the first response calls showContent or showNoResults.
        recyclerView.visibility = View.INVISIBLE

        // An unchecked cast: a root that is not a RelativeLayout throws ClassCastException here,
        // whereas showProgress checks the type first.
        val rootView = view as RelativeLayout
        emptyView =
            ComposeView(rootView.context).apply {
                // Disposes the composition when the view tree's lifecycle is destroyed, so the
                // empty view doesn't outlive the fragment's view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    AppTheme {
                        EmptySearchView()
                    }
                }
            }

        // -1 is MATCH_PARENT for both width and height, so the empty view covers the whole root
        // layout.
        val layoutParams = RelativeLayout.LayoutParams(-1, -1)
        rootView.addView(
            emptyView, layoutParams
        )
    }
}
