/*
 * Opens PostpartumInfoFragment inside BaseFragmentHolderActivity, passing the arguments built by
 * PostpartumInfoFragment.createArguments.
 */
package com.dordevan.profile

import android.content.Context
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity

internal class LauncherModule {
    /**
     * This is a getter, so each read returns a new lambda that takes the Context to launch from.
     */
    val launchPostpartumInfo: (Context) -> Unit
        get() = { context: Context ->
            BaseFragmentHolderActivity.launchFragment(
                context,
                "PostpartumInfoFragment",
                PostpartumInfoFragment.createArguments(
                    false,
                    true,
                ),
            )
        }
}
