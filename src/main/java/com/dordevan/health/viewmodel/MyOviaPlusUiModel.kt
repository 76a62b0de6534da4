package com.dordevan.health.viewmodel

import cards.CardModel
import com.britezo.ovia.viewmodel.ViewModelState

/**
 * The loaded Plus tab state: the card the health screen draws.
 */
data class MyOviaPlusUiModel(val card: CardModel) : ViewModelState
