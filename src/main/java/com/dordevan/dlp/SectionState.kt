package com.dordevan.dlp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import kotlinx.collections.immutable.PersistentList

internal class SectionState(sections: PersistentList) {

    val sections: PersistentList = sections

    /**
     * Starts at -1, which is not a valid index; composables reading it recompose on change.
     */
    var selectedIndex by mutableIntStateOf(-1)
}
