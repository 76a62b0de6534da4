package com.dordevan.dlp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import app.collections.immutable.OptionList

internal class SectionState(sections: OptionList) {

    val sections: OptionList = sections

    /**
     * Starts at -1, which is not a valid index; composables reading it recompose on change.
     */
    var selectedIndex by mutableIntStateOf(-1)
}
