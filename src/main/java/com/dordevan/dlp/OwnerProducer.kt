/*
 * Casts the wrapped producer's result to ViewModelStoreOwner, throwing if it is null or not an
 * owner.
 */
package com.dordevan.dlp

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
