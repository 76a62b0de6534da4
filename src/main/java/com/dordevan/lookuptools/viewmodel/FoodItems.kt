/*
 * Holds the food list state for the view: foods grouped by a character key, the index entries, and
 * each key's (start, end) position pair.
 */
package com.dordevan.lookuptools.viewmodel

import app.medication.AlphaIndex
import com.britezo.ovia.viewmodel.ViewModelState
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.PersistentMap
import food.ui.FoodItemUi

data class FoodItems(
    val mappedFoods: PersistentMap<Char, List<FoodItemUi>>,
    val alphaIndexes: PersistentList<AlphaIndex>,
    val mapOfIndexRanges: PersistentMap<Char, Pair<Int, Int>>
) : ViewModelState
