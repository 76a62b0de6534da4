/*
 * Pairs an unchangeable section list with a selected index held in Compose state, so readers
 * recompose when it changes.
 */
package com.dordevan.dlp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import app.form.section.SectionItem
import kotlinx.collections.immutable.PersistentList

class SectionState(sections: PersistentList<SectionItem>) {

    val sections: PersistentList<SectionItem> = sections

    /**
     * Starts at -1, below any valid index of sections.
     */
    var selectedIndex by mutableIntStateOf(-1)
}
