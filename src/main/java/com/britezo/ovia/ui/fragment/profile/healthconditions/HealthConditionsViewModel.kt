/*
 * Holds the health-condition list and runs loading and saving as coroutines in viewModelScope,
 * publishing results through uiStateFlow. Each fetch replaces the list and emits a Loaded
 * conditions state, and each save emits Saved once the write returns. The protected open hooks let
 * subclasses change where the list is read from or written to. nativeHealthDataSource must be
 * assigned before clearNativeData or clearAndSave is called.
 */
package com.britezo.ovia.ui.fragment.profile.healthconditions

import androidx.lifecycle.viewModelScope
import com.britezo.ovia.network.OviaRepository
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.ProfileViewState
import healthstore.NativeHealthStore
import conditionlist.ConditionList
import conditionlist.HealthConditionsDefaults
import nativehealth.NativeHealthDataSource

open class HealthConditionsViewModel(
    private val repository: OviaRepository
) : AbstractViewModel() {

    /**
     * Starts from the defaults until a fetch replaces it; save sends whatever the list holds when
     * its coroutine runs.
     */
    var healthConditions: ConditionList<HealthCondition> = HealthConditionsDefaults.initialConditions()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var nativeHealthDataSource: NativeHealthDataSource<NativeHealthStore>

    fun clearAndSave() {
        clearNativeData()
        save()
    }

    fun clearNativeData() {
        nativeHealthDataSource.get().updateData("")
    }

    protected open suspend fun loadHealthConditions(): ConditionList<HealthCondition> {
        return repository.getHealthConditions()
    }

    protected open suspend fun saveHealthConditions() {
        repository.updateHealthConditions(healthConditions)
    }

    fun fetchHealthConditions() {
        viewModelScope.launch {
            healthConditions = loadHealthConditions()
            uiStateFlow.value =
                ProfileViewState.Loaded(NewProviderView.Conditions(healthConditions))
        }
    }

    /**
     * Counts the selected items, giving 0 for an empty list; with three conditions of which two
     * are selected it returns 2.
     */
    fun countSelectedConditions(): Int {
        return if (healthConditions.isEmpty()) {
            0
        } else {
            var count = 0

            for (item in healthConditions) {
                if (item.isSelected()) {
                    // addExact throws ArithmeticException on overflow instead of wrapping to a
                    // negative count.
                    count = Math.addExact(count, 1)
                }
            }

            count
        }
    }

    fun save() {
        viewModelScope.launch(errorPolicy = HealthConditionsErrorPolicy.DEFAULT) {
            saveHealthConditions()
            // This line is reached only if saveHealthConditions returns without throwing, so Saved
            // never follows a failed write.
            uiStateFlow.value = ProfileViewState.Loaded(NewProviderView.Saved)
        }
    }
}
