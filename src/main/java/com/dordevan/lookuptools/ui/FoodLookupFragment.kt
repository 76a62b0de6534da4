/*
 * Shows a searchable, letter-grouped food list and a detail view for one food, drawn with Compose
 * inside a fragment. Search text goes from the scaffold into the view model, whose state flow
 * decides whether an error, a spinner, the grouped list, one food's details or a no-results note
 * is drawn. The list and a horizontal letter bar follow each other: scrolling the list selects and
 * reveals a letter, and tapping a letter scrolls the list. The back callback reads searchActive
 * and searchQuery to return from details to the list, or closes the activity.
 */
package com.dordevan.lookuptools.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.viewModels
import app.medication.AlphaIndex
import app.ui.datepicker.BrandedDialog
import app.fooddetails.FoodDetailsScreen
import com.britezo.ovia.utils.error.ErrorUtils
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.lookuptools.viewmodel.FoodDetail
import com.dordevan.lookuptools.viewmodel.FoodLookupViewModelEntry
import coverage.ErrorScreen
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.accentColor
import com.dordevan.branding.theme.barHeight
import com.dordevan.branding.theme.circleSize
import com.dordevan.branding.theme.dividerColor
import com.dordevan.branding.theme.fontSizeMedium
import com.dordevan.branding.theme.iconColor
import com.dordevan.branding.theme.onPrimaryColor
import com.dordevan.branding.theme.primaryColor
import com.dordevan.branding.theme.screenHorizontalPadding as spacingHorizontal
import com.dordevan.branding.theme.spacingLarge
import com.dordevan.branding.theme.spacingMedium
import com.dordevan.branding.theme.spacingSmall
import com.dordevan.branding.theme.spacingTop
import com.dordevan.branding.theme.textPrimary
import com.dordevan.branding.theme.extensions.lazyListScrollbar
import com.dordevan.branding.theme.views.BlockingProgressIndicator
import com.dordevan.branding.theme.views.SearchScaffold
import com.dordevan.branding.theme.views.divider
import com.dordevan.lookuptools.R
import com.dordevan.lookuptools.viewmodel.FoodItems
import com.dordevan.lookuptools.viewmodel.FoodLookupViewModel
import com.britezo.ovia.ui.activity.BaseActivity
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import food.ui.FoodItemUi
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.coroutines.launch

/**
 * title, searchActive and searchQuery are Compose state, so writes from the back callback or the
 * search action recompose the scaffold and the list.
 */
class FoodLookupFragment : HiltFoodLookupFragment() {
    private val viewModel by viewModels<FoodLookupViewModel>()
    private var title: String by mutableStateOf("")
    private var searchActive: Boolean by mutableStateOf(false)
    private var searchQuery: String by mutableStateOf("")
    override fun getScreenName(): String = "FoodLookupFragment"

    @Composable
    override fun ComposableContent() {
        // The toolbar back button goes through the activity's dispatcher, so it reaches the same
        // callback registered in onViewCreated as the system back gesture does.
        SearchScaffold(screenTitle = title,
            showingDetails = searchActive,
            onBackClicked = { activity?.onBackPressedDispatcher?.onBackPressed() },
            onSearchAction = {
                searchQuery = it
                viewModel.search(it)
            }) {
            renderLookupContent()
            renderDialogs()
        }
    }

    @Composable
    private fun renderLookupContent() {
        // Reset on every composition, so searchActive is true only while the FoodDetail
        // branch below is being shown; the back handler reads it to tell details from the list.
        searchActive = false
        // Remembered above the state switch, so the list keeps its scroll position while details
        // are shown and when the list comes back.
        val listState = rememberLazyListState()
        // An error offers a retry that reloads through loadFromDB; Empty and Loading both show the
        // blocking spinner.
        when (val uiState = viewModel.state.collectAsState().value) {
            is UiState.Error -> ErrorScreen(
                ErrorUtils.createErrorContent(LocalContext.current)
            ) { viewModel.loadFromDB() }

            is UiState.Empty, is UiState.Loading -> BlockingProgressIndicator()

            is UiState.Success<*> -> {
                val successUiState = uiState.data
                // A Kotlin when takes the first matching branch, so a value that matches more than
                // one of these types is handled by the earliest one.
                when (successUiState) {
                    is FoodItems -> {
                        renderFoodLookupScreen(
                            successUiState.mappedFoods,
                            successUiState.alphaIndexes,
                            successUiState.mapOfIndexRanges,
                            listState
                        )
                        // Restores the list title, since the FoodDetail branch replaces it with
                        // the food's name.
                        title = getString(R.string.medication_food_lookup_title)
                    }

                    is FoodDetail -> {
                        searchActive = true
                        title = successUiState.foodItem.name
                        FoodDetailsScreen(
                            FoodItemUi.toDetails(
                                successUiState.foodItem,
                                stringResource(R.string.medication_food_lookup_content_label)
                            )
                        )
                    }

                    is FoodLookupViewModelEntry -> renderNoResults()

                    else -> Unit
                }
            }

            else -> Unit
        }
    }

