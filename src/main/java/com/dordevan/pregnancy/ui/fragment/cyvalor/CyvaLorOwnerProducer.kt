package com.dordevan.pregnancy.ui.fragment.cyvalor

import androidx.lifecycle.ViewModelStoreOwner

internal object CyvaLorOwnerProducer {
    class CyvaLorOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
        override operator fun invoke(): ViewModelStoreOwner {
            // The cast is only checked here and throws ClassCastException if the producer returns
            // something that is not a ViewModelStoreOwner.
            return this.ownerProducer() as ViewModelStoreOwner
        }
    }
}
