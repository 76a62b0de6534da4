/*
 * Loads email settings from the REST service into a shared list of rows, keeps the type-1 toggle
 * in sync as rows change, and saves all rows in one update. loadEmailData must run first, because
 * the other methods read emailSettings and expect the toggle at index 0. Results reach the UI
 * through mutableState.
 */
package com.britezo.ovia.ui.fragment.settings.email

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.toPersistentList

class EmailSettingsViewModel(
    private val restService: OviaRestService
) : AbstractViewModel() {

    /**
     * Set on the first edit so that save can finish without sending a request.
     */
    private var edited = false
    /**
     * Rows whose MutableState is shared with the UI, so edits change them in place.
     */
    private val emailSettings = mutableListOf<EmailSettingsModel>()

    fun loadEmailData() {
        mutableState.value = UiState.Empty
        viewModelScope.launch {
            safeNetworkCall {
                val response = restService.getEmailSettings()
                if (!response.isSuccessful || response.body() == null) {
                    mutableState.value = UiState.Error(
                        error = RestError.fromUnsuccessfulResponse(response)
                    )
                    return@safeNetworkCall
                }

                val body = response.body()!!
                body.categoryOptions.map { categoryOption ->
                    val item = body.values.filter {
                        it.type == categoryOption.type
                    }[0]

                    // The toggle goes to index 0 without a label, which is where updateAllItem
                    // reads it.
                    if (categoryOption.type == 1) {
                        emailSettings.add(
                            index = 0,
                            element = EmailSettingsModel(
                                type = categoryOption.type,
                                checked = mutableStateOf(item.value == 1)
                            )
                        )
                    } else {
                        emailSettings.add(
                            EmailSettingsModel(
                                type = categoryOption.type,
                                label = categoryOption.value,
                                checked = mutableStateOf(item.value == 1)
                            )
                        )
                    }
                }

                // Overrides the toggle's loaded value, so it ends checked only if all other rows
                // are checked.
                updateAllItem(true)
                mutableState.value = UiState.Success(
                    ContentType.ItemsContent(emailSettings.toPersistentList())
                )
            }
        }
    }
    fun updateEmailSetting(emailSetting: EmailSettingsModel, isChecked: Boolean) {
        if (!edited) edited = true
        emailSetting.checked.value = isChecked
        // Type 1 is the toggle that controls all other settings
        if (emailSetting.type == 1) {
            // The toggle sets every row, itself included, to its new state.
            setAllItems(isChecked)
        } else {
            updateAllItem(isChecked)
        }
    }

    private fun setAllItems(isChecked: Boolean) {
        emailSettings.map { counter ->
            counter.checked.value = isChecked
        }
    }

    /**
     * With true, this checks the toggle only if no other row is unchecked; for example, row 2
     * checked and row 3 unchecked leave it unchecked. With false, it unchecks the toggle directly.
     */
    private fun updateAllItem(isChecked: Boolean) {
        val allElement = emailSettings[0]

        if (isChecked) {
            for (counter in emailSettings) {
                if (counter.type != 1) {
                    if (!counter.checked.value) {
                        allElement.checked.value = false
                        return
                    }
                }
            }
            allElement.checked.value = true
        } else {
            allElement.checked.value = false
        }
    }

    fun save() {
        // When nothing was edited, the screen finishes without sending anything.
        if (!edited) {
            mutableState.value = UiState.Success(ContentType.Finish)
            return
        }

        viewModelScope.safeLaunch(
            typeOfError = EmailSettingsError.SaveError.INSTANCE
        ) {
            // Keys are row types as strings; rows other than the toggle map to 1 if checked and 0
            // otherwise.
            val values = mutableMapOf<String, Int>()
            for (counter in emailSettings) {
                if (counter.type == 1) {
                    values[counter.type.toString()] = computeToggleValue(counter)
                } else {
                    values[counter.type.toString()] = if (counter.checked.value) 1 else 0
                }
            }

            val data = UpdatableBuilder.Builder().addTimestampMappedProperty("146", values, false).build()
            val response = restService.updateDataCoroutine(data)
            // On failure the edits stay in memory and SaveError is shown.
            if (response.isSuccess()) {
                mutableState.value = UiState.Success(ContentType.Finish)
            } else {
                mutableState.value = UiState.Error(
                    errorType = EmailSettingsError.SaveError.INSTANCE
                )
            }
        }
    }

    /**
     * Gives 1 only when the toggle and all other rows are unchecked. A checked toggle gives 0, and
     * so does an unchecked toggle with row 2 checked.
     */
    private fun computeToggleValue(counter: EmailSettingsModel): Int {
        if (counter.checked.value) {
            return 0
        }

        for (otherCounter in emailSettings) {
            if (otherCounter.type == 1) {
                continue
            }

            if (otherCounter.checked.value) {
                return 0
            }
        }

        return 1
    }

    /**
     * Throws if no type-1 row exists. A checked toggle yields Int.MAX_VALUE; otherwise this counts
     * the checked rows other than the toggle, so rows 2 and 3 with only 3 checked gives 1.
     */
    fun getCountOtherChecked(): Int {
        val toggle = emailSettings.first {
            it.type == 1
        }

        if (toggle.checked.value) {
            return Int.MAX_VALUE
        }

        return emailSettings
            .filter {
                it != toggle
            }.takeIf {
                // Yields 0 when the toggle is the only row.
                it.isNotEmpty()
            }
            ?.count { it.checked.value }
            ?: 0
    }
}
