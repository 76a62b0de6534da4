/*
 * Renders a three-dot icon button whose dropdown offers actions for one community item and shows
 * the confirmation dialogs or error snackbar those actions lead to. The caller owns whether the
 * menu is open through expanded, onClick and onDismiss. Each action item closes the menu and then
 * hands the item to the ContextMenuViewModel. Dialogs observes the view model's dialogState and
 * draws the matching confirmation. Confirming calls the view model's removal method with a fixed
 * code, and dismissing calls resetDialogState.
 */
package com.dordevan.community.ui

import androidx.compose.foundation.layout.Box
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
import com.britezo.ovia.viewmodel.DialogState

import snackbar.SnackbarHelper

import kotlinx.coroutines.flow.StateFlow

import contextmenu.ContextMenuModel
import resources.Strings

/**
 * Context menu shown in Inbox or My Posts list
 */
@Composable
fun ContextMenu(
    model: CommunityUi,
    expanded: Boolean,
    onClick: () -> Unit,

    onDismiss: () -> Unit,
    onEditAudience: () -> Unit,
    modifier: Modifier = Modifier,
    onRemoveFromInbox: (() -> Unit)? = null,
    onRemoveFromPosts: (() -> Unit)? = null,
    viewModel: ContextMenuViewModel = viewModel(),
) {

    // Dialogs is composed outside the DropdownMenu, so a dialog or snackbar can still show after
    // the menu closes. It receives only the state flow and method references, not the view model.
    Dialogs(
        viewModel.dialogState,
        viewModel::resetDialogState,
        viewModel::removeFromInbox,
        viewModel::removeFromPosts
    )

    // The Box holds both the button and the menu so the DropdownMenu is anchored to the icon
    // button. The caller's modifier styles this wrapper.
    Box(modifier = modifier) {
        // The button only forwards onClick and keeps no open state itself. The caller must set
        // expanded to true here and back to false in onDismiss.
        IconButton(
            onClick = onClick,
            content = {
                Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
            }
        )

        DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
            // The caller's own posts get Edit audience and Remove items. Other items get Flag and
            // Hide instead.
            if (model.isMyPost) {
                DropdownMenuItem(stringResource(Strings.editAudience)) {
                    // Each item calls onDismiss first, so the menu closes before the follow-up
                    // action starts.
                    onDismiss()
                    onEditAudience()
                }
                DropdownMenuItem(stringResource(Strings.removeFromPosts)) {
                    onDismiss()
                    // onRemoveFromPosts is optional and is passed through even when it is null.
                    viewModel.requestRemoveFromPosts(model, onRemoveFromPosts)
                }
            } else {
                // An item that is already flagged gets no Flag entry, so its menu shows only Hide
                // and Cancel.
                if (!model.isFlagged) {
                    DropdownMenuItem(stringResource(Strings.flag)) {
                        onDismiss()
                        viewModel.requestInboxFlag(model, onRemoveFromInbox)
                    }
                }
                DropdownMenuItem(stringResource(Strings.hide)) {
                    onDismiss()
                    viewModel.requestInboxHide(model, onRemoveFromInbox)
                }
            }

            // Cancel appears in both branches and only closes the menu.
            DropdownMenuItem(stringResource(Strings.cancel), onDismiss)
        }
    }
}

@Composable
private fun Dialogs(
    dialogState: StateFlow<DialogState>,
    resetDialogState: () -> Unit,
    removeFromInbox: (ContextMenuModel, String) -> Unit,
    removeFromPosts: (ContextMenuModel, Int) -> Unit
) {
    // Only Error and Visible states draw anything; every other DialogState shows nothing.
    when (val state = dialogState.collectAsState().value) {
        is DialogState.Error -> {
            val errorMsg = NetworkUtils.getGeneralizedErrorMessage(LocalContext.current)
            val view = LocalView.current
            // Keying the effect on state shows the snackbar once per Error value rather than on
            // every recomposition. resetDialogState runs after show() is called.
            LaunchedEffect(state) {
                val snackbar = SnackbarHelper.make(view, errorMsg, -1)
                snackbar.show()
                resetDialogState()
            }
        }

        is DialogState.Visible -> {
            // The dialog's type picks which confirmation is shown; any other type renders nothing.
            when (val dialog = state.dialog) {
                is InboxFlagState -> {
                    val model = dialog.model
                    InboxFlagDialog(model, resetDialogState, removeFromInbox)
                }

                is InboxHideState -> {
                    val model = dialog.model
                    InboxHideDialog(model, resetDialogState, removeFromInbox)
                }

                is PostsDeleteState -> {
                    val model = dialog.model
                    PostsDeleteDialog(model, resetDialogState, removeFromPosts)
                }

                else -> {
                }
            }
        }

        else -> {}
    }
}

@Composable
private fun DropdownMenuItem(text: String, onClick: () -> Unit) {
    // Calls such as DropdownMenuItem("...", { }) resolve to this private overload because the
    // Material3 version takes a composable text lambda, not a String. This overload applies the
    // theme's menu text colour, size, weight and font.
    DropdownMenuItem(
        text = {
            Text(
                text,
                color = ThemeColors.menuItemText,
                fontSize = ThemeDimens.menuItemTextSize,
                fontWeight = FontWeight.Bold,
                fontFamily = AppTypography.fontFamily()
            )
        },
        onClick = onClick
    )
}

@Composable
private fun InboxFlagDialog(
    model: ContextMenuModel,
    resetDialogState: () -> Unit,
    removeFromInbox: (ContextMenuModel, String) -> Unit
) {
    // Confirming passes the model with the code "3512". Dismissing resets the dialog state.
    AlertDialog(
        message = stringResource(Strings.flagDialogMessage),
        cancelText = stringResource(Strings.cancel),
        onConfirm = {
            removeFromInbox(model, "3512")
        },
        onDismiss = resetDialogState,
    )
}

@Composable
private fun InboxHideDialog(
    model: ContextMenuModel,
    resetDialogState: () -> Unit,
    removeFromInbox: (ContextMenuModel, String) -> Unit
) {
    // The only differences from the flag dialog are the message text and the code "3515" passed to
    // removeFromInbox.
    AlertDialog(
        message = stringResource(Strings.hideDialogMessage),
        cancelText = stringResource(Strings.cancel),
        onConfirm = {
            removeFromInbox(model, "3515")
        },
        onDismiss = resetDialogState,
    )
}

@Composable
private fun PostsDeleteDialog(
    model: ContextMenuModel,
    resetDialogState: () -> Unit,
    removeFromPosts: (ContextMenuModel, Int) -> Unit
) {
    // This is the only dialog with a force button (hasForceOk = true). OK and force OK both call
    // removeFromPosts and differ only in the integer they pass, 5 or 6.
    AlertDialog(
        message = stringResource(Strings.deleteDialogMessage),
        okText = stringResource(Strings.deleteDialogOk),
        forceOkText = stringResource(Strings.deleteDialogForceOk),
        cancelText = stringResource(Strings.deleteDialogCancel),
        onConfirm = {
            removeFromPosts(model, 5)
        },
        onForceOk = {
            removeFromPosts(model, 6)
        },
        onDismiss = resetDialogState,
        hasForceOk = true,
    )
}
