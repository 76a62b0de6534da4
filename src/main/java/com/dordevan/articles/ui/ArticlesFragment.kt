/*
 * Shows article categories as a two-column grid that the user can expand and collapse, and opens
 * an article link when one is tapped. ArticlesScreen reads the view model's UI state and shows a
 * spinner, an error screen with retry, or CategoryList. CategoryList combines the item list with
 * the view model's collapsed flags, which share its indices, to decide which rows to emit. Taps go
 * back to the view model (toggle, collapse all, reset selection) or to navigateToCategory, which
 * opens a web view or shows a snackbar. The fragment view hosts the Compose tree, and the activity
 * gets a menu with a search action.
 */
package com.dordevan.articles.ui

import app.analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.fragment.compose.content
import app.articles.list.ArticleListItem
import com.google.android.material.snackbar.Snackbar
import com.dordevan.articles.R
import com.dordevan.articles.model.enums.ArticleListItemType
import com.dordevan.articles.viewmodel.ArticleCategoriesState
import com.dordevan.articles.viewmodel.ArticlesViewModel
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.accentIconTint
import com.dordevan.branding.theme.categoryEndPadding
import com.dordevan.branding.theme.categoryStartPadding
import com.dordevan.branding.theme.categoryVerticalPadding
import com.dordevan.branding.theme.cornerRadius
import com.dordevan.branding.theme.emphasized
import com.dordevan.branding.theme.extensions.fullSpanItem
import com.dordevan.branding.theme.gridPadding
import com.dordevan.branding.theme.itemSpacing
import com.dordevan.branding.theme.subcategoryVerticalPadding
import com.dordevan.branding.theme.views.ExpandableBox
import com.dordevan.branding.theme.views.ProgressIndicator
import com.dordevan.branding.theme.views.Surface2BoxWithRipple
import com.dordevan.branding.theme.views.plusToMinusCrossFade
import com.britezo.ovia.application.BaseApplication
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.viewmodel.UiState
import com.squareup.phrase.Phrase
import com.britezo.ovia.utils.error.ErrorUtils
import coverage.ErrorScreen
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.launch
import navigation.MainRoute
import snackbar.SnackbarHelper
import com.britezo.ovia.theme.AppTheme
import app.browser.WebViewFragment

class ArticlesFragment : ArticlesHiltFragment() {

    companion object {
        /**
         * Stores the slug under the "slug" key, which parseArgs reads back, so the two keys must
         * stay identical.
         */
        fun createArguments(slug: String): Bundle {
            val bundle = Bundle()
            bundle.putString("slug", slug)
            return bundle
        }

        /**
         * A null bundle or a missing key gives a route with a null slug rather than failing.
         */
        fun parseArgs(args: Bundle?): MainRoute.Articles = MainRoute.Articles(args?.getString("slug"))
    }

    override fun getScreenName(): String = "ArticlesFragment"

    /**
     * Fragment-scoped view model, so the category and collapse state outlive recomposition but not
     * the fragment.
     */
    private val viewModel by viewModels<ArticlesViewModel>()

    @Composable
    override fun ComposableContent() {
        ArticlesScreen(viewModel)
    }

    @Composable
    private fun ArticlesScreen(model: ArticlesViewModel) {
        // Reading .value here subscribes the composable to the flow, so each new state recomposes
        // the screen.
        val stateValue = model.uiState.collectAsState().value

        when (stateValue) {
            is UiState.Success<*> -> {
                val state = stateValue.data

                // A success whose data is not ArticleCategoriesState falls through and draws
                // nothing.
                if (state is ArticleCategoriesState) {
                    state.categories.let { content ->
                        CategoryList(viewModel = model, list = content)
                    }
                }
            }
            is UiState.Error -> {
                val errorModel = ErrorUtils.createErrorContent(LocalContext.current)
                // Retry asks the view model to reload, which is expected to push a new state into
                // uiState.
                ErrorScreen(errorModel, onAction = { model.loadArticleCategories() })
            }
            else -> {
                // Covers every state other than success and error, such as loading.
                ProgressIndicator()
            }
        }
    }

