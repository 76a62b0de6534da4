package com.dordevan.lookuptools.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState
import food.ui.FoodItemUi

/**
 * The one food whose details are shown.
 */
data class FoodDetail(val foodItem: FoodItemUi) : ViewModelState