    @Composable
    private fun renderDialogs() {
        // The dialog stays in composition while the latest event is ViewEvent.ErrorEvent.
        when (viewModel.progress.collectAsState().value) {
            is ViewEvent.ErrorEvent -> {
                // The message dialog only shows the not-found texts; nothing here clears the
                // event.
                BrandedDialog.showMessageDialog(
                    title = stringResource(id = R.string.medication_food_lookup_not_found_title),
                    message = stringResource(id = R.string.medication_food_lookup_not_found_message),
                )
            }

            else -> Unit
        }
    }

    @Composable
    private fun renderFoodLookupScreen(
        mappedFoods: ImmutableMap<Char, List<FoodItemUi>>,
        alphaIndexes: ImmutableList<AlphaIndex>,
        mapOfIndexRanges: ImmutableMap<Char, Pair<Int, Int>>,
        listState: LazyListState,
    ) {
        val coroutineScope = rememberCoroutineScope()
        val scrollBarListState = rememberLazyListState()
        // derivedStateOf makes readers depend on the index alone, so they are notified only when
        // the first visible item changes, not on every scrolled pixel.
        val firstVisibleItemIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
        // remember has no key, so the map from the first composition is kept even if a later state
        // passes a different one.
        val indexRanges = remember { mapOfIndexRanges }
        // Non-null only while the item whose index equals the last AlphaIndex's index, the last
        // letter's header, is laid out on screen. Near the end of the list that section may never
        // reach the top, so this is how the last letter gets selected.
        val selectedAlphaLetterIndexUI by remember {
            derivedStateOf {
                listState.layoutInfo.visibleItemsInfo
                    .lastOrNull { it.index == alphaIndexes.lastOrNull()?.index }
            }
        }
        // keep the selected index letter in sync with the list's scroll position
        if (alphaIndexes.isNotEmpty()) {
            when {
                selectedAlphaLetterIndexUI != null -> {
                    // The pending index is the header index plus the letter's food count, its last
                    // item: a header at 40 with 3 foods gives 43.
                    with(alphaIndexes.last()) {
                        viewModel.currentAlphaIndex.isSelected = false
                        isSelected = true
                        viewModel.currentAlphaIndex = this
                        viewModel.setSelectedIndex(this.index)
                        viewModel.setPendingIndex(this.index + (mappedFoods[this.letter]?.size ?: 0))
                    }
                }

                else -> {
                    // Skips the scan while the first visible item stays inside the selected
                    // letter: with selected 5 and pending 9, a first visible item of 6, 7 or 8
                    // leaves the selection alone; at 5 the scan runs again and picks the same
                    // letter.
                    if (!(firstVisibleItemIndex > viewModel.getSelectedIndex() && viewModel.getPendingIndex() >= firstVisibleItemIndex)) {
                        // Map values are paired with alphaIndexes by position, so both must hold
                        // the letters in the same order, and alphaIndexes must have at least as
                        // many entries as the map.
                        indexRanges.values.forEachIndexed { index, ranges ->
                            val currentAlphaIndex = alphaIndexes[index]
                            // Ranges include their start and exclude their end: with A at (0,5)
                            // and B at (5,9), a first visible item of 6 selects B, stores 5 and 9,
                            // and scrolls the letter bar to position 1.
                            if (firstVisibleItemIndex in ranges.first until ranges.second) {
                                viewModel.currentAlphaIndex.isSelected = false
                                currentAlphaIndex.isSelected = true
                                viewModel.currentAlphaIndex = currentAlphaIndex
                                viewModel.setSelectedIndex(ranges.first)
                                viewModel.setPendingIndex(ranges.second)
                                coroutineScope.launch {
                                    // Letter bar positions follow alphaIndexes order, so this
                                    // brings the selected letter into view.
                                    scrollBarListState.scrollToItem(index)
                                }
                            }
                        }
                    }
                }
            }
        }
        // The letter bar shows only while no query is set; the list's top padding below leaves
        // barHeight for it in the same case and only spacingTop otherwise.
        AnimatedVisibility(visible = searchQuery.isEmpty()) {
            IndexScrollBar(
                alphaIndexes, scrollBarListState, listState
            )
        }
        LazyColumn(
            state = listState,
            modifier = Modifier
                .lazyListScrollbar(listState)
                .padding(top = if (searchQuery.isEmpty()) barHeight else spacingTop),
            contentPadding = WindowInsets.navigationBars.asPaddingValues(),
        ) {
            // Each letter adds one header item and then one item per food, so LazyColumn indexes
            // count headers too; AlphaIndex.index and the ranges are compared with these indexes.
            mappedFoods.forEach { (headerChar, foodItems) ->
                item {
                    renderLetterHeader(headerChar)
                }
                items(foodItems) {
                    FoodItemRow(it)
                    // Row and divider sit in the same item, so each food takes exactly one list
                    // index.
                    divider(Modifier.padding(start = spacingHorizontal), dividerColor)
                }
            }
        }
    }

