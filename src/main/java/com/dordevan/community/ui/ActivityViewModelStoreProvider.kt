/*
 * Returns the host Activity's ViewModelStore on each call, giving ViewModels Activity scope
 * instead of fragment scope.
 */
package com.dordevan.community.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
