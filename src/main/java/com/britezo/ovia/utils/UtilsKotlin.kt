package com.britezo.ovia.utils

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringArrayResource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toImmutableList
import com.dordevan.branding.theme.views.NamedValue
import com.dordevan.branding.theme.views.StateOption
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

/**
 * The built-in state dropdown items: each state name with its abbreviation as the stored value,
 * paired by index.
 */
fun getStateItems(resources: Resources): ImmutableList<StateOption> {
    val names = resources.getStringArray(AttrIds.stateNames)
    val abbreviations = resources.getStringArray(AttrIds.stateAbbreviations)
    return names.zip(abbreviations) { name, abbreviation -> StateOption(name, abbreviation) }.toImmutableList()
}

/**
 * The name of the item whose id is [id], or null when no item has it.
 */
fun findDropdownItemName(id: String, items: List<StateOption>): String? =
    items.firstOrNull { it.id == id }?.name
