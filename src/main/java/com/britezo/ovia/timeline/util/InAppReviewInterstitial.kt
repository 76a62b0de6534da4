/*
 * Asks the Play in-app review API for a review prompt when the launch-count rules in
 * InAppReviewPeriods allow it. attachActivity requests a ReviewInfo asynchronously, and the
 * completion callback launches the review flow on the same activity only when that request
 * succeeds; both callbacks just log. The helpers live in the companion object, so they hold no
 * instance state and receive the manager and activity as arguments.
 */
package com.britezo.ovia.timeline.util

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.timeline.datasource.InAppReviewPeriods
import timber.log.Timber

class InAppReviewInterstitial(
    private val inAppReviewPeriods: InAppReviewPeriods,
    private val configuration: AppPreferences,
) : TimelineHost {

    override fun attachActivity(activity: Activity) {
        // create instance of the ReviewManager
        val manager = ReviewManagerFactory.create(activity)
        // request review flow; setup listeners
        Timber.tag(TAG).d("Requesting review flow object")
        val request = manager.requestReviewFlow()
        // Completion is asynchronous, so attachActivity returns before the review flow is launched
        // or fails.
        request.addOnCompleteListener { flowTask: Task<ReviewInfo> ->
            onReviewFlowRequested(manager, activity, flowTask)
        }
    }

    override suspend fun shouldShow(screen: Int): Boolean {
        // Eligibility comes only from the current app launch count; the screen argument is not
        // used.
        val shouldRequestInAppReview = inAppReviewPeriods.shouldLaunchInAppReview(
            configuration.appLaunchCount
        )
        Timber.tag(TAG).d("should request in app review - $shouldRequestInAppReview")
        return shouldRequestInAppReview
    }

    companion object {
        private const val TAG = "IN_APP_REVIEW_INTERSTITIAL"

        private fun onReviewFlowRequested(
            manager: ReviewManager,
            activity: Activity,
            task: Task<ReviewInfo>
        ) {
            Timber.tag(TAG).d("requestReviewFlow onCompleteListener")
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                Timber.tag(TAG).d("Request for review flow was successful")
                // start review flow
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // The launch completion only logs; nothing records whether the prompt appeared.
                flow.addOnCompleteListener { result: Task<Void?>? ->
                    // the flow has finished
                    onReviewLaunched(result)
                }
            } else {
                // There was some problem, continue regardless of the result.
                val exception = task.exception
                // A failed request ends the attempt with logging only; no retry is made and
                // nothing is shown.
                if (exception != null) {
                    Timber.tag(TAG).w("Request for review flow was not successful: %s", exception.localizedMessage)
                    Timber.tag(TAG).d(exception)
                }
            }
        }

        private fun onReviewLaunched(result: Task<Void?>?) {
            Timber.tag(TAG).d("LaunchReviewFlow onComplete")
        }
    }
}
