/*
 * Shows one coaching conversation through Compose, with the fragment-scoped view model as the
 * single source of state for the screen, the activity title and the toolbar's accessibility text.
 * onCreate builds the media dialog and picture handler, onResume reloads the conversation with a
 * progress indicator, onPause cancels polling, and onDestroy clears temporary picture files. The
 * media dialog receives this fragment as its DismissListener, so its callbacks route to the image
 * viewer, the gallery picker, the camera or avatar removal. The menu's remove action asks the view
 * model to delete the conversation, and its later ConversationRemoved result closes the activity.
 */
package com.dordevan.coaching.ui.conversation

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.net.toUri
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import avatar.AvatarFileManager
import com.google.android.material.snackbar.Snackbar
import com.dordevan.coaching.viewmodel.ConversationRemoved
import com.dordevan.coaching.viewmodel.ConversationViewModel
import com.dordevan.coaching.viewmodel.ProfileImageRemoved
import com.dordevan.coaching.viewmodel.UploadPhotoFailed
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.OviaImageViewActivity
import com.britezo.ovia.utils.DismissListener
import com.britezo.ovia.utils.PicturesHandler
import com.britezo.ovia.utils.UriUtils
import com.britezo.ovia.viewmodel.UiState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.ui.MediaActionDialog
import resources.R
import snackbar.SnackbarHelper
import com.squareup.phrase.Phrase

@AndroidEntryPoint
class ConversationFragment :
    ConversationFragmentBase(),
    DismissListener {
    /**
     * Scoped to this fragment, so the composable content, the menu and the dialog callbacks all
     * act on one instance.
     */
    private val viewModel by viewModels<ConversationViewModel>()

    @Inject
    lateinit var configuration: AppPreferences

    @Inject
    lateinit var avatarFileHandler: AvatarFileManager

    /**
     * Both pickers are assigned in onCreate; touching them earlier throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaContentPicker: PicturesHandler
    private lateinit var mediaActionsPicker: MediaActionDialog

    override fun getScreenName(): String = "ConversationDetailsFragment"

    @Composable
    override fun ComposableContent() {
        val uiState = viewModel.state.collectAsStateWithLifecycle()
        val state = viewModel.conversationState

        // Keyed on the title, so the activity title is set again only when the title changes; an
        // empty title falls back to the default string.
        LaunchedEffect(state.title) {
            activity?.setTitle(
                state.title.ifEmpty {
                    getString(R.string.coaching_title_default)
                }
            )
        }

        // Handles one-off results shown by the view model, then refreshes the toolbar description
        LaunchedEffect(uiState.value) {
            (uiState.value as? UiState.Success<*>)
                ?.data
                ?.let { viewModelState ->
                    when (viewModelState) {
                        ConversationRemoved -> {
                            // RESULT_OK lets the calling screen know the conversation was removed
                            // before this activity finishes.
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }

                        // The server-side removal has already succeeded at this point, so only the
                        // local avatar file is deleted here.
                        ProfileImageRemoved ->
                            avatarFileHandler.deleteAvatar()

                        UploadPhotoFailed ->
                            SnackbarHelper.make(
                                view,
                                R.string.upload_photo_failed,
                                Snackbar.LENGTH_SHORT
                            ).show()

                        else -> {}
                    }
                }

            // Runs after every state change, including loading and error states, so the
            // description follows the latest sender and availability.
            updateContentDescription()
        }

        ConversationScreenContent(
            state = state,
            uiState = uiState.value,
            onRefresh = viewModel::refreshConversation,
            onSendMessage = viewModel::onSendMessage,
            onDraftMessageChanged = viewModel::setDraftMessage,
            onAvatarClick = { isVisible: Boolean ->
                if (isVisible) {
                    // A visible avatar offers the full option set; without one, only the primary
                    // options are shown.
                    mediaActionsPicker.showAllOptions()
                } else {
                    mediaActionsPicker.showPrimaryOptions()
                }
            },
            onRemoveImageClick = { SnackbarHelper.make(view, R.string.conversation_snackbar_message, Snackbar.LENGTH_SHORT).show() },
            onOpenTelephoneLink = { phoneUrl: String -> UriUtils.openUrl(requireContext(), phoneUrl) }
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        setupMenu(requireActivity())
    }

    override fun onResume() {
        super.onResume()

        // Reloads each time the screen returns to the foreground, because onPause cancels polling.
        viewModel.loadConversation(showProgress = true)
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancelPolling()
    }

    private fun setupMenu(menuHost: MenuHost) {
        // Bound to the view lifecycle at STARTED, so the menu shows only while the view is started
        // and is removed when the view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_remove_conversation) {
                    viewModel.removeConversation()
                    return true
                }
                // Returning false leaves any other menu items to other providers.
                return false
            }
            override fun onCreateMenu(
                menu: Menu,
                menuInflater: MenuInflater,
            ) {
                menuInflater.inflate(R.menu.conversation_menu, menu)
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    private fun updateContentDescription() {
        val title = activity?.findViewById<TextView>(R.id.toolbar_title)
        val coach = viewModel.conversationState.sender
        // Without a sender or a toolbar title view, the previous description is kept.
        if (coach == null || title == null) return
        val coachName = coach.name

        // With an availability window set and the coach available, the result is the status format
        // filled with the coach's name and the online string; with no window, it is the name
        // alone.
        title.contentDescription = if (coach.isAvailabilityWindowSet) {
            val available = viewModel.conversationState.isAvailable
            val status = if (available) R.string.coach_online else R.string.coach_offline
            Phrase.from(getString(R.string.coach_status_format))
                .put("coach_name", coachName)
                .put("coach_status", getString(status))
                .format()
        } else {
            coachName
        }
    }

    override fun onCancelled() {
        OviaImageViewActivity.start(
            requireContext(),
            viewModel.conversationState.avatarUrl?.toUri()
        )
    }

    override fun onClose() {
        // The picked image path is handed to the view model, which uploads it; an
        // UploadPhotoFailed result shows a snackbar.
        mediaContentPicker.pickImage { imgPath -> viewModel.uploadProfilePicture(imgPath) }
    }

    override fun onConfirm() {
        mediaContentPicker.takePhoto { imgPath -> viewModel.uploadProfilePicture(imgPath) }
    }

    override fun onDismiss() {
        // Defers to the interface's default behaviour, since dismissing needs no extra action
        // here.
        super<DismissListener>.onDismiss()
    }

    override fun onRetry() {
        viewModel.removeProfilePicture()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is already attached in onCreate, so requireContext does not throw.
        mediaActionsPicker = MediaActionDialog(requireContext(), this)
        mediaContentPicker = PicturesHandler(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any temporary files the picture handler created while picking or taking photos.
        mediaContentPicker.clearTempFiles()
    }

    companion object
}