    @Composable
    private fun renderLetterHeader(header: Char) {
        Text(
            text = header.toString(),
            modifier = Modifier
                .semantics {
                    // Marks the letter as a heading so accessibility services can move from
                    // section to section.
                    heading()
                }
                .fillMaxWidth()
                .background(ThemeColors.sectionBackground)
                .padding(
                    vertical = spacingSmall,
                    horizontal = spacingHorizontal
                ),
            fontWeight = FontWeight.Bold,
        )
    }

    @Composable
    private fun FoodItemRow(foodItemUi: FoodItemUi) {
        //Check if brand is null or empty
        val containsOnlySpaces = foodItemUi.categoryText.isNullOrEmpty()
        // Only a null or empty categoryText counts as having no brand; any other text, spaces
        // included, gets the accent colour and the brand icon.
        Row(modifier = Modifier
            .clearAndSetSemantics {
                role = Role.Button
                contentDescription = "${foodItemUi.name}, ${
                    if (containsOnlySpaces) getString(R.string.no_brand)
                    else getString(R.string.brand_is)
                }"
            }
            .clickable {
                // Tapping only asks the view model; the screen switches once its state becomes
                // FoodDetail.
                viewModel.showFoodDetail(
                    foodItemUi
                )
            },
            verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = foodItemUi.name,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = spacingHorizontal,
                        top = spacingMedium,
                        bottom = spacingMedium
                    ),
                color = if (containsOnlySpaces) textPrimary else accentColor,
                fontSize = fontSizeMedium
            )
            if (!containsOnlySpaces) {
                Icon(
                    painter = painterResource(id = R.drawable.branded_code),
                    contentDescription = null,
                    modifier = Modifier.size(spacingMedium),
                    tint = accentColor
                )
            }
            Icon(
                painter = painterResource(id = R.drawable.branded_chevron),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = spacingHorizontal),
                tint = iconColor
            )
        }
    }

    @Composable
    private fun IndexScrollBar(
        alphaIndexes: ImmutableList<AlphaIndex>,
        scrollBarListState: LazyListState,
        listState: LazyListState,
    ) {
        val coroutineScope = rememberCoroutineScope()
        // scrollBarListState is shared with renderFoodLookupScreen, which scrolls this row to the
        // selected letter.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(dividerColor)
                .height(barHeight)
                .semantics {
                    contentDescription = getString(R.string.medication_food_lookup_index_letters_label)
                },
            state = scrollBarListState
        ) {
            alphaIndexes.forEach {
                item {
                    IndexLetter(it) {
                        coroutineScope.launch {
                            // Jumps without animation to the letter's header item in the main
                            // list.
                            listState.scrollToItem(it.index)
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun IndexLetter(alphaIndex: AlphaIndex, onClick: () -> Unit) {
        // Both colours animate between the selected and unselected targets whenever isSelected is
        // read with a new value here.
        val target: Color = if (alphaIndex.isSelected) primaryColor else Color.Transparent
        val backgroundColor = animateColorAsState(target, label = "")
        val textTarget: Color =
            if (alphaIndex.isSelected) onPrimaryColor else primaryColor
        val textColor = animateColorAsState(textTarget, label = "")
        Box(contentAlignment = Alignment.Center) {
            // Modifier order matters here: clickable and semantics come before padding, so the
            // touch area includes the padding, and clip comes before background, so the fill is a
            // circle of circleSize.
            Text(
                alphaIndex.letter.toString(),
                modifier = Modifier
                    .clickable {
                        onClick()
                    }
                    .semantics {
                        contentDescription = if (alphaIndex.isSelected) {
                            "${alphaIndex.letter}, ${getString(R.string.medication_food_lookup_index_selected_accessibility_label)}"
                        } else {
                            "${alphaIndex.letter}, ${getString(R.string.medication_food_lookup_index_deselected_accessibility_label)}"
                        }
                    }
                    .padding(vertical = spacingSmall, horizontal = spacingHorizontal)
                    .size(circleSize)
                    .clip(CircleShape)
                    .background(backgroundColor.value)
                    .wrapContentSize(),
                color = textColor.value,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    private fun renderNoResults() {
        // Shown when the state holds a FoodLookupViewModelEntry that is neither of the list or
        // detail types.
        Text(
            text = stringResource(R.string.medication_food_lookup_no_results),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacingLarge),
            textAlign = TextAlign.Center
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super so the title holds the list text before any state arrives.
        title = getString(R.string.medication_food_lookup_title)
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).supportActionBar?.hide()
        // Tied to viewLifecycleOwner, the callback is removed with the view; it is created enabled
        // and never disabled, so it takes every back press while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // While details are shown, back returns to a list; otherwise the activity is
                    // finished.
                    if (searchActive) {
                        if (searchQuery.isEmpty()) {
                            // With no query, the full list comes back and the title is reset here
                            // at once.
                            viewModel.showAllFoods()
                            title = getString(R.string.medication_food_lookup_title)
                            return
                        } else {
                            // With a query, searchActive is cleared at once and the search is
                            // rerun to bring back its results; the title then comes from the next
                            // state.
                            searchActive = false
                            viewModel.search(searchQuery)
                        }
                    } else {
                        (activity as BaseActivity).finish()
                    }
                }
            })
    }

    companion object
}
