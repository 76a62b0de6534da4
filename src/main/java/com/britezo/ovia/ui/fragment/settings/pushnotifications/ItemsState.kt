package com.britezo.ovia.ui.fragment.settings.pushnotifications

import com.britezo.ovia.viewmodel.ViewModelState
import kotlinx.collections.immutable.ImmutableList

/**
 * The loaded rows of the push notification settings: category headers and their switches.
 */
class ItemsState(val items: ImmutableList<PushNotificationSetting>) : ViewModelState
