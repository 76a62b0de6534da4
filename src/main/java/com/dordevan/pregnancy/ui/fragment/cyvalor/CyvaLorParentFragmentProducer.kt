package com.dordevan.pregnancy.ui.fragment.cyvalor

import androidx.fragment.app.Fragment

internal object CyvaLorParentFragmentProducer {
    class CyvaLorParentFragmentProducer(private val fragment: Fragment) : () -> Fragment {
        /**
         * Every call returns the same fragment captured at construction.
         */
        override operator fun invoke(): Fragment {
            return fragment
        }
    }
}
