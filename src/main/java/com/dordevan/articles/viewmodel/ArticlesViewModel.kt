/*
 * Loads article categories from the repository and flattens them into one list of rows for the UI,
 * publishing it through the inherited mutable state as success or error. A second flow keeps one
 * Boolean per row, in the same order as the rows. toggleSection flips these Booleans for every row
 * of a category, and setAllCollapsed overwrites them all. Loading starts at construction; once
 * rows exist, a slug saved in the SavedStateHandle picks a row, flips its category and is reported
 * through the selected-category flow.
 */
package com.dordevan.articles.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.articles.list.ArticleListItem
import com.dordevan.articles.model.enums.ArticleListItemType
import com.dordevan.articles.remote.ArticlesRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ArticlesViewModel(
    private val repository: ArticlesRepository,
    private val savedStateHandle: SavedStateHandle,
) : AbstractViewModel() {

    /**
     * Resets the selection state.
     */
    fun resetSelection() {
        // Restores the starting value, false to -1, which means no row is selected.
        selectedCategory.value = false to -1
    }

    private lateinit var list: MutableList<ArticleListItem>

    // True/false expanded/collapsed.
    private val collapsedStates = MutableStateFlow<List<Boolean>>(emptyList())
    fun getCollapsedStates(): StateFlow<List<Boolean>> = collapsedStates

    // Selected category.
    // Whether a category was preselected from the saved "slug", and its index in the list.
    private val selectedCategory = MutableStateFlow(false to -1)
    fun getSelectedCategory(): StateFlow<Pair<Boolean?, Int>> = selectedCategory

    init {
        loadArticleCategories()
    }

    fun loadArticleCategories() {
        // This is assigned before the coroutine launches, so the lateinit property is set as soon
        // as init returns; toggleSection then sees an empty list instead of throwing before data
        // arrives.
        list = mutableListOf()
        viewModelScope.launch {
            safeNetworkCall(
                call = {
                    repository.getArticleCategories().apply {
                        if (hasError.not()) {
                            // Row layout: one EXPAND_COLLAPSE_ALL row, then for each category
                            // sorted by order a CATEGORY row, a SEE_ALL row and its subcategories
                            // sorted by order. Subcategory rows copy the parent's order, so all
                            // rows of a category share one value; a category with order 2 and
                            // three children adds five rows with order 2.
                            list.add(ArticleListItem(type = ArticleListItemType.EXPAND_COLLAPSE_ALL))

                            // Parent
                            data.sortedWith { o1, o2 -> compareValues(o1.order, o2.order) }.forEach { category ->

                                // Parent
                                list.add(
                                    ArticleListItem(
                                        type = ArticleListItemType.CATEGORY,
                                        name = category.text,
                                        order = category.order,
                                        slug = category.slug,
                                        url = category.url
                                    )
                                )

                                // Category Articles
                                list.add(
                                    ArticleListItem(
                                        type = ArticleListItemType.SEE_ALL,
                                        name = category.text,
                                        order = category.order,
                                        slug = category.slug,
                                        url = category.url
                                    )
                                )

                                // Subcategories
                                category.children.sortedWith { child1, child2 -> compareValues(child1.order, child2.order) }.let { subcategories ->
                                    subcategories.forEach { subcategory ->
                                        list.add(
                                            ArticleListItem(
                                                type = ArticleListItemType.SUBCATEGORY,
                                                name = subcategory.text,
                                                order = category.order,
                                                slug = subcategory.slug,
                                                url = subcategory.url
                                            )
                                        )
                                    }
                                }
                            }
                            // The rows are copied into a persistent list for the UI.
                            // collapsedStates is then built from the same list, one entry per row,
                            // every entry starting as true.
                            mutableState.value = UiState.Success(ArticleCategoriesState(categories = list.toPersistentList()))

                            // Initial collapsed states.
                            collapsedStates.value = list.map { true }.toMutableList()

                            // Selected category.
                            if (savedStateHandle.contains("slug")) {
                                val slug: String? = savedStateHandle["slug"]
                                // indexOfFirst returns the first row with that slug, so a category
                                // slug matches its CATEGORY row ahead of SEE_ALL; -1 means no
                                // match and the selection stays unchanged.
                                val selectedIndex = list.indexOfFirst { it.slug == slug }
                                if (selectedIndex != -1) {
                                    // This flips every row sharing the selected row's order, so a
                                    // preselected subcategory toggles its whole category.
                                    toggleSection(list[selectedIndex].order)
                                    selectedCategory.value = true to selectedIndex
                                }
                            }
                        } else if (hasError) {
                            // Publishes the repository's error instead of the list;
                            // collapsedStates and the selection keep their previous values.
                            mutableState.value = UiState.Error(restError!!)
                        }
                    }
                }
            )
        }
    }

    fun toggleSection(section: Int) {
        list.indices.forEach {
            if (list[it].order == section) {
                // Each matching row makes a fresh copy of the list, so the StateFlow gets a new
                // instance for each flipped entry; rows with other orders keep their value.
                collapsedStates.value = collapsedStates.value.toMutableList().apply { this[it] = !this[it] }
            }
        }
    }

    fun setAllCollapsed(collapsed: Boolean) {
        // Every entry gets the inverse of collapsed, so setAllCollapsed(true) stores false in all
        // rows, including the EXPAND_COLLAPSE_ALL row.
        collapsedStates.value = collapsedStates.value.map { collapsed != true }
    }
}
