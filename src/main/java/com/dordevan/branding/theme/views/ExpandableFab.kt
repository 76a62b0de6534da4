/*
 * Draws a speed-dial floating action button: a round main button whose colors and icon rotation
 * animate with the expanded flag, and above it a column of labeled mini buttons that scales in and
 * out. The caller owns the expanded state. The main button only reports taps through
 * onMainFabClick. Each mini item calls onMiniFabClick before its own onClick, so the caller can
 * react to any choice, such as collapsing the menu. Traversal indexes set the order of
 * accessibility focus, starting at the main button and moving upward through the mini items.
 */
package com.dordevan.branding.theme.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.font.FontWeight

import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens

import resources.BrandingDrawables
import resources.DialogResources

import kotlinx.collections.immutable.PersistentList

/**
 * The pivot sits at 90% of the width and the full height. This makes the mini column grow out of,
 * and shrink back into, the bottom-end corner above the main button, which matches the End
 * alignment.
 */
private val transformOrigin = TransformOrigin(0.9f, 1f)

@Composable
internal fun ExpandableFab(
    expanded: Boolean,
    onMainFabClick: () -> Unit,
    onMiniFabClick: () -> Unit,
    miniFabs: PersistentList<MiniFabConfig>,
    modifier: Modifier = Modifier,
) {
    // Both colors animate between their collapsed and expanded theme colors with the default spec
    // whenever expanded flips.
    val backgroundColor by animateColorAsState(
        if (expanded) ThemeColors.color10 else ThemeColors.color9,
        label = "background color",
    )
    val iconColor by animateColorAsState(
        if (expanded) ThemeColors.color11 else ThemeColors.color14,
        label = "icon color",
    )
    // The icon turns to 135 degrees when expanded. A damping ratio of 0.5 is underdamped, so the
    // spring overshoots its target before it settles.
    val iconRotation by animateFloatAsState(
        targetValue = if (expanded) 135f else 0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f),
        label = "icon rotation",
    )

    // isTraversalGroup limits the traversalIndex values below to ordering this column's own
    // children.
    Column(
        modifier = modifier.semantics { isTraversalGroup = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        // The mini items stay composed only while they are visible or still animating out. The
        // exit scales toward the same pivot as the enter, but with the default spec instead of the
        // custom spring.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn() + scaleIn(
                animationSpec = spring(
                    dampingRatio = 0.75f,
                    stiffness = 400f,
                ),
                transformOrigin = transformOrigin,
            ),
            exit = fadeOut() + scaleOut(
                transformOrigin = transformOrigin
            ),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.itemSpacing),
                horizontalAlignment = Alignment.End,
            ) {
                miniFabs.forEachIndexed { index, miniFab ->
                    val label = "buttonMiniFAB" + stringResource(miniFab.titleRes)
                    MiniFabItem(
                        miniFab = miniFab,
                        onMiniFabClick = onMiniFabClick,
                        modifier = Modifier.semantics {
                            // With three items, indexes 0, 1 and 2 map to 3, 2 and 1. The main
                            // button has 0, so focus goes from it to the bottom item and ends at
                            // the top one.
                            traversalIndex = (miniFabs.size - index).toFloat()
                            testTag = label
                            // Exposes the test tag as a resource id, so tests that look up views
                            // by id can find each item.
                            testTagsAsResourceId = true
                        },
                    )
                }
            }
        }
        // Main FAB
        FloatingActionButton(
            onClick = onMainFabClick,
            modifier = Modifier.padding(top = ThemeDimens.dp12).semantics {
                // Zero is below every mini item's index, which is always at least 1, so the main
                // button is visited first in the group.
                traversalIndex = 0f
            },
            shape = CircleShape,
            containerColor = backgroundColor,
            contentColor = iconColor,
        ) {
            // The description changes with expanded, so screen readers announce the current state.
            Icon(
                painter = painterResource(BrandingDrawables.ic_expandable_fab),
                contentDescription = stringResource(
                    if (expanded) {
                        DialogResources.fab_expanded_description
                    } else {
                        DialogResources.fab_collapsed_description
                    }
                ),
                modifier = Modifier.rotate(iconRotation),
            )
        }
    }
}

/**
 * Builds one row from a label and a circular icon. The whole row is a single click target that
 * first notifies the parent and then runs the item's own action.
 */
@Composable
private fun MiniFabItem(
    miniFab: MiniFabConfig,
    onMiniFabClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row's clickable and the two indication modifiers share one interaction source. A press
    // anywhere in the row therefore ripples on both the label and the circle, while the row itself
    // draws no indication.
    val interactionSource = remember { MutableInteractionSource() }

    // mergeDescendants turns the row into one accessibility node, and its spoken name comes from
    // the Text.
    Row(
        modifier = modifier
            .semantics(mergeDescendants = true) {}
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = {
                    onMiniFabClick()
                    miniFab.onClick()
                },
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Label
        Text(
            text = stringResource(miniFab.titleRes),
            modifier = Modifier
                .indication(
                    interactionSource = interactionSource,
                    indication = ripple()
                )
                .background(
                    color = ThemeColors.color75,
                    shape = RoundedCornerShape(ThemeDimens.labelCornerRadius)
                )
                .padding(
                    horizontal = ThemeDimens.itemSpacing,
                    vertical = ThemeDimens.labelVerticalPadding
                ),
            fontWeight = FontWeight.ExtraBold,
        )

        // Mini FAB Button
        Box(
            modifier = Modifier
                .indication(
                    interactionSource = interactionSource,
                    indication = ripple()
                )
                .padding(start = ThemeDimens.dp12, end = ThemeDimens.miniFabEndPadding)
                .background(
                    color = BrandedTheme.colors.miniFabContainer,
                    shape = CircleShape
                )
                .size(ThemeDimens.miniFabSize),
            contentAlignment = Alignment.Center
        ) {
            // The icon has a null description because the label text already names the action for
            // the merged node.
            Icon(
                painter = painterResource(miniFab.icon),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.miniFabIconSize),
                tint = BrandedTheme.colors.miniFabContent
            )
        }
    }
}
