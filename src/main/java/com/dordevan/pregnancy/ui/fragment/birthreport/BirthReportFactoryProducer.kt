/*
 * Picks the ViewModelProvider.Factory for a view model lookup, resolving the lazy owner when
 * invoked.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelStoreOwner

internal object BirthReportFactoryProducer {
    class BirthReportFactoryProducer(
        private val fragment: Fragment,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
    ) : () -> Factory {
        /**
         * Uses the owner's default factory when the owner implements
         * HasDefaultViewModelProviderFactory. Otherwise it falls back to the fragment's own
         * default factory.
         */
        override operator fun invoke(): Factory {
            val defaultFactory: Factory?
            val storeOwner = this.ownerDelegate.value
            val asHasDefaultViewModelProviderFactory = storeOwner as? HasDefaultViewModelProviderFactory
            defaultFactory = if (asHasDefaultViewModelProviderFactory != null) {
                asHasDefaultViewModelProviderFactory.defaultViewModelProviderFactory
            } else {
                null
            }
            return defaultFactory ?: this.fragment.defaultViewModelProviderFactory
        }
    }
}
