/*
 * Reacts to page changes in the login pager by selecting the tab at the new position, while
 * ignoring scroll callbacks.
 */
package com.britezo.fertility.ui.activities

import androidx.appcompat.app.ActionBar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class LoginPageChangeListener internal constructor(private val bar: ActionBar?, private val activity: LoginActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Keep the tab selection in sync with the swiped page
        if (bar != null && bar.h()) {
            val tabLayout: TabLayout = activity.tabLayout
            val selectedTab = tabLayout.getTabAt(position)
            // getTabAt gives null for a position without a tab, so nothing is selected.
            selectedTab?.select()
        }
    }
}
