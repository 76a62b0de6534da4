/*
 * Wraps a given fragment as a no-argument function that returns that same instance on every call.
 */
package com.dordevan.pregnancy.ui.fragment.birthreport

import androidx.fragment.app.Fragment

internal object BirthReportParentFragmentProducer {
    class BirthReportParentFragmentProducer(private val fragment: Fragment) : () -> Fragment {
        override operator fun invoke(): Fragment {
            return fragment
        }
    }
}
