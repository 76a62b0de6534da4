/*
 * Holds one row of the push notification settings list (a category header, the master toggle or a
 * child toggle) with observable checked state.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class PushNotificationSetting(val type: Int = -1,
                              val header: Boolean = false,
                              val label: String = "",
                              val childId: Int = -1,
                              val checked: MutableState<Boolean> = mutableStateOf(true))
