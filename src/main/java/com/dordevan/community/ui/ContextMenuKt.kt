/*
 * Draws a three-dot icon button that opens a dropdown of post actions, plus the confirmation
 * dialogs and error snackbar that can follow from them. ContextMenu passes the caller's expanded
 * flag and dismiss callback to DropdownMenu, and DropdownMenuContent picks the items from the
 * CommunityUi ownership and sponsored flags. Each item closes the menu and then calls a
 * ContextMenuViewModel method. Dialogs collects the view model's progress StateFlow and draws the
 * dialog that matches the current event. Confirming a dialog goes back to removeFromInbox or
 * removeFromPosts, and dismissing it calls resetProgress.
 */
package com.dordevan.community.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dordevan.branding.theme.AppTypography
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.branding.theme.ThemeDimens
import com.dordevan.branding.theme.views.AlertDialog
import com.dordevan.community.data.model.ui.CommunityUi
import com.dordevan.community.viewmodel.ContextMenuViewModel
import com.dordevan.community.viewmodel.InboxFlagState
import com.dordevan.community.viewmodel.InboxHideState
import com.dordevan.community.viewmodel.PostsDeleteState
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.viewmodel.ViewEvent
import app.state.CommunityEntry
import kotlinx.coroutines.flow.StateFlow
import app.resources.CountryResources
import snackbar.SnackbarHelper

/**
 * Post owners get edit audience and remove. Other users get delete and leave, but delete is left
 * out for sponsored questions. Cancel appears in every case and does nothing except close the
 * menu.
 */
@Composable
private fun DropdownMenuContent(
    ui: CommunityUi,
    onDismiss: () -> Unit,
    onEditAudience: () -> Unit,
    model: ContextMenuViewModel,
    onRemove: (() -> Unit)?,
    onDelete: (() -> Unit)?,
    scope: ColumnScope
) {
    if (ui.isPostOwner) {
        DropdownMenuItem(stringResource(CountryResources.editAudience)) {
            // Each item closes the dropdown first, so the menu is already collapsing when its
            // action runs.
            onDismiss()
            onEditAudience()
        }
        DropdownMenuItem(stringResource(CountryResources.remove)) {
            onDismiss()
            model.showRemoveOption(ui, onRemove)
        }
    } else {
        if (!ui.isSponsoredQuestion) {
            DropdownMenuItem(stringResource(CountryResources.delete)) {
                onDismiss()
                model.showDeleteOption(ui, onDelete)
            }
        }
        DropdownMenuItem(stringResource(CountryResources.leave)) {
            onDismiss()
            model.showLeaveOption(ui, onDelete)
        }
    }

    DropdownMenuItem(stringResource(CountryResources.cancel)) {
        onDismiss()
    }
}

@Composable
private fun Dialogs(
    events: StateFlow<ViewEvent>,
    onDismiss: () -> Unit,
    onConfirmInbox: (CommunityEntry, String) -> Unit,
    onOptionSelected: (CommunityEntry, Int) -> Unit
) {
    // The value is read through collectAsState, so each new event recomposes this block. Only
    // three content states and the error event draw anything; every other event, including other
    // content types, renders nothing.
    when (val event = events.collectAsState().value) {
        is ViewEvent.ShowContentEvent<*> -> {
            when (val content = event.type) {
                is InboxFlagState -> InboxFlagDialog(content.community, onDismiss, onConfirmInbox)
                is InboxHideState -> InboxHideDialog(content.community, onDismiss, onConfirmInbox)
                is PostsDeleteState -> PostsDeleteDialog(
                    content.community,
                    onDismiss,
                    onOptionSelected
                )
                else -> {}
            }
        }
        is ViewEvent.ErrorEvent -> {
            val context = LocalContext.current
            val view = LocalView.current
            // The effect is keyed on the event object, so the snackbar is shown once for each
            // error event rather than on every recomposition. Dismissing after the snackbar lets
            // the event flow move off the error.
            LaunchedEffect(event) {
                val errMsg = NetworkUtils.getGeneralizedErrorMessage(context)
                SnackbarHelper.make(view, errMsg, -1).show()
                onDismiss()
            }
        }
        else -> {}
    }
}

