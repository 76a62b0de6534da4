/*
 * Builds a page shell: a Scaffold whose top bar holds a back button, a title, an optional
 * collapsible search field and a row of action icons, with the page content padded below it. Two
 * remembered values, searchFieldVisibility and searchQuery, are shared by the search button, the
 * text field and a LaunchedEffect that reacts to showingDetails. Search is switched on only when
 * both searchIconRes and queryCallback are given. Invisible placeholder buttons give the left and
 * right icon groups equal widths, so the title's slot keeps the same position whatever icons are
 * shown.
 */
@file:JvmName("PageWithToolbarComposables")

package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.R
import kotlinx.collections.immutable.ImmutableList
import text.booleanToInt

@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun PageWithToolbar(
    screenTitle: String,
    closePage: () -> Unit,
    modifier: Modifier = Modifier,
    searchIconRes: Int? = null,
    queryCallback: ((String) -> Unit)? = null,
    searchIconDescription: String = "",
    closeIconDescription: String = "",
    showingDetails: Boolean = false,
    titleContentDescription: String? = null,
    actions: ImmutableList<IconAction>? = null,
    content: @Composable (PaddingValues) -> Unit
) {
    // Both the icon and the callback are needed, so passing only one of them leaves the toolbar
    // with no search button and no search field.
    val searchEnabled = searchIconRes != null && queryCallback != null
    // Both values use remember rather than rememberSaveable, so they last across recompositions
    // but start again from hidden and empty when the composable leaves composition.
    var searchFieldVisibility by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }

    // Exposes the test tags in this page as resource ids, so UI automation tools that look up
    // elements by resource id can find tags such as "header".
    val pageModifier = modifier.semantics { testTagsAsResourceId = true }

    Scaffold(
        modifier = pageModifier,
        topBar = {
            TopAppBar(
                title = {
                    LaunchedEffect(showingDetails) {
                        // The effect is keyed on showingDetails, so it runs on first composition
                        // and on every change. Opening details hides the field but keeps the
                        // query. Returning with a non-empty query reopens the field with the text
                        // still in it.
                        if (showingDetails) {
                            searchFieldVisibility = false
                        } else if (searchQuery.isNotEmpty()) {
                            searchFieldVisibility = true
                        }
                    }

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(ThemeDimens.toolbarHeight),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Number of icons on the right side of the toolbar
                        val numInvisibleIcons = (actions?.size ?: 0) + searchEnabled.booleanToInt()

                        // Left side holds the back button plus this many placeholders, so it
                        // matches the right side's n icons. For example, n = 3 gives back + 2
                        // placeholders on the left against 3 icons on the right.
                        val invisibleIconsBefore = if (numInvisibleIcons > 1) numInvisibleIcons - 1 else 0
                        // When n is 0, the right side gets one placeholder to balance the back
                        // button. When n is 1, both sides already hold one button. So each side is
                        // always max(n, 1) buttons wide.
                        val invisibleIcons = if (numInvisibleIcons == 0) 1 else 0
                        Row {
                            IconButton(onClick = { closePage() }) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_back),
                                    contentDescription = null,
                                    modifier = Modifier,
                                    tint = ThemeColors.onToolbar
                                )
                            }
                            // Invisible placeholders, hidden from accessibility, to balance the icons on the right
                            for (i in 0 until invisibleIconsBefore) {
                                // Each placeholder has the same size as a real icon button, so it
                                // only takes up space.
                                InvisibleIcon()
                            }
                        }
                        // weight(1f) lets the title take whatever width is left between the two
                        // icon groups. It animates out while the search field is open.
                        AnimatedVisibility(
                            modifier = Modifier.weight(1f),
                            visible = !searchFieldVisibility
                        ) {
                            Text(
                                modifier = Modifier.clearAndSetSemantics {
                                    heading()
                                    // Falls back to the visible title when no separate description
                                    // is given.
                                    contentDescription = titleContentDescription ?: screenTitle
                                    // The fixed tag "header", together with testTagsAsResourceId,
                                    // is what automation uses to locate the title.
                                    testTag = "header"
                                    testTagsAsResourceId = true
                                },
                                text = screenTitle,
                                color = ThemeColors.onToolbar,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TextStyle(
                                    fontSize = ThemeDimens.titleTextSize,
                                    fontFamily = AppTypography.fontFamily,
                                    textAlign = TextAlign.Start
                                )
                            )
                        }
                        AnimatedVisibility(visible = searchFieldVisibility) {
                            // These are remembered inside the AnimatedVisibility content, so they
                            // belong to the field's own composition and not to the page.
                            val focusRequester = remember { FocusRequester() }
                            var textFieldLoaded by remember { mutableStateOf(false) }
                            // Makes the selection handle and highlight transparent, but only
                            // inside the search field.
                            CompositionLocalProvider(
                                LocalTextSelectionColors provides TextSelectionColors(handleColor = Color.Transparent, backgroundColor = Color.Transparent)
                            ) {
                                TextField(
                                    modifier = Modifier
                                        .focusRequester(focusRequester)
                                        .onGloballyPositioned {
                                            // Focus is requested only after the field has been
                                            // laid out, once its focusRequester modifier is
                                            // attached. The flag stops the request from repeating
                                            // on every later layout pass.
                                            if (!textFieldLoaded) {
                                                focusRequester.requestFocus()
                                                textFieldLoaded = true
                                            }
                                        }
                                        .background(BrandedTheme.colors.surface),
                                    value = searchQuery,
                                    onValueChange = { value ->
                                        if (queryCallback != null) {
                                            // The query is stored and reported only when a
                                            // callback exists. The callback gets every edit,
                                            // including the empty string when the text is deleted.
                                            searchQuery = value
                                            queryCallback(searchQuery)
                                        }
                                    },
                                    textStyle = TextStyle(
                                        color = ThemeColors.onToolbar,
                                        fontSize = ThemeDimens.searchTextSize
                                    ),
                                    placeholder = {
                                        Text(
                                            text = searchIconDescription,
                                            color = ThemeColors.placeholderText
                                        )
                                    },
                                    leadingIcon = {
                                        Icon(painter = painterResource(id = searchIconRes!!), contentDescription = null, tint = ThemeColors.onToolbar)
                                    },
                                    singleLine = true,
                                    colors = TextFieldDefaults.colors(
                                        focusedContainerColor = BrandedTheme.colors.surface,
                                        unfocusedContainerColor = BrandedTheme.colors.surface,
                                        cursorColor = BrandedTheme.colors.primary,
                                        focusedIndicatorColor = Color.Transparent,
                                        focusedLabelColor = ThemeColors.label
                                    )
                                )
                            }
                        }
                        Row {
                            if (searchEnabled) {
                                // One button both opens and closes the field. If the field is
                                // hidden, the tap shows it. If the field is open with "abc", the
                                // first tap clears the text to "" and calls queryCallback(""), and
                                // the field stays open. A second tap on the now empty field hides
                                // it. Every tap clears the query and reports the empty string.
                                IconButton(onClick = {
                                    if (!searchFieldVisibility) {
                                        searchFieldVisibility = true
                                    } else if (searchQuery == "") {
                                        searchFieldVisibility = false
                                    }
                                    searchQuery = ""
                                    queryCallback?.invoke(searchQuery)
                                }) {
                                    // Shows the search glyph while the field is closed. Both
                                    // glyphs are hidden while showingDetails is true, but the
                                    // IconButton itself stays in the row.
                                    AnimatedVisibility(visible = !searchFieldVisibility && !showingDetails) {
                                        Icon(
                                            painter = painterResource(id = searchIconRes!!),
                                            contentDescription = null,
                                            modifier = Modifier.semantics { contentDescription = searchIconDescription },
                                            tint = ThemeColors.onToolbar
                                        )
                                    }
                                    // Shows the close glyph while the field is open, described by
                                    // closeIconDescription.
                                    AnimatedVisibility(visible = searchFieldVisibility && !showingDetails) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_close),
                                            contentDescription = null,
                                            modifier = Modifier.semantics { contentDescription = closeIconDescription },
                                            tint = ThemeColors.onToolbar
                                        )
                                    }
                                }
                            }

                            // Each action becomes its own button, in list order, after the search
                            // button. Each action brings its own icon, click handler and
                            // description.
                            actions?.forEach { action ->
                                IconButton(onClick = action.onClick) {
                                    Icon(
                                        painter = painterResource(id = action.iconRes),
                                        contentDescription = action.contentDescription,
                                        tint = ThemeColors.onToolbar
                                    )
                                }
                            }
                            // Only reached when there are no right-hand icons, to match the width
                            // of the back button.
                            if (invisibleIcons == 1) {
                                InvisibleIcon()
                            }
                        }

                    }

                },
                modifier = Modifier
                    .heightIn(min = ThemeDimens.toolbarHeight)
                    .shadow(ThemeDimens.toolbarElevation),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = BrandedTheme.colors.surface,
                )
            )
            },
        content = { paddingValues ->
            // Wrap the content inside a box with padding
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues = paddingValues)
            ) {
                // The Box already applies the Scaffold's padding, and the same values are still
                // passed to the caller's content.
                content(paddingValues)
            }
        }
    )

}

/**
 * Draws a back icon with zero alpha inside an IconButton, so it takes up exactly one icon button's
 * space. It has an empty click handler and cleared semantics, so accessibility services skip it.
 */
@Composable
private fun InvisibleIcon (){
    IconButton(onClick = { }, modifier = Modifier.clearAndSetSemantics { }) {
        Icon(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            tint = ThemeColors.onToolbar.copy(alpha = 0f)
        )
    }
}
