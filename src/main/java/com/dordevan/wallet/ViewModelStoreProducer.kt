/*
 * Returns the ViewModelStore of a lazily resolved owner. The first call forces the owner to be
 * computed.
 */
package com.dordevan.wallet

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {

        return ownerDelegate.value.viewModelStore
    }
}
