/*
 * Supplies a view model store on demand from a lazily held owner, so the owner is first resolved
 * when invoke runs.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal object BirthReportStoreProducer {
    class BirthReportStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
        override operator fun invoke(): ViewModelStore {
            return this.ownerDelegate.value.viewModelStore
        }
    }
}
