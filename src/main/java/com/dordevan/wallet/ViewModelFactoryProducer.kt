/*
 * Picks the ViewModelProvider.Factory for a lookup. It uses the owner's default factory when the
 * owner offers one, otherwise the fragment's own default.
 */
package com.dordevan.wallet

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy owner resolves it on the first call.
        val ret = ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelProviderFactory
            } else {
                this.fragment.defaultViewModelProviderFactory
            }
        }

        return ret
    }
}
