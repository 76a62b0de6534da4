/*
 * Drives a settings input screen: edits go into the model's view items, and save() sends only the
 * changed ones to the repository. The result is reported as a DataSaved state. save() builds a map
 * from each changed item's extra to its converted value. It skips the network call when nothing
 * changed. If the repository call throws, the error handler reports failure instead. Subclasses
 * supply the model and onSaved, and can override canSave, valueFor and stringValue to shape the
 * key and value.
 */
package com.britezo.ovia.ui.fragment.settings.settingsinput

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewItem
import com.britezo.ovia.viewmodel.BaseErrorType

abstract class SettingsInputViewModel(private val repository: OviaRepository) : AbstractViewModel() {
    abstract val model: SettingsInputModel

    protected open fun canSave(): Boolean {
        return true
    }

    /**
     * An expanded item is refreshed after its value changes so its expanded view shows the new
     * value.
     */
    open fun updateWrapper(wrapper: ViewItem<Any?>, value: Any) {
        wrapper.keyValue = value
        if (wrapper.isExpanded) {
            wrapper.updateExpanded()
        }
    }

    protected open fun valueFor(key: String, value: Any?): Any? = value.toString()

    protected open fun stringValue(key: Any?): String {
        return key.toString()
    }

    protected abstract fun onSaved()

    /**
     * When canSave() is false, save() returns without emitting any state, so the screen gets no
     * DataSaved result.
     */
    fun save() {
        if (!canSave()) {
            return
        }
        // Only items whose key differs from keyValue are sent; if two items map to the same key
        // string, associate keeps the later one.
        val properties = model.wrappers
            .filter { it.key != it.keyValue }
            .associate {
                val key = stringValue(it.extra)
                key to valueFor(key, it.keyValue)
            }
        // With no changed items, success is reported at once without calling the repository.
        if (properties.isEmpty()) {
            notifySaved(true)
            return
        }
        // onSaved runs only after updateProperties returns without throwing, so local state
        // follows the server; an exception skips it and reports false.
        viewModelScope.safeLaunch(onError = ::onSaveError) {
            updateProperties(properties)
            onSaved()
            notifySaved(true)
        }
    }

    private fun onSaveError(e: Exception, errorType: BaseErrorType?) {
        notifySaved(false)
    }

    protected open suspend fun updateProperties(properties: Map<String, Any?>) {
        repository.updateProperties(properties)
    }

    protected open fun notifySaved(isSuccess: Boolean) {
        mutableState.value = UiState.Success(DataSaved(model, isSuccess))
    }

    protected fun showModel() {
        mutableState.value = UiState.Success(ModelContent(model))
    }
}
