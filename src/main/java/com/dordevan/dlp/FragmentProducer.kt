/*
 * Wraps a fixed fragment as a producer that always returns it.
 */
package com.dordevan.dlp

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
