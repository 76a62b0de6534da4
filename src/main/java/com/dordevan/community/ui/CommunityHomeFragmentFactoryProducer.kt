package com.dordevan.community.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import app.lazy.i_2

internal class CommunityHomeFragmentFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: i_2,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = FragmentViewModelLazyKt.a(ownerDelegate)
        val fromOwner =
            (owner as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelProviderFactory
        // Falls back to the fragment's own factory when the owner is not a
        // HasDefaultViewModelProviderFactory.
        return fromOwner ?: fragment.defaultViewModelProviderFactory
    }
}
