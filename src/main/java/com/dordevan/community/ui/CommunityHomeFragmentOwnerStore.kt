package com.dordevan.community.ui

import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.ViewModelStore
import app.lazy.i_2

internal class CommunityHomeFragmentOwnerStore(
    private val ownerDelegate: i_2,
) : Function0<ViewModelStore> {
    /**
     * The owner is resolved again on every call, never cached here.
     */
    override fun invoke(): ViewModelStore = FragmentViewModelLazyKt.a(ownerDelegate).viewModelStore
}
