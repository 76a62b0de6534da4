/*
 * Provides a top app bar scaffold whose centered title can be swapped for a search text field,
 * with the page content placed below the bar. SearchScaffold owns the only state, the query text
 * and whether the field is shown. SearchActions draws the toggle button that changes that state,
 * and SearchField reports each edit back up. Every query change is forwarded to the caller's
 * onSearchAction. When showingDetails is true, the button is removed and the field is hidden, but
 * the query is kept so the field can come back.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.Crossfade
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.dordevan.branding.theme.AppBarHeight
import com.dordevan.branding.theme.BorderWidth
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.LabelColor
import com.dordevan.branding.theme.extensions.bottomBorder
import resources.R

/**
 * Callers should expect onSearchAction with an empty string whenever the button is tapped, not
 * only when the user types.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class, ExperimentalAnimationApi::class)
@Composable
fun SearchScaffold(
    screenTitle: String,
    modifier: Modifier = Modifier,
    showingDetails: Boolean = false,
    onBackClicked: (() -> Unit)? = null,
    onSearchAction: ((String) -> Unit?)? = null,
    content: @Composable () -> Unit
) {

    // This is held here rather than in SearchField so it survives while the field is hidden by
    // showingDetails.
    var searchQuery by remember { mutableStateOf("") }
    var searchFieldVisible by remember { mutableStateOf(false) }

    /**
     * Hide the search field while details are shown, show it again when a query is pending
     **/
    LaunchedEffect(showingDetails) {
        // This runs only when showingDetails changes. For example, if the query is "ab" when
        // details open, the field hides; when details close, the length of 2 brings it back with
        // "ab" still in it.
        if (showingDetails) {
            searchFieldVisible = false
        } else if (searchQuery.length > 0) {
            searchFieldVisible = true
        }
    }

    // With testTagsAsResourceId, testTags below this node, such as "search_bar", are exposed as
    // resource ids to UI automation tools that read the view hierarchy.
    val scaffoldModifier = modifier.semantics {
        testTagsAsResourceId = true
    }

    Scaffold(
        modifier = scaffoldModifier,
        topBar = {
            CenterAlignedTopAppBar(
                modifier = Modifier.bottomBorder(BorderWidth, BrandedTheme.colors.appBarDivider),
                expandedHeight = AppBarHeight,
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = BrandedTheme.colors.appBarBackground,
                    navigationIconContentColor = BrandedTheme.colors.appBarIcon,
                    actionIconContentColor = BrandedTheme.colors.appBarIcon,
                ),
                title = {
                    Crossfade(
                        targetState = searchFieldVisible,
                    ) { isVisible ->
                        if (isVisible) {
                            // Each time the Crossfade shows this branch, SearchField enters a
                            // fresh composition, so its remembered focus flag starts over and it
                            // takes focus again.
                            SearchField(
                                query = searchQuery,
                                onQueryChange = { newQuery ->
                                    searchQuery = newQuery
                                    onSearchAction?.invoke(newQuery)
                                }
                            )
                        } else {
                            // The Box matches the bar height and fills the width so the title
                            // stays centered in the same space the text field would occupy.
                            Box(
                                modifier = Modifier
                                    .height(AppBarHeight)
                                    .fillMaxWidth(),
                                contentAlignment = Alignment.Center
                            ) {
                                TopBarTitle(screenTitle)
                            }
                        }
                    }
                },
                navigationIcon = {
                    TopBarNavigationIcon(onBackClicked)
                },
                actions = {
                    if (!showingDetails) {
                        // This is the only path that toggles the field or clears the query, and it
                        // is hidden while details are shown.
                        SearchActions(
                            isSearchVisible = searchFieldVisible,
                            onSearchAction = {
                                if (!searchFieldVisible) {
                                    // Tracing the taps: a first tap shows the field. A tap while
                                    // text is present keeps the field and clears the text. A tap
                                    // on an empty field hides it. So closing a filled search takes
                                    // two taps.
                                    searchFieldVisible = true
                                } else {
                                    if (searchQuery.isEmpty()) {
                                        searchFieldVisible = false
                                    }
                                }
                                searchQuery = ""
                                onSearchAction?.invoke(searchQuery)
                            }
                        )
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding()),
            contentAlignment = Alignment.TopCenter
        ) {
            // The Box applies only the top inset from the Scaffold, so bottom padding values are
            // not applied to content.
            content()
        }
    }
}


/**
 * The query is hoisted, so the field shows only what the parent passes back through onQueryChange.
 * If that callback is null, typing has no visible effect.
 */
@Composable
private fun SearchField(
    query: String,
    onQueryChange: ((String) -> Unit)?
) {
    // requestFocus needs the requester to be attached to a placed node, which is why the request
    // is made in onPlaced rather than directly during composition.
    val focusRequester = remember { FocusRequester() }
    // onPlaced can fire on every re-layout. This flag limits focus to the first placement, so the
    // field does not steal focus back after the user moves away.
    var focusRequested by remember { mutableStateOf(false) }

    // Transparent handle and highlight colors keep text selection from drawing visible marks
    // inside the bar.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = Color.Transparent,
            backgroundColor = Color.Transparent
        )
    ) {
        TextField(
            value = query,
            onValueChange = { value -> onQueryChange?.invoke(value) },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onPlaced {
                    if (!focusRequested) {
                        focusRequester.requestFocus()
                        focusRequested = true
                    }
                }
                .background(color = BrandedTheme.colors.appBarBackground),
            textStyle = BrandedTheme.oldTypography.bodyBase.default,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = BrandedTheme.colors.appBarBackground,
                unfocusedContainerColor = BrandedTheme.colors.appBarBackground,
                cursorColor = BrandedTheme.colors.cursor,
                focusedIndicatorColor = Color.Transparent,
                focusedLabelColor = LabelColor,
            ),
            placeholder = {
                Text(
                    text = stringResource(id = R.string.enter_search_text),
                    modifier = Modifier.testTag("search_bar"),
                    style = BrandedTheme.oldTypography.bodySmall.default
                )
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search),
                    contentDescription = stringResource(id = R.string.content_description_icon_search)
                )
            },
            singleLine = true
        )
    }
}

/**
 * The icon only reflects isSearchVisible. All behavior of the button lives in the onSearchAction
 * lambda that the caller passes in.
 */
@Composable
private fun RowScope.SearchActions(
    isSearchVisible: Boolean,
    onSearchAction: () -> Unit
) {
    // Resources are captured here because the semantics block below is not a composable and cannot
    // call stringResource.
    val resources = LocalResources.current

    IconButton(
        modifier = Modifier.align(Alignment.CenterVertically),
        onClick = onSearchAction
    ) {
        // The crossfade between the clear and search icons follows the same visibility flag as the
        // title crossfade, so both animate together.
        Crossfade(targetState = isSearchVisible) { visible ->
            Box(contentAlignment = Alignment.Center, modifier = Modifier.fillMaxSize()) {
                if (visible) {
                    Icon(
                        painter = painterResource(R.drawable.ic_search_clear),
                        contentDescription = null,
                        modifier = Modifier.semantics {
                            // The label is set through semantics rather than the Icon's
                            // contentDescription, which is null. Screen readers read "clear" while
                            // the field is open and "search" while it is closed.
                            val clearSearch = resources.getString(R.string.clearSearch)
                            contentDescription = clearSearch
                        },
                        tint = BrandedTheme.colors.appBarIcon
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null,
                        modifier = Modifier.semantics {
                            val search = resources.getString(R.string.search)
                            contentDescription = search
                        },
                        tint = BrandedTheme.colors.appBarIcon
                    )
                }
            }
        }
    }
}