/**
 * This overload takes a plain String. The inner call passes text as a composable lambda, so it
 * resolves to the Material3 DropdownMenuItem rather than back to this function. It gives every
 * item the same themed color, size, weight and font.
 */
@Composable
private fun DropdownMenuItem(
    text: String,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        text = {
            Text(
                text = text,
                color = ThemeColors.color57,
                fontSize = ThemeDimens.sp6,
                fontWeight = FontWeight.Medium,
                fontFamily = AppTypography.fontFamily
            )
        },
        onClick = onClick
    )
}

@Composable
private fun InboxFlagDialog(
    community: CommunityEntry,
    onDismiss: () -> Unit,
    onConfirm: (CommunityEntry, String) -> Unit
) {
    AlertDialog(
        title = stringResource(CountryResources.inboxFlagMessage),
        confirmText = stringResource(CountryResources.flagCommentConfirm),
        dismissText = stringResource(CountryResources.cancel),
        onConfirm = { onConfirm(community, "3512") },
        onDismissRequest = onDismiss
    )
}

@Composable
private fun InboxHideDialog(
    community: CommunityEntry,
    onDismiss: () -> Unit,
    onConfirm: (CommunityEntry, String) -> Unit
) {
    AlertDialog(
        title = stringResource(CountryResources.inboxHideMessage),
        confirmText = stringResource(CountryResources.hide),
        dismissText = stringResource(CountryResources.cancel),
        onConfirm = { onConfirm(community, "3515") },
        onDismissRequest = onDismiss
    )
}

@Composable
private fun PostsDeleteDialog(
    community: CommunityEntry,
    onDismiss: () -> Unit,
    onOptionSelected: (CommunityEntry, Int) -> Unit
) {
    AlertDialog(
        heading = stringResource(CountryResources.postsDeleteMessage),
        title = stringResource(CountryResources.postsDeleteSubMessage),
        confirmText = stringResource(CountryResources.postsDeletePositive),
        dismissText = stringResource(CountryResources.postsDeleteNegative),
        onConfirm = { onOptionSelected(community, 5) },
        onDismiss = { onOptionSelected(community, 6) },
        onDismissRequest = onDismiss
    )
}

/**
 * The caller owns the expanded state. The button only calls onClick, so the menu opens only when
 * the caller sets expanded to true. The view model defaults to the one supplied by viewModel(),
 * and a caller can pass its own. The nullable onDelete and onRemove are forwarded to the view
 * model unchanged, even when null.
 */
@Composable
fun ContextMenu(
    model: CommunityUi,
    expanded: Boolean,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    onEditAudience: () -> Unit,
    modifier: Modifier = Modifier,
    onDelete: (() -> Unit)? = null,
    onRemove: (() -> Unit)? = null,
    viewModel: ContextMenuViewModel = viewModel()
) {
    val events = viewModel.progress
    // Dialog dismissal calls viewModel.resetProgress() rather than the menu's onDismiss. The dialogs are
    // driven only by the view model's events, and the dropdown's expanded state stays with the
    // caller.
    Dialogs(events,
        onDismiss = { viewModel.resetProgress() },
        onConfirmInbox = { contextMenuModel, property -> viewModel.removeFromInbox(contextMenuModel, property) },
        onOptionSelected = { contextMenuModel, option -> viewModel.removeFromPosts(contextMenuModel, option) }
    )

    // Dialogs is called outside this Box, so the dialogs do not depend on whether the dropdown is
    // expanded.
    Box(modifier = modifier) {
        IconButton(onClick = onClick) {
            Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            content = {
                DropdownMenuContent(
                    model,
                    onDismiss,
                    onEditAudience,
                    viewModel,
                    onRemove,
                    onDelete,
                    this
                )
            }
        )
    }
}
