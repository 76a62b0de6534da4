/*
 * Loads ad information and requests leaderboard and benefit ads when the base fragment checks
 * benefit cards, all within one coroutine on the main thread. Refreshing settings schedules
 * background work, and secure access opens through the fragment holder activity. Coroutines are
 * tied to a SupervisorJob that is cancelled in onDestroy, so unfinished ad work stops with the
 * fragment.
 */
package com.britezo.fertility.ui.fragments

import android.content.Context
import ads.BenefitAdLoader
import ads.LeaderboardAdLoader
import com.dordevan.adloader.presenters.AdInfoPresenter
import com.dordevan.adloader.presenters.AdRequestPresenter
import com.britezo.fertility.application.FertilityApplication
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class HealthPlanFragment : BaseFragment(), CoroutineScope {

    /**
     * A supervisor job keeps one failed child coroutine from cancelling the scope for later
     * launches.
     */
    private val job = SupervisorJob()
    override val coroutineContext = Dispatchers.Main + job

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun checkBenefitCards() {
        super.checkBenefitCards()
        // These steps run in sequence, so both ads are requested only after loadAdInfo returns and
        // AdInfoPresenter.adInfo has been loaded.
        launch {
            loadAdInfo()
            showLeaderboardAd()
            showBenefitAd()
        }
    }

    private suspend fun loadAdInfo() {
        AdInfoPresenter.load(FertilityApplication.getInstance().userMe)
        FertilityApplication.getInstance().onAdInfoLoaded()
    }

    private fun showLeaderboardAd() {
        // The fragment may have detached while the coroutine was suspended; this check keeps
        // requireActivity from throwing IllegalStateException.
        if (activity == null) {
            return
        }
        val appContext: Context = requireActivity().applicationContext
        val presenter = AdRequestPresenter(appContext, getConfiguration(), "11835050")
        LeaderboardAdLoader.loadAd(
            AdInfoPresenter.adInfo.leaderboardAdUnit,
            presenter,
            getConfiguration().getAdSettings(),
            callback = null
        )
    }

    private fun showBenefitAd() {
        if (activity == null) {
            return
        }
        val appContext: Context = requireActivity().applicationContext
        val presenter = AdRequestPresenter(appContext, getConfiguration(), "11852438")
        BenefitAdLoader.showAd(
            presenter,
            AdInfoPresenter,
            false,
            getConfiguration().getAdSettings()
        )
    }

    override fun refreshSettings() {
        // Nothing is scheduled if the fragment is not attached.
        activity?.let { BaseSettingsWorker.scheduleWork(it) }
    }

    override fun openSecureAccess() {
        startActivity(
            BaseFragmentHolderActivity.createIntent(
                requireContext(),
                "SecureAccessFragment"
            )
        )
    }
}
