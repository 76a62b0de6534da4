package com.dordevan.contractiontimer.viewmodel

import com.dordevan.contractiontimer.data.model.ContractionTimerState

/**
 * The loaded screen: the running contraction and the entries of today and of earlier days.
 */
data class ContractionTimerViewState(val state: ContractionTimerState)

/**
 * A contraction reached the ten-minute limit; the screen asks whether to save it.
 */
object TenMinutesElapsedEvent
