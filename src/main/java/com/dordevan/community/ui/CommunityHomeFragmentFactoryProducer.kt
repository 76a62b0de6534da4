/*
 * Chooses the ViewModelProvider.Factory for a view model request, preferring the lazily resolved
 * owner's default factory and falling back to the fragment's own default factory when the owner
 * cannot supply one.
 */
package com.dordevan.community.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class CommunityHomeFragmentFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the lazy value here means the owner is resolved on the first factory request,
        // not when this producer is built.
        val owner = ownerDelegate.value
        val fromOwner =
            (owner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory
        return fromOwner ?: fragment.defaultViewModelProviderFactory
    }
}
