/*
 * Shows the intro layout; when its continue button is tapped, it opens the names stack screen in a
 * fragment-holder activity and closes the current activity.
 */
package com.dordevan.ralrimex.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import res.LayoutIds
import res.ViewIds

class BabyNamesIntroFragment : HiltBabyNamesIntroFragment() {

    override fun getScreenName(): String = "RalriMexIntroFragment"

    override val isLogoDisabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val continueButton = view.findViewById<Button>(ViewIds.continueButton)
        continueButton.setOnClickListener(this@BabyNamesIntroFragment::onContinueClicked)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun onContinueClicked(v: View?) {
        BaseFragmentHolderActivity.launch(activity, "RalriMexStackFragment")
        // Finishing the host activity takes the intro off the back stack, so pressing back from
        // the stack screen does not return here.
        activity?.finish()
    }

    companion object
}
