/*
 * Shows a read-only text field that opens a menu of items, and passes the picked item's value to
 * the callback. The remembered expanded flag is shared by the box, the menu's dismiss handler and
 * each item's click. The box's semantics are replaced by one content description, plus the error
 * text when isError is set.
 */
package com.dordevan.branding.theme.views

import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.role
import com.dordevan.branding.theme.BrandedTheme
import kotlinx.collections.immutable.ImmutableList
import res.Strings

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropdownMenu(
    items: ImmutableList,
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String = "",
    announceError: Boolean = true,
    markRequired: Boolean = false,
    markOptional: Boolean = false,
    enabled: Boolean = true,
    onItemChangedListener: (Any?) -> Unit
) {

    // Resources are read here so the semantics block can resolve the required and optional
    // strings.
    val localeContext = LocalContext.current
    val resources = localeContext.resources

    var expanded by remember { mutableStateOf(false) }
    // Reassigned on every recomposition, so the menu anchor always gets the current enabled flag.
    var enabledRemembered by remember { mutableStateOf(enabled) }
    enabledRemembered = enabled

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier.clearAndSetSemantics {
            role = Role.b.c()
            // Parts are joined with joinToString's default ", ", so value "Blue", label "Color"
            // and markRequired give "Blue, Color, " followed by the required string.
            contentDescription = mutableListOf<String>().apply {
                add(value)
                add(label)
                if (markRequired) {
                    add(resources.getString(Strings.required))
                }
                if (markOptional) {
                    add(resources.getString(Strings.optional))
                }
            }.joinToString()
            // Error semantics are set only when isError is true, so a field without an error
            // carries none.
            if (isError) error(errorText)
        }
    ) {
        // Both slots come from the same helper, so each shows the same arrow that follows
        // expanded.
        val leadingIcon = dropdownIcon(expanded)
        val trailingIcon = dropdownIcon(expanded)


        // The field is read-only and the selection is not stored here, so the shown text changes
        // only when the caller passes a new value.
        PrimaryTextField(
            value = value,
            labelText = label,
            readOnly = true,
            markRequired = markRequired,
            markOptional = markOptional,
            isError = isError,
            errorText = errorText,
            enabled = enabled,
            announceError = announceError,
            trailingIcon = trailingIcon,
            leadingIcon = leadingIcon,
            modifier = Modifier
                .menuAnchor(
                    type = MenuAnchorType.b.b(),
                    enabled = enabledRemembered
                ),
        )

        // exposedDropdownSize makes the menu's width match the anchored field.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.exposedDropdownSize()
        ) {
            // Each click reports the item's value before collapsing the menu.
            items.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            item.text,
                            style = BrandedTheme.typography.body
                        )
                    },
                    onClick = {
                        onItemChangedListener(item.value)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Returns a composable lambda so the icon can be passed straight into a field's icon slot.
 */
@Composable
fun dropdownIcon(expanded: Boolean): @Composable () -> Unit = {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
}
