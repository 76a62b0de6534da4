/*
 * Supplies CreationExtras for a view model lookup, preferring the caller's producer and then the
 * owner's defaults.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal object BirthReportExtrasProducer {
    class BirthReportExtrasProducer(
        private val extrasProducer: (() -> CreationExtras)?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
    ) : Function0<CreationExtras> {
        /**
         * A null producer or a null result falls through, and only then is the lazy owner
         * resolved. An owner without HasDefaultViewModelProviderFactory gives
         * CreationExtras.Empty.
         */
        override fun invoke(): CreationExtras {
            var defaultExtras: CreationExtras? = null
            if (extrasProducer != null) {
                defaultExtras = extrasProducer.invoke()

                if (defaultExtras != null) {
                    return defaultExtras
                }
            }
            val storeOwner = this.ownerDelegate.value
            val asHasDefaultViewModelProviderFactory = storeOwner as? HasDefaultViewModelProviderFactory
            return if (asHasDefaultViewModelProviderFactory != null) asHasDefaultViewModelProviderFactory.defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}
