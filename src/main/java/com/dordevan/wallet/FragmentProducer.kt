/*
 * Wraps one Fragment as a producer that always returns that same instance.
 */
package com.dordevan.wallet

import androidx.fragment.app.Fragment

internal class FragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
