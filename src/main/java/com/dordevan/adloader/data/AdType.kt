/*
 * Marks Int values that must be one of the two ad-type constants below.
 */
package com.dordevan.adloader.data

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(AD_TYPE_LEADERBOARD, AD_TYPE_POP_UP)
annotation class AdType

const val AD_TYPE_LEADERBOARD = 1

const val AD_TYPE_POP_UP = 2
