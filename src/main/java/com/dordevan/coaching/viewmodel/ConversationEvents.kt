package com.dordevan.coaching.viewmodel

import com.britezo.ovia.viewmodel.ViewModelState

/** Success data of ConversationViewModel: the conversation was loaded and applied to uiState. */
data object LoadingComplete : ViewModelState

/** Success data of ConversationViewModel: the conversation was deleted. */
data object ConversationRemoved : ViewModelState

/** Success data of ConversationViewModel: the user's profile picture was removed. */
data object ProfileImageRemoved : ViewModelState

/** Success data of ConversationViewModel: the user's profile picture was replaced. */
data object ProfileImageUpdated : ViewModelState

/** Success data of ConversationViewModel: the new profile picture could not be uploaded. */
data object UploadPhotoFailed : ViewModelState

/** Success data of StartConversationViewModel: the form is ready to be filled in. */
data object ShowContent : ViewModelState

/** Success data of StartConversationViewModel: the message went out and a conversation started. */
data object ConversationStarted : ViewModelState

/** Dialog event of StartConversationViewModel: explain who the senders are. */
data object ShowWhatsThis : ViewModelState
