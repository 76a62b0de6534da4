/*
 * Hides the pregnancy loss button on the shared delete-account screen. Once deletion succeeds, it
 * stops the fertility settings service, clears the application cache, logs a forced logout and
 * then logs the user out.
 */
package com.britezo.fertility.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.Analytics
import com.google.android.material.button.MaterialButton
import com.britezo.fertility.R
import com.britezo.fertility.services.FertilitySettingsService
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.ui.fragment.BaseDeleteAccountFragment

class FertilityDeleteAccountFragment : BaseDeleteAccountFragment() {

    override fun onDeleteSuccess() {
        activity?.stopService(Intent(activity, FertilitySettingsService::class.java))
        OviaApplication.getInstance().clearCache()
        Analytics.logEventWithProperty("ForcedLogout", "reason", "DeleteAccount")
        OviaApplication.getInstance().logout("deleteAccount")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain pregnancy_loss or this lookup fails; super runs first so the
        // base view setup is complete before the button is hidden.
        view.findViewById<MaterialButton>(R.id.pregnancy_loss).visibility = View.GONE
    }

    companion object
}
