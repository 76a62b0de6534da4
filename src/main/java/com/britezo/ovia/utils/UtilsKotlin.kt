package com.britezo.ovia.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringArrayResource
import kotlinx.collections.immutable.PersistentList
import com.dordevan.branding.theme.views.NamedValue
import app.resources.AttrIds

@Composable
fun getFullStateName(
    stateAbbreviation: String,
    stateOptions: PersistentList<NamedValue>? = null
): String? {
    if (stateAbbreviation.isEmpty()) return null

    return if (stateOptions != null) {
        stateOptions.find { it.value == stateAbbreviation }?.name
    } else {
        val statesAbbreviations = stringArrayResource(id = AttrIds.stateAbbreviations)
        val states = stringArrayResource(id = AttrIds.stateNames)
        states.getOrNull(statesAbbreviations.indexOf(stateAbbreviation))
    }
}
