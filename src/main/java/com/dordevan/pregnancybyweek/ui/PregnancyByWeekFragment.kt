/*
 * Shows a list of pregnancy week articles and highlights the user's current week. onViewCreated
 * reads the current week from the injected preferences and asks the view model to load. The
 * composable screen then follows the view model's state: it shows a spinner while loading, an
 * error screen whose action reloads, or the article list once loading succeeds. In the list, the
 * row matching the current week is bold and is scrolled into view. Tapping a row opens its link in
 * a web view, or shows a snackbar when there is no link, and logs the tap either way.
 */
package com.dordevan.pregnancybyweek.ui

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.viewModels
import app.analytics.Analytics
import coverage.ErrorScreen
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.pregnancybyweek.viewmodel.ArticlesState
import com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModel
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.Article
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.utils.error.ErrorUtils
import javax.inject.Inject
import resources.R
import kotlinx.collections.immutable.toImmutableList
import snackbar.SnackbarHelper
import text.isNotNullOrEmpty
import app.browser.WebViewFragment
import kotlinx.collections.immutable.ImmutableList

class PregnancyByWeekFragment : InjectablePregnancyByWeekFragment() {

    @Inject
    lateinit var config: AppPreferences

    private val viewModel by viewModels<PregnancyByWeekViewModel>()
    /**
     * One-based week number, where 0 means no week: no row is then bold and no scroll happens. It
     * is a plain field rather than Compose state, so changing it does not recompose the list.
     */
    private var selectedWeek: Int = 0

    @Composable
    override fun ComposableContent() {
        PregnancyByWeekScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(getString(R.string.pregnancy_by_week_title))
        // The week is read before loading starts, so it is already set when the list first
        // composes.
        selectedWeek = config.getPregnancyCurrentWeek()
        // The error screen's retry action calls this same method.
        viewModel.loadPregnancyByWeek()
    }

    override fun getScreenName() = "PregnancyByWeekFragment"


    @Composable
    private fun PregnancyByWeekScreen() {
        val state by viewModel.state.collectAsState()
        // Empty and Loading both show the spinner.
        when (val data = state) {
            is UiState.Empty, UiState.Loading -> {
                ProgressIndicator()
            }

            is UiState.Error -> {
                ErrorScreen(
                    error = ErrorUtils.createErrorContent(
                        /* context = */ LocalContext.current
                    ),
                    onAction = { viewModel.loadPregnancyByWeek() }
                )
            }

            is UiState.Success<*> -> {
                val uiData = data.data
                // The Success type is star-projected, so its payload is type-checked. A payload
                // other than ArticlesState leaves the screen blank.
                if (uiData is ArticlesState) {
                    Content(articles = uiData.articles.toImmutableList())
                }
            }
        }

    }

    @Composable
    private fun Content(articles: ImmutableList<Article>) {
        val lazyListState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight(),
            state = lazyListState,
            contentPadding = WindowInsets.systemBars.asPaddingValues(),
        ) {
            // Rows are one-based against the week, so week 12 bolds the article at index 11.
            articles.forEachIndexed { index, article ->
                item {
                    ArticleItem(
                        article = article,
                        bold = (selectedWeek == index + 1),
                        onClick = { openArticle(article) }
                    )
                    HorizontalDivider(
                        thickness = ThemeDimens.dp3,
                        color = ThemeColors.color21
                    )
                }
            }
        }

        // Keyed on selectedWeek, so the scroll runs on the first composition and again only when
        // the key changes. For week 12 it scrolls to index 11.
        LaunchedEffect(key1 = selectedWeek) {
            if (selectedWeek != 0) {
                lazyListState.scrollToItem(selectedWeek - 1)
            }
        }
    }

    private fun openArticle(article: Article) {
        // Articles with no link show a snackbar instead of opening the web view.
        if (article.url.isNotNullOrEmpty()) {
            requireActivity().startActivity(
                WebViewFragment.createIntent(
                    activity,
                    article.url,
                    article.text,
                    true
                )
            )
        } else {
            SnackbarHelper.make(view, getString(R.string.article_link_unavailable), 1).show()
        }
        // The tap is logged whether or not the article had a link, with its id sent as a string.
        Analytics.logEventWithProperty(
            "ArticleListTapped",
            "itemId",
            article.id.toString()
        )
    }

    companion object
}
