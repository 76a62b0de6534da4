package com.britezo.ovia.ui.fragment.settings.email

import com.britezo.ovia.viewmodel.ViewModelState
import kotlinx.collections.immutable.PersistentList

/**
 * What the email settings screen shows: the loaded settings, or the end of the screen after a save.
 */
sealed class ContentType : ViewModelState {
    class ItemsContent(val items: PersistentList<EmailSettingsModel>) : ContentType()

    object Finish : ContentType()
}
