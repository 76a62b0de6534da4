package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role

/**
 * The tappable header of an expandable row: a click toggles the row through onClick. isCollapsed
 * is the flag the caller keeps for the row and hands back after each click; while it is set, the
 * header is drawn on backgroundColor.
 */
@Composable
fun ExpandableBox(
    modifier: Modifier = Modifier,
    isCollapsed: Boolean,
    onClick: () -> Unit,
    padding: PaddingValues = PaddingValues(),
    backgroundColor: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(if (isCollapsed) backgroundColor else Color.Transparent)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(padding),
        content = content,
    )
}

/**
 * The body of an expandable row, unfolding below its header while isExpanded is true.
 */
@Composable
fun ExpandableContent(
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(
        visible = isExpanded,
        modifier = modifier,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        content()
    }
}

/**
 * Content that folds away while isCollapsed: the same as ExpandableContent.
 */
@Composable
fun ExpandableSection(isCollapsed: Boolean, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    ExpandableContent(isExpanded = !isCollapsed, modifier = modifier, content = content)
}
