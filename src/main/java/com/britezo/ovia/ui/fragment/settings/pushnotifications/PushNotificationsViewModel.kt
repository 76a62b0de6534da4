/*
 * Loads push notification settings from the REST service into a flat list that the screen renders,
 * with the type 1 master toggle first and each category's header followed by its child toggles. A
 * parallel snapshot records each toggle's starting state so that saving can log only the changes.
 * User toggles change the shared checked states in place: the master sets every child, and each
 * child recomputes the master. Saving is skipped when nothing was touched. Otherwise it logs
 * analytics and then sends every toggle in one update request.
 */
package com.britezo.ovia.ui.fragment.settings.pushnotifications

import app.analytics.Analytics
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import utils.toPropertyValue

open class PushNotificationsViewModel(private val restService: OviaRestService) : AbstractViewModel() {

    /**
     * The display list, made of headers and toggles, in the order built by the load; subclasses
     * read it when building the update.
     */
    protected val items = mutableListOf<PushNotificationSetting>()
    /**
     * Snapshot of the starting checked values, holding toggles only and no headers; it is matched
     * to items by type and childId.
     */
    private val initialItems = mutableListOf<PushNotificationSetting>()
    private var modified = false


    fun loadPushNotificationData() {

        mutableState.value = UiState.Empty

        // Both lists are cleared only once a successful body arrives, so a failed reload keeps the
        // previous rows.
        viewModelScope.launch {
            safeNetworkCall {
                val response = restService.getPushNotificationSettings()
                if (response.isSuccessful && response.body() != null) {

                    val settingResponse = response.body()!!

                    items.clear()
                    initialItems.clear()

                    settingResponse.categoryOptions.forEach { categoryOption ->

                        val value = settingResponse.values.filter { value ->
                            value.type == categoryOption.type && value.childId == categoryOption.childId
                        }[0]

                        // Type 1 is inserted at index 0 in both lists, which is what lets
                        // updateMasterToggle treat items[0] as the master.
                        if (categoryOption.type == 1) {
                            items.add(0, PushNotificationSetting(type = categoryOption.type, checked = mutableStateOf(value.value == 1)))
                            initialItems.add(0, PushNotificationSetting(type = categoryOption.type, checked = mutableStateOf(value.value == 1)))
                        } else {
                            // A header is added once, the first time a category label is seen, so
                            // options of the same category follow the header that opened it.
                            if (items.none { it.label == categoryOption.category }) {
                                items.add(PushNotificationSetting(header = true, label = categoryOption.category))
                            }
                            items.add(PushNotificationSetting(type = categoryOption.type,
                                label = categoryOption.value, childId = categoryOption.childId,
                                checked = mutableStateOf(value.value == 1)))
                            initialItems.add(PushNotificationSetting(type = categoryOption.type, childId = categoryOption.childId,
                                checked = mutableStateOf(value.value == 1)))
                        }
                    }

                    // Passing true makes the master reflect the server data: it is checked only if
                    // every child is checked.
                    updateMasterToggle(checked = true)

                    mutableState.value = UiState.Success(ItemsState(items.toImmutableList()))

                } else {
                    mutableState.value = UiState.Error(RestError.fromUnsuccessfulResponse(response))
                }
            }
        }
    }

    fun onSettingChecked(pushNotification: PushNotificationSetting, checked: Boolean) {

        // Any toggle marks the screen dirty, even one switched back to its starting value.
        if (!modified) modified = true

        pushNotification.checked.value = checked

        if (pushNotification.type == 1) {
            setAllChildren(checked)
        } else {
            updateMasterToggle(checked)
        }
    }

    /**
     * True only when the given toggle is off and no child toggle is on; buildUpdatable sends this
     * as the master's value.
     */
    protected fun canEnableMaster(model: PushNotificationSetting): Boolean {
        if (model.checked.value) return false
        return items.none { !it.header && it.type != 1 && it.checked.value }
    }

    /**
     * Master on returns Int.MAX_VALUE; otherwise it counts checked children. For example, master
     * off with 2 of 3 children on gives 2.
     */
    fun getEnabledChildCount(): Int {
        val masterToggle = items.first { it.type == 1 }
        return if (masterToggle.checked.value) {
            Int.MAX_VALUE
        } else {
            val allChildren = items.filterNot { it == masterToggle || it.header }
            if (allChildren.isEmpty()) {
                0
            } else {
                allChildren.count { it.checked.value }
            }
        }
    }

    private fun updateMasterToggle(checked: Boolean) {
        val masterToggle = items[0]

        // Checking a child turns the master on only when it completes the set, while unchecking
        // any child always turns the master off.
        if (checked) {
            val allChecked = items.filter { !it.header && it.type != 1 }.none { !it.checked.value }
            masterToggle.checked.value = allChecked
        } else {
            masterToggle.checked.value = false
        }
    }

    private fun setAllChildren(checked: Boolean) {
        // The master itself is included and is set to the same value.
        items.forEach {
            if (!it.header) {
                it.checked.value = checked
            }
        }
    }

    fun save() {
        if (!modified) {
            mutableState.value = UiState.Success(SaveSuccess.INSTANCE)
            return
        }

        trackChangedSettings()

        viewModelScope.safeLaunch(typeOfError = PushNotificationsSaveResult.SaveError.INSTANCE) {
            val response = restService.updateDataCoroutine(buildUpdatable())
            if (response.isSuccess()) {
                mutableState.value = UiState.Success(SaveSuccess.INSTANCE)
            } else {
                mutableState.value = UiState.Error(errorType = PushNotificationsSaveResult.SaveError.INSTANCE)
            }
        }

    }

    private fun trackChangedSettings() {
        initialItems.forEach { initial ->
            val updated = items.filter { it.type == initial.type && it.childId == initial.childId }[0]
            // The master is logged only when its new state differs from canEnableMaster. For
            // example, a child unchecked while others stay on turns the master off from on, and
            // that change is logged. Turning all toggles off through the master is not logged.
            if (initial.checked.value != updated.checked.value) {
                if (!(updated.type == 1 && initial.checked.value == canEnableMaster(updated))) {
                    val enabled = if (updated.checked.value) "enabled" else "disabled"
                    val params = mapOf("NotificationType" to updated.type.toString(), "NotificationSetting" to enabled)
                    Analytics.logEventWithParams("PushNotificationSettingToggled", params)
                }
            }
        }
    }

    protected open fun buildUpdatable(): Updatable {
        val propertiesMap = mutableMapOf<String, Any>()
        items.filter { !it.header }.forEach {
            if (it.type == 1) {
                // Keys are the type alone, so items sharing a type overwrite each other, and the
                // last one in list order wins.
                propertiesMap[it.type.toString()] = canEnableMaster(it).toPropertyValue()
            } else {
                propertiesMap[it.type.toString()] = it.checked.value.toPropertyValue()
            }
        }
        return UpdatableBuilder.Builder()
                .addTimestampMappedProperty("206", propertiesMap, false)
                .build()
    }
}
