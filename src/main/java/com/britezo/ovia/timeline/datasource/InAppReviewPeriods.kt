package com.britezo.ovia.timeline.datasource

/**
 * Data model representing launch number criteria for in-app-review
 */
class InAppReviewPeriods(
    val firstPeriod: IntRange,
    val secondPeriod: IntRange,
    val thirdPeriod: IntRange
) {
    /**
     * True when the launch count lies in any of the three inclusive ranges. An empty range never
     * matches.
     */
    fun shouldLaunchInAppReview(numLaunches: Int): Boolean {
        return numLaunches in firstPeriod || numLaunches in secondPeriod || numLaunches in thirdPeriod
    }
}
