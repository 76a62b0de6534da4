/*
 * Returns the view model store of the lazily resolved owner, so that owner is resolved on the
 * first call.
 */
package com.dordevan.community.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class CommunityHomeFragmentOwnerStore(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
