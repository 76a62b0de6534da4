/*
 * Wraps a producer of any value as a ViewModelStoreOwner producer; a non-owner result throws
 * ClassCastException.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.lifecycle.ViewModelStoreOwner

internal object BirthReportOwnerProducer {
    class BirthReportOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
        override operator fun invoke(): ViewModelStoreOwner {
            return this.ownerProducer() as ViewModelStoreOwner
        }
    }
}
