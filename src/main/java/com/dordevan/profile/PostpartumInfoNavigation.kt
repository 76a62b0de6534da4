/*
 * Wraps launching the postpartum info fragment, opened with isFromSettings set, in a function
 * value. Callers can hold this action and run it later with whatever Context they have.
 */
package com.dordevan.profile

import android.content.Context
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

class PostpartumInfoNavigation {
    private fun launchPostpartumInfo(context: Context) {
        BaseFragmentHolderActivity.launchWithArguments(
            context,
            "PostpartumInfoFragment",
            PostpartumInfoFragment.createArguments(isFromSettings = true)
        )
    }

    /**
     * Each call returns a fresh lambda that launches the screen on the given Context.
     */
    fun postpartumInfoAction(): (Context) -> Unit {
        return { context ->
            launchPostpartumInfo(context)
        }
    }
}
