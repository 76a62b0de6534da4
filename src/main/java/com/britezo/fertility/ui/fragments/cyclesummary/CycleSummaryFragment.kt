/*
 * Hosts the cycle summary screen: it supplies CycleSummaryStateHolder as its Compose content, sets
 * the activity title once the view exists, and reports a fixed screen name.
 */
package com.britezo.fertility.ui.fragments.cyclesummary

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import com.britezo.fertility.R

internal class CycleSummaryFragment : CycleSummaryFragmentBase() {

    @Composable
    override fun ComposableContent() {
        CycleSummaryStateHolder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the fragment is not attached to an activity, the title is not set.
        activity?.setTitle(R.string.cycle_summary)
    }

    override fun getScreenName() = "CycleSummaryFragment"

    companion object
}
