/*
 * Wraps a page in the shared toolbar and adds a filter menu to it. The filter action only sets a
 * local expanded flag, and a drop-down menu at the top-end corner of the content reads that flag.
 * Picking an option closes the menu before the option is passed up, while dismissing it closes it
 * with no choice.
 */
package com.dordevan.branding.theme.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dordevan.branding.theme.R
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * A page with a toolbar holding a filter icon, which opens a menu of [options], and an info icon.
 * Choosing an option hands it to [onFilterSelected].
 */
@Composable
fun FilterToolbarScreen(
    title: String,
    options: ImmutableList<NamedValue>,
    onFilterSelected: (NamedValue) -> Unit,
    onInfoClick: () -> Unit,
    closePage: () -> Unit,
    content: @Composable () -> Unit
) {
    // Kept with remember, so the open state survives recomposition but not this screen leaving
    // composition; the menu starts closed.
    var expanded by remember { mutableStateOf(false) }
    PageWithToolbar(
        screenTitle = title,
        closePage = closePage,
        actions = persistentListOf(
            IconAction(R.drawable.ic_filter, stringResource(R.string.filter_options)) { expanded = true },
            IconAction(R.drawable.ic_info, stringResource(R.string.screen_info)) { onInfoClick() }
        )
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            content()
            // Drawn after the content so the menu sits above it; this box anchors the DropdownMenu
            // to the top-end corner.
            Box(modifier = Modifier.align(Alignment.TopEnd).wrapContentSize()) {
                // A tap outside the menu or a back press calls onDismissRequest, which only closes
                // the menu.
                DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    options.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(option.name) },
                            onClick = {
                                expanded = false
                                onFilterSelected(option)
                            }
                        )
                    }
                }
            }
        }
    }
}
