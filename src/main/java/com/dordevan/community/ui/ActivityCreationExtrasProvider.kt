package com.dordevan.community.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * requireActivity is reached only on fallback, so a non-null producer result never needs an
 * attached fragment.
 */
class ActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        // If there is no producer or it gives no extras, fall back to the Activity's default extras
        return extras ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
