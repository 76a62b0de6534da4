package com.britezo.ovia.ui.activity

import androidx.fragment.app.Fragment

/**
 * An activity that shows the fragments its child fragments select, under the given tag.
 */
interface NavigationHost {
    fun onFragmentSelected(fragment: Fragment, tag: String)
}
