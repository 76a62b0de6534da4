package com.dordevan.lookuptools.viewmodel

import alphabet.AlphaIndex
import com.britezo.ovia.viewmodel.ViewModelState
import app.collections.immutable.f_2
import app.collections.immutable.g_2
import food.ui.FoodItemUi

/**
 * mapOfIndexRanges holds each letter's header row and last food row.
 */
data class FoodItems(
    val mappedFoods: g_2<Char, List<FoodItemUi>>,
    val alphaIndexes: f_2<AlphaIndex>,
    val mapOfIndexRanges: g_2<Char, Pair<Int, Int>>
) : ViewModelState
