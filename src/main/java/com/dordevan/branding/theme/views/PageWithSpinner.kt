/*
 * Builds a page whose top app bar holds a back button, an info button and a centred dropdown for
 * choosing one of the given items, with the caller's content filling the area below. Whether the
 * menu is open is kept as local remembered state. The current choice belongs to the caller: a pick
 * is reported through onItemSelected, and the title changes only once the caller passes a new
 * selectedItem back in. For screen readers the dropdown is one node with a formatted description,
 * and the semantics of its inner parts are cleared.
 */
@file:JvmName("PageWithSpinnerComposables")

package com.dordevan.branding.theme.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.SpinnerFontSize
import com.dordevan.branding.theme.SpinnerIconSize
import com.dordevan.branding.theme.SpinnerIconStartPadding
import com.dordevan.branding.theme.SpinnerIconTopPadding
import com.dordevan.branding.theme.SpinnerVerticalPadding
import com.dordevan.branding.theme.TopAppBarBorderWidth
import com.dordevan.branding.theme.TopAppBarHeight
import com.dordevan.branding.theme.extensions.bottomBorder

import com.squareup.phrase.Phrase

import com.dordevan.branding.theme.R

import kotlinx.collections.immutable.PersistentList

/**
 * selectedItem is shown exactly as given, both as the title text and in the spoken description,
 * and it is not checked against items. Each entry in items gives a name for its menu row and a
 * value that is reported back as a string.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PageWithSpinner(
    selectedItem: String,
    items: PersistentList<NamedValue>,
    onItemSelected: (String) -> Unit,
    onInfoIconPressed: () -> Unit,
    onBackPressed: () -> Unit,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The menu starts closed. Because this is remember and not rememberSaveable, the state
    // survives recomposition but resets to closed if the page leaves composition or the activity
    // is recreated.
    var expanded by remember { mutableStateOf(false) }

    // The Scaffold measures the top bar and passes its height to the content lambda through
    // paddingValues.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                expandedHeight = TopAppBarHeight,
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = BrandedTheme.colors.surface,
                    navigationIconContentColor = BrandedTheme.colors.iconPrimary,
                    actionIconContentColor = BrandedTheme.colors.iconPrimary,
                ),
                navigationIcon = { TopBarNavigationIcon(onBackPressed) },
                actions = {
                    IconButton(onClick = { onInfoIconPressed() }) {
                        Icon(
                            painterResource(R.drawable.icon_sidebar_info),
                            contentDescription = null,
                        )
                    }
                },
                title = {
                    val description = stringResource(R.string.spinner_selected_type_description)
                    // The whole field is announced once, with the selected item filled into the description.
                    ExposedDropdownMenuBox(
                        expanded = expanded,
                        onExpandedChange = { expanded = !expanded },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clearAndSetSemantics {
                                // The description resource must contain a {type} placeholder,
                                // because Phrase.put throws when the pattern lacks that key. For
                                // example, with a pattern "Showing {type}" and selectedItem
                                // "Weekly", the node is announced as "Showing Weekly".
                                contentDescription = Phrase.from(description)
                                    .put("type", selectedItem)
                                    .format()
                                    .toString()
                            }
                    ) {
                        // menuAnchor turns this row into the tap target that toggles the menu and
                        // the reference the menu is positioned against. PrimaryNotEditable is used
                        // because the row shows text and cannot be typed into. Clearing the row's
                        // semantics leaves the box's description as the only thing announced.
                        Row(
                            modifier = Modifier
                                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled = true)
                                .padding(vertical = SpinnerVerticalPadding)
                                .fillMaxWidth()
                                .clearAndSetSemantics {},
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // A single line with an ellipsis keeps a long selected name inside the
                            // bar's fixed height instead of wrapping.
                            Text(
                                text = selectedItem,
                                modifier = Modifier.clearAndSetSemantics {},
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TextStyle(
                                    fontSize = SpinnerFontSize,
                                    textAlign = TextAlign.Center,
                                    fontFamily = AppTypography.fontFamily,
                                ),
                            )
                            // The padding comes after size, so it is taken from inside the fixed
                            // icon size. The drawn arrow is therefore smaller than SpinnerIconSize
                            // and shifted right and down.
                            Icon(
                                painter = painterResource(R.drawable.ic_spinner_arrow),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(SpinnerIconSize)
                                    .padding(start = SpinnerIconStartPadding, top = SpinnerIconTopPadding)
                                    .clearAndSetSemantics {},
                                tint = BrandedTheme.colors.iconPrimary,
                            )
                        }
                        // exposedDropdownSize makes the menu as wide as the anchor row. A dismiss
                        // request, such as a tap outside the menu, closes it without reporting a
                        // selection.
                        DropdownMenu(
                            expanded = expanded,
                            onDismissRequest = { expanded = false },
                            modifier = Modifier.exposedDropdownSize(),
                        ) {
                            // Menu rows follow the order of items. On a click the menu closes
                            // first, then the caller receives item.value.toString() and not the
                            // displayed name.
                            items.forEach { item ->
                                DropdownMenuItem(
                                    text = {
                                        Text(
                                            text = item.name,
                                            style = BrandedTheme.typography.body,
                                        )
                                    },
                                    onClick = {
                                        expanded = false
                                        onItemSelected(item.value.toString())
                                    },
                                    modifier = Modifier.semantics {
                                        // Giving each row the Button role makes screen readers
                                        // announce it as a button.
                                        role = Role.Button
                                    },
                                )
                            }
                        }
                    }
                },
                modifier = modifier.bottomBorder(TopAppBarBorderWidth, BrandedTheme.colors.border),
            )
        }
    ) { paddingValues ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding())
        ) {
            // Only the top inset from the Scaffold is applied, which places the content below the
            // bar. The bottom and side values in paddingValues are ignored.
            content()
        }
    }
}
