/*
 * Builds ArticlesViewModel over a real ArticlesRepository and REST service pointed at the
 * StandInApp back-end, with the linked slug passed through SavedStateHandle. loaded waits until
 * the state settles on either Success or Error, so the same helper serves both the category
 * listing and the unreachable-server case.
 */
package com.dordevan.articles.viewmodel

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.britezo.ovia.viewmodel.UiState
import com.dordevan.articles.model.enums.ArticleListItemType.CATEGORY
import com.dordevan.articles.model.enums.ArticleListItemType.EXPAND_COLLAPSE_ALL
import com.dordevan.articles.model.enums.ArticleListItemType.SEE_ALL
import com.dordevan.articles.remote.ArticleRestService
import com.dordevan.articles.remote.ArticlesRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandInApp

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ArticlesViewModelTest {
    private val app = StandInApp(ApplicationProvider.getApplicationContext<Application>())
    private val repository = ArticlesRepository(ArticleRestService(app.retrofit))

    @After
    fun stop() = app.stop()

    private fun loaded(vararg args: Pair<String, Any?>) = ArticlesViewModel(repository, SavedStateHandle(mapOf(*args))).apply {
        app.idleUntil { state.value is UiState.Success<*> || state.value is UiState.Error }
    }

    @Test
    fun categoriesFromTheServerListInOrderWithTheLinkedOneOpened() {
        val viewModel = loaded("slug" to "pregnancy")
        val rows = ((viewModel.state.value as UiState.Success<*>).data as ArticleCategoriesState).categories
        // The list starts with one expand/collapse-all row, then has a category row followed by
        // its see-all row for each category, in server order.
        assertEquals(listOf(EXPAND_COLLAPSE_ALL, CATEGORY, SEE_ALL, CATEGORY, SEE_ALL), rows.map { it.type })
        assertEquals(listOf("", "Fertility", "Fertility", "Pregnancy", "Pregnancy"), rows.map { it.name })
        // The pair's second value is 3, the index of the Pregnancy category row, the one the slug
        // names.
        assertEquals(true to 3, viewModel.getSelectedCategory().value)
        // Only rows 3 and 4, the Pregnancy category and its see-all row, start uncollapsed
        // (false).
        assertEquals(listOf(true, true, true, false, false), viewModel.getCollapsedStates().value)

        viewModel.toggleSection(1)
        // Toggling index 1 clears the flags of Fertility's two rows, while Pregnancy's stay false,
        // so opening one category does not collapse another; index 0 stays true.
        assertEquals(listOf(true, false, false, false, false), viewModel.getCollapsedStates().value)
    }

    @Test
    fun anUnreachableServerShowsTheErrorState() {
        app.stop()
        assertTrue(loaded().state.value is UiState.Error)
    }
}