    @Composable
    private fun Category(name: String, slug: String, expanded: Boolean, onClick: () -> Unit) {
        ExpandableBox(
            modifier = Modifier
                .padding(vertical = itemSpacing)
                .background(BrandedTheme.colors.surface2, RoundedCornerShape(cornerRadius)),
            isCollapsed = expanded,
            onClick = {
                onClick()
                if (expanded) {
                    // Logged only when the flag is true, so only taps on a closed category are
                    // tracked, with its slug as the ID.
                    Analytics.logEventWithProperty("ArticleCategoryTapped", "categoryID", slug)
                }
            },
            padding = PaddingValues(
                categoryStartPadding,
                categoryVerticalPadding,
                categoryEndPadding,
                categoryVerticalPadding,
            ),
            backgroundColor = BrandedTheme.colors.surface3,
        ) {
            Text(
                text = name,
                style = BrandedTheme.typography.headline.emphasized(),
            )

            // Uses the same flag as the box so the plus/minus icon stays in step with the open or
            // closed state.
            plusToMinusCrossFade(
                iconTint = BrandedTheme.colors.iconSecondary,
                modifier = Modifier.align(Alignment.CenterEnd),
                isCollapsed = expanded,
            )
        }
    }

    @Composable
    private fun CategoryList(viewModel: ArticlesViewModel, list: ImmutableList<ArticleListItem>) {
        // A pair in which first says whether a scroll is pending and second is the grid position
        // to scroll to.
        val scrollToItem by viewModel.getSelectedCategory().collectAsState()
        // Indexed in parallel with list, so it must have at least as many entries as list or the
        // lookups below throw.
        val collapsedStates by viewModel.getCollapsedStates().collectAsState()
        // True when no entry is false, which includes an empty list; for example, [true, true,
        // false] gives false.
        val expanded = !collapsedStates.contains(false)
        val listState = rememberLazyGridState()
        val coroutineScope = rememberCoroutineScope()

        // Two fixed columns: subcategories fill single cells, so two sit side by side, while all
        // other rows span the width.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = listState,
            contentPadding = PaddingValues(
                gridPadding,
                gridPadding,
                gridPadding,
                categoryEndPadding + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding(),
            ),
            horizontalArrangement = Arrangement.spacedBy(itemSpacing),
        ) {
            list.forEachIndexed { index, listItem ->
                when (listItem.type) {
                    ArticleListItemType.EXPAND_COLLAPSE_ALL -> {
                        fullSpanItem {
                            // The header row takes the aggregate flag computed above, not a
                            // per-section one.
                            ExpandCollapseAll(viewModel, expanded)
                        }
                    }
                    ArticleListItemType.CATEGORY -> {
                        fullSpanItem {
                            Category(
                                name = listItem.name,
                                slug = listItem.slug,
                                expanded = collapsedStates[index],
                                onClick = { viewModel.toggleSection(listItem.order) },
                            )
                        }
                    }
                    ArticleListItemType.SUBCATEGORY -> {
                        // Subcategories of a closed section emit nothing, so they leave no empty
                        // cells in the grid.
                        if (collapsedStates[index].not()) {
                            item {
                                SubCategory(listItem)
                            }

                            // Closes a run of subcategories with a full-width gap
                            if (list.getOrNull(index + 1)?.type != ArticleListItemType.SUBCATEGORY) {
                                fullSpanItem {
                                    Spacer(modifier = Modifier.height(itemSpacing))
                                }
                            }
                        }
                    }
                    ArticleListItemType.SEE_ALL -> {
                        // The "see all" row follows the same collapsed flag as its section's
                        // subcategories.
                        if (collapsedStates[index].not()) {
                            fullSpanItem {
                                SeeAllText(listItem)
                            }
                        }
                    }
                }
            }

            // Scrolls to the newly selected category, then clears the selection
            if (scrollToItem.first == true) {
                // Runs in the remembered composition scope, so the scroll is cancelled if the grid
                // leaves the composition.
                coroutineScope.launch {
                    listState.scrollToItem(scrollToItem.second)
                    // Clearing the selection after the scroll turns first back off, so later
                    // rebuilds of the grid do not scroll again.
                    viewModel.resetSelection()
                }
            }
        }
    }

    @Composable
    private fun ExpandCollapseAll(model: ArticlesViewModel, expanded: Boolean) {
        // Fades the label between its two texts over 200 ms whenever the aggregate flag changes.
        Crossfade(
            targetState = expanded,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClickLabel = stringResource(
                        if (expanded) {
                            R.string.expand_all_label
                        } else {
                            R.string.collapse_all_label
                        },
                    ),
                    role = Role.Button,
                    onClick = { model.setAllCollapsed(expanded) },
                )
                .padding(vertical = itemSpacing),
            animationSpec = tween(200),
        ) { isExpanded ->
            Text(
                text = stringResource(
                    if (isExpanded) {
                        R.string.expand_all_label
                    } else {
                        R.string.collapse_all_label
                    },
                ),
            )
        }
    }

    @Composable
    private fun SubCategory(category: ArticleListItem) {
        Surface2BoxWithRipple(
            onClick = { navigateToCategory(category) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = subcategoryVerticalPadding)
                .aspectRatio(1.52f),
            shape = RoundedCornerShape(cornerRadius),
            contentDescription = stringResource(id = R.string.article_cd),
            role = Role.Button,
            alignment = Alignment.Center,
        ) {
            Text(
                text = category.name,
                modifier = Modifier.padding(itemSpacing),
                textAlign = TextAlign.Center,
                style = BrandedTheme.typography.body.emphasized(),
            )
        }
    }

    @Composable
    private fun SeeAllText(category: ArticleListItem) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClickLabel = stringResource(R.string.article_cd),
                    role = Role.Button,
                    onClick = { navigateToCategory(category) },
                )
                .clearAndSetSemantics {
                    // clearAndSetSemantics replaces the icon's and text's semantics with this
                    // single description, so a screen reader announces the row once. Phrase
                    // requires the string resource to contain a category key for put to succeed.
                    contentDescription = Phrase.from(requireContext(), R.string.see_all_category_cd)
                        .put("category", category.name).format().toString()
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.see_all_arrow),
                contentDescription = null,
                tint = accentIconTint,
            )
            Text(
                text = Phrase.from(requireContext(), R.string.see_all_category_label)
                    .put("category", category.name).format().toString(),
                modifier = Modifier.padding(itemSpacing),
                style = BrandedTheme.typography.body,
            )
        }
    }

    private fun navigateToCategory(category: ArticleListItem) {
        // An empty URL cannot be opened, so the user gets a snackbar instead of a web view.
        if (category.url.isNotEmpty()) {
            requireActivity().startActivity(
                WebViewFragment.createIntent(
                    requireActivity(),
                    category.url,
                    category.name,
                    true,
                ),
            )
        } else {
            // Uses the fragment's root view as the snackbar anchor.
            SnackbarHelper
                .make(
                    view,
                    getString(R.string.invalid_link_label),
                    Snackbar.LENGTH_LONG,
                )
                .show()
        }

        // Runs after either branch, so the tap is logged even when the link was invalid.
        Analytics.logEventWithProperty("ArticleListTapped", "itemId", category.slug)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView = content {
        // AppTheme reads the app's branding on each composition, so the theme follows its current
        // value.
        AppTheme {
            ComposableContent()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title is set on the host activity, so it applies while this fragment's view exists.
        requireActivity().setTitle(R.string.articles_title)

        // Passing viewLifecycleOwner removes the provider when the view is destroyed, so a
        // recreated view does not add a second search item.
        requireActivity().addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    // Add menu items here
                    menuInflater.inflate(R.menu.menu_articles, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    // Handle the menu selection
                    return when (menuItem.itemId) {
                        R.id.action_search -> {
                            // Opens the search screen in a generic holder activity identified by
                            // the fragment name string.
                            BaseFragmentHolderActivity.launch(
                                requireContext(),
                                "OviaArticleSearchFragment",
                            )
                            // Returning true marks the item as handled; other IDs return false so
                            // other menu providers can handle them.
                            true
                        }
                        else -> false
                    }
                }
            },
            viewLifecycleOwner,
        )
    }
}
