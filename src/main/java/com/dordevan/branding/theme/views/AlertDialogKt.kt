/*
 * Shows a branded modal alert dialog built on Material 3's BasicAlertDialog, with an optional
 * centered heading, then either caller-supplied content or a centered message, then up to three
 * buttons. The confirm button is always present, while the dismiss and neutral buttons appear only
 * when their text is non-null. A remembered showDialog flag controls visibility, and both the
 * system dismiss path and every button get a lambda that clears it and calls onDismissRequest. The
 * stacked flag chooses between a right-aligned column of buttons with dividers and a single
 * end-aligned row.
 */
package com.dordevan.branding.theme.views

import resources.DialogResources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.dordevan.branding.theme.BrandedTheme
import com.dordevan.branding.theme.ThemeDimens
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Renders the dialog while its internal flag is true. Callers supply texts, colors and click
 * handlers for each button. The confirm label defaults to the DialogResources.dismiss string, read
 * through LocalResources when the composable runs. When content is non-null it replaces the title
 * text entirely, so title is then ignored.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertDialog(
    modifier: Modifier = Modifier,
    title: String = "",
    content: (@Composable () -> Unit)? = null,
    heading: String? = null,
    confirmText: String = LocalResources.current.getString(DialogResources.dismiss),
    confirmColor: Color = BrandedTheme.colors.primary,
    dismissText: String? = null,
    dismissColor: Color = BrandedTheme.colors.onSurface,
    neutralText: String? = null,
    neutralColor: Color = BrandedTheme.colors.onSurface,
    onConfirm: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    onNeutral: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = null,
    stacked: Boolean = false,
    stackedTopPadding: Dp = ThemeDimens.dp9,
    dismissOnClickOutside: Boolean = true,
    dismissOnBackPress: Boolean = true,
) {
    // Set to false in order to dismiss the dialog.
    var showDialog by remember { mutableStateOf(true) }

    // Because showDialog is remembered, it keeps its value across recompositions. Once set to
    // false, the dialog stays hidden until this composable leaves and re-enters the composition,
    // and no parameter can reopen it.
    if (showDialog) {
        // With testTagsAsResourceId set, test tags inside the dialog are exposed as resource ids,
        // which lets UI Automator style tests find them.
        val taggedModifier = modifier.semantics { testTagsAsResourceId = true }
        // The dialog is 85% of the available width, which takes effect because
        // usePlatformDefaultWidth is false. On a 400dp-wide window, for example, it is 340dp wide.
        // The whole dialog is also marked as a heading and clipped to 14dp rounded corners.
        BasicAlertDialog(
            onDismissRequest = {
                onDismissRequest?.invoke()
                showDialog = false
            },
            modifier = taggedModifier
                .fillMaxWidth(0.85f)
                .semantics { heading() }
                .clip(RoundedCornerShape(14.dp)),
            properties = DialogProperties(
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = dismissOnClickOutside,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = true,
            )
        ) {
            // Content for Alert dialog.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BrandedTheme.colors.surface)
                    .padding(top = ThemeDimens.dp18),
            ) {
                // The outer column has no horizontal padding, so the button area, including any
                // dividers, spans the full dialog width. Only the inner column indents the heading
                // and message by dp18.
                Column(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(horizontal = ThemeDimens.dp18)) {
                        // A null heading and an empty string are treated the same, and in both
                        // cases no heading text is emitted.
                        if (!heading.isNullOrEmpty()) {
                            Text(
                                text = heading,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = ThemeDimens.dp14)
                                    .semantics(mergeDescendants = false) {
                                        // Marks the heading text as a heading for accessibility
                                        // services. mergeDescendants = false keeps this node
                                        // separate rather than merging child semantics into it.
                                        heading()
                                    },
                                color = BrandedTheme.colors.onSurfaceVariant,
                                style = BrandedTheme.typography.titleLarge,
                                textAlign = TextAlign.Center,
                            )
                        }
                        // Custom content is placed inside the same padded column as the heading,
                        // so it gets the dp18 horizontal inset but none of the message's top and
                        // bottom spacing.
                        if (content != null) {
                            content()
                        } else {
                            // This is the fallback message built from title. With the default
                            // empty title, a blank text still takes up messageTopSpacing plus dp18
                            // of vertical space.
                            Text(
                                text = title,
                                modifier = Modifier
                                    .padding(
                                        top = ThemeDimens.messageTopSpacing,
                                        bottom = ThemeDimens.dp18,
                                    )
                                    .fillMaxWidth()
                                    .semantics(mergeDescendants = false) {
                                        // This is a fixed test tag that tests can use to locate
                                        // the message text.
                                        testTag = "dialogTextMessage"
                                        testTagsAsResourceId = true
                                    },
                                style = BrandedTheme.typography.body,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    // Buttons for Alert dialog.
                    val dismissAndInvoke: () -> Unit = {
                        showDialog = false
                        onDismissRequest?.invoke()
                    }
                    // In stacked mode, buttons are listed top to bottom as confirm, dismiss,
                    // neutral and aligned to the end. In row mode the order is reversed left to
                    // right as neutral, dismiss, confirm, so confirm is always the last, end-most
                    // button. For example, with dismissText "Cancel" and no neutral text, the row
                    // reads Cancel, then the confirm label.
                    if (stacked) {
                        Column(
                            modifier = Modifier
                                .padding(top = stackedTopPadding)
                                .fillMaxWidth(),
                            horizontalAlignment = Alignment.End,
                        ) {
                            if (stacked) {
                                // In the stacked column, a divider() call comes before each
                                // button, including the first. The first divider therefore
                                // separates the text area from the buttons.
                                divider()
                            }
                            // Every button gets the same dismissAndInvoke lambda as onDismiss,
                            // along with its own optional click handler. onConfirm, onDismiss and
                            // onNeutral may each be null.
                            PrimaryDialogButton(
                                text = confirmText,
                                textColor = confirmColor,
                                onClick = onConfirm,
                                onDismiss = dismissAndInvoke,
                                directionPadding = PaddingValues(
                                    horizontal = ThemeDimens.dp18,
                                    vertical = ThemeDimens.dp14
                                ),
                            )
                            // The dismiss button exists only when dismissText is non-null. An
                            // empty string still produces a button.
                            if (dismissText != null) {
                                if (stacked) {
                                    divider()
                                }
                                PrimaryDialogButton(
                                    text = dismissText,
                                    textColor = dismissColor,
                                    onClick = onDismiss,
                                    onDismiss = dismissAndInvoke,
                                    directionPadding = PaddingValues(
                                        horizontal = ThemeDimens.dp18,
                                        vertical = ThemeDimens.dp14
                                    ),
                                )
                            }
                            // The neutral button follows the same rule: any non-null neutralText,
                            // including an empty one, produces a button.
                            if (neutralText != null) {
                                if (stacked) {
                                    divider()
                                }
                                PrimaryDialogButton(
                                    text = neutralText,
                                    textColor = neutralColor,
                                    onClick = onNeutral,
                                    onDismiss = dismissAndInvoke,
                                    directionPadding = PaddingValues(
                                        horizontal = ThemeDimens.dp18,
                                        vertical = ThemeDimens.dp14
                                    ),
                                )
                            }
                        }
                    } else {
                        // Row mode has no top padding, unlike stackedTopPadding in the column, and
                        // adds dp9 below the buttons. Buttons are pushed to the end and vertically
                        // centered.
                        Row(
                            modifier = Modifier
                                .padding(bottom = ThemeDimens.dp9)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The neutral button comes first, so in row mode it sits furthest from
                            // the end edge.
                            if (neutralText != null) {
                                if (stacked) {
                                    divider()
                                }
                                PrimaryDialogButton(
                                    text = neutralText,
                                    textColor = neutralColor,
                                    onClick = onNeutral,
                                    onDismiss = dismissAndInvoke,
                                    directionPadding = PaddingValues(
                                        horizontal = ThemeDimens.dp18,
                                        vertical = ThemeDimens.dp14
                                    ),
                                )
                            }
                            // The dismiss button sits between neutral and confirm when present.
                            if (dismissText != null) {
                                if (stacked) {
                                    divider()
                                }
                                PrimaryDialogButton(
                                    text = dismissText,
                                    textColor = dismissColor,
                                    onClick = onDismiss,
                                    onDismiss = dismissAndInvoke,
                                    directionPadding = PaddingValues(
                                        horizontal = ThemeDimens.dp18,
                                        vertical = ThemeDimens.dp14
                                    ),
                                )
                            }
                            if (stacked) {
                                divider()
                            }
                            // The confirm button is emitted last, which places it at the end edge
                            // of the row.
                            PrimaryDialogButton(
                                text = confirmText,
                                textColor = confirmColor,
                                onClick = onConfirm,
                                onDismiss = dismissAndInvoke,
                                directionPadding = PaddingValues(
                                    horizontal = ThemeDimens.dp18,
                                    vertical = ThemeDimens.dp14
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}
