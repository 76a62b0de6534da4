/*
 * Shows the pregnancy weeks as a scrolling Compose list inside a fragment, bolding and scrolling
 * to the user's current week. onViewCreated reads the current week from preferences and asks the
 * view model to load. InTheWombScreen collects the view model's state and shows an error screen
 * with retry, a progress indicator, or the list. Tapping a row logs analytics and, for week data,
 * starts the viewer activity. currentWeek is a plain field, not Compose state, so changing it does
 * not by itself recompose the list.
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
import com.dordevan.pregnancybyweek.data.model.InTheWombData
import com.dordevan.pregnancybyweek.viewmodel.InTheWombState
import com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModel
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.data.model.Article
import com.britezo.ovia.viewmodel.UiState
import dagger.hilt.android.AndroidEntryPoint
import com.britezo.ovia.utils.error.ErrorUtils
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import resources.ScreenTitles

/**
 * List of pregnancy weeks.
 * On tap open [InTheWombViewerActivity].
 */
@AndroidEntryPoint
class InTheWombWeeksListFragment : InjectableWeeksListFragment() {

    @Inject
    lateinit var config: AppPreferences

    private val viewModel: PregnancyByWeekViewModel by viewModels()

    /**
     * One-based week number; 0 means no week is known, so no row is bolded and no scroll happens.
     */
    private var currentWeek = 0

    override fun getScreenName(): String {
        return "InTheWomb"
    }

    @Composable
    override fun ComposableContent() {
        InTheWombScreen()
    }

    @Composable
    private fun Content(items: ImmutableList<Article>) {
        val lazyListState = rememberLazyListState()
        val insets = WindowInsets.systemBars.asPaddingValues()
        LazyColumn(
            modifier = Modifier.fillMaxHeight(),
            state = lazyListState,
            contentPadding = insets,
        ) {
            items.forEachIndexed { index, article ->
                item {
                    // Rows are zero-based while weeks are one-based, so week 5 bolds the row at
                    // index 4.
                    val isSelected = currentWeek == index + 1
                    ArticleItem(
                        article = article,
                        bold = isSelected,
                        onClick = {
                            openArticle(article, index)
                        }
                    )
                    HorizontalDivider(
                        thickness = ThemeDimens.dp3,
                        color = ThemeColors.color21,
                    )
                }
            }
        }
        // Scroll to the current pregnancy week, if one is known
        LaunchedEffect(currentWeek) {
            // Without this guard, week 0 would request index -1.
            if (currentWeek != 0) {
                lazyListState.scrollToItem(currentWeek - 1)
            }
        }
    }

    @Composable
    private fun InTheWombScreen() {
        val state by viewModel.state.collectAsState()
        // Binding the state to a local value lets the when smart-cast it so its data can be read.
        when (val uiState = state) {
            is UiState.Error -> ErrorScreen(
                error = ErrorUtils.createErrorContent(LocalContext.current),
                onAction = { viewModel.loadInTheWomb() }
            )

            is UiState.Empty, UiState.Loading -> ProgressIndicator()
            is UiState.Success<*> -> when (val data = uiState.data) {
                is InTheWombState -> Content(data.items.toImmutableList())
            }
        }
    }

    /**
     * position is the row index, so the logged week is position + 1. The generic tap event below
     * is logged for every article, including ones that are not InTheWombData and open nothing.
     */
    private fun openArticle(article: Article, position: Int) {
        (article as? InTheWombData)?.let {
            Analytics.logEventWithProperty(WEEK_LIST_ITEM_TAPPED, "week", "${position + 1}")
            startActivity(
                InTheWombViewerActivity.createDataIntent(requireActivity(), it)
            )
        }
        Analytics.logEventWithProperty("ArticleListTapped", "itemId", "${article.id}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.title = getString(ScreenTitles.inTheWombTitle)
        // Read before loadInTheWomb, so the value is already set when the loaded list composes.
        currentWeek = config.pregnancyCurrentWeek
        viewModel.loadInTheWomb()
    }

    companion object {
        private const val WEEK_LIST_ITEM_TAPPED = "ITWListItemTapped"
    }
}
