package com.dordevan.cyvalor.ui.complications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.cyvalor.data.model.enums.Complication

/**
 * One checkbox row of the complications screen. The checked state is Compose state, so a tap
 * redraws the row.
 */
class ComplicationItem(val complication: Complication) {
    var isSelected by mutableStateOf(false)
}
