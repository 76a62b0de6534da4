/*
 * Builds the food lookup screen state from the repository and publishes it through mutableState.
 * Loading runs once from init on the IO dispatcher. It sorts foods with the default locale's
 * collator, converts them to UI models with the nutrient table, and groups them by the first
 * character of each name. It then derives the index entries and position ranges, which search and
 * showAllFoods reuse. Selection and pending index are kept in Compose int state, separate from the
 * published state.
 */
package com.dordevan.lookuptools.viewmodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.viewModelScope
import app.medication.AlphaIndex
import com.dordevan.lookuptools.data.caching.FoodItem
import com.dordevan.lookuptools.data.caching.NutrientDetails
import com.dordevan.lookuptools.data.repository.LookupRepository
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewEvent
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentMapOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentMap
import food.ui.FoodItemUi

class FoodLookupViewModel(
    private val repository: LookupRepository
) : AbstractViewModel() {
    /**
     * Replaced only by loadFromDB, so search and showAllFoods work on an empty map until loading
     * finishes.
     */
    private var allFoods: PersistentMap<Char, List<FoodItemUi>> = persistentMapOf()
    private var alphaIndexes: PersistentList<AlphaIndex> = persistentListOf()
    /**
     * Assigned only when loading finds foods, so reading it before then, or after an empty load,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var currentAlphaIndex: AlphaIndex
    private val mapOfIndexRanges = LinkedHashMap<Char, Pair<Int, Int>>()

    /**
     * Compose state, so composables that read these through the getters recompose when the setters
     * change them.
     */
    private val selectedIndex = mutableIntStateOf(0)
    private val pendingIndex = mutableIntStateOf(0)

    init {
        loadFromDB()
        // Posted straight away, without waiting for the launched load, which replaces mutableState
        // later.
        mutableProgress.value = ViewEvent.ShowContentEvent(FoodLookupViewModelKey.INSTANCE)
    }

    /**
     * Locale-aware ordering, applied before grouping, so letters and the foods within each letter
     * follow collation order.
     */
    class CollatedNameComparator(private val collator: Collator) : Comparator<FoodItem> {
        override fun compare(
            o1: FoodItem,
            o2: FoodItem
        ): Int {
            return collator.compare(o1.name, o2.name)
        }
    }

    /**
     * Plain String ordering, case-sensitive and not locale-aware, so search results can order
     * differently from the loaded list.
     */
    class FoodNameComparator : Comparator<FoodItemUi> {
        override fun compare(
            o1: FoodItemUi,
            o2: FoodItemUi
        ): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    private fun toUiModels(foods: List<FoodItem>, nutrients: List<NutrientDetails>): List<FoodItemUi> {
        return foods.map { it.toUiModel(nutrients) }
    }

    fun search(searchQuery: String) {
        if (searchQuery == "") {
            mutableState.value = UiState.Success(
                FoodItems(
                    allFoods,
                    alphaIndexes,
                    mapOfIndexRanges.toPersistentMap()
                )
            )
        } else {
            // Keeps a letter only if at least one of its foods contains the query, ignoring case:
            // "app" keeps "Apple" under 'A' and drops "Avocado". buildMap keeps insertion order,
            // so letters stay in allFoods order.
            val searchResults = buildMap {
                allFoods.forEach { (char, foods) ->
                    val tmp = foods.filter {
                        it.name.contains(searchQuery, ignoreCase = true)
                    }

                    if (tmp.isNotEmpty()) {
                        this[char] = tmp.sortedWith(FoodNameComparator())
                    }
                }
            }

            // No match in any letter gives the entry state instead of an empty list.
            if (searchResults.isEmpty()) {
                mutableState.value = UiState.Success(FoodLookupViewModelEntry.INSTANCE)
            } else {
                // The index list is left empty for results, while the ranges still describe the
                // full unfiltered list.
                mutableState.value = UiState.Success(
                    FoodItems(
                        searchResults.toPersistentMap(),
                        persistentListOf(),
                        mapOfIndexRanges.toPersistentMap()
                    )
                )
            }
        }
    }

    fun setPendingIndex(index: Int) {
        pendingIndex.intValue = index
    }

    fun getPendingIndex(): Int {
        return pendingIndex.intValue
    }

    fun setSelectedIndex(index: Int) {
        this.selectedIndex.intValue = index
    }

    fun getSelectedIndex(): Int {
        return selectedIndex.intValue
    }

    fun showAllFoods() {
        mutableState.value = UiState.Success(FoodItems(allFoods, alphaIndexes, mapOfIndexRanges.toPersistentMap()))
    }

    fun showFoodDetail(foodItem: FoodItemUi) {
        mutableState.value = UiState.Success(FoodDetail(foodItem))
    }

    fun loadFromDB() {
        viewModelScope.safeLaunch(Dispatchers.IO) {
            val foods = repository.getFoodLookupTable()
            val nutrients = repository.getNutrientTable()
            // Uses the device locale at load time, so a later locale change does not re-sort until
            // loadFromDB runs again.
            val collator = Collator.getInstance(Locale.getDefault())
            val foodsAsFoodItemUi = toUiModels(foods.sortedWith(CollatedNameComparator(collator)), nutrients)
            // Foods are grouped by the first letter of their name
            allFoods = foodsAsFoodItemUi.groupBy { it.name[0] }.toPersistentMap()
            // An empty table is reported as an error, and alphaIndexes and currentAlphaIndex are
            // left unset.
            if (allFoods.isEmpty()) {
                mutableState.value = UiState.Error(RestError(null))
            } else {
                // Each letter takes one slot ahead of its foods: with 'A' holding 3 foods and 'B'
                // holding 2, 'A' gets 0 and range (0,3), and 'B' gets 4 and range (4,6).
                var itemIndex = 0
                alphaIndexes = allFoods.keys.map { char ->
                    AlphaIndex(char, itemIndex)
                        .also {
                            val countOfItems = allFoods[char]?.size ?: 0
                            mapOfIndexRanges[char] = itemIndex to itemIndex + countOfItems
                            itemIndex += countOfItems + 1 // +1 for the alpha index
                        }
                }.toPersistentList()
                // first() cannot fail here because allFoods is non-empty on this branch. The first
                // letter starts out selected.
                alphaIndexes.first().isSelected = true
                currentAlphaIndex = alphaIndexes.first()
                mutableState.value = UiState.Success(FoodItems(allFoods, alphaIndexes, mapOfIndexRanges.toPersistentMap()))
            }
        }
    }
}
