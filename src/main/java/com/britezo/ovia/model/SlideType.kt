/*
 * Separates slides showing a drawable still image from slides playing a raw Lottie animation
 * resource.
 */
package com.britezo.ovia.model

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

sealed class SlideType(
    val resourceId: Int
) {

    class StillSlide(
        @DrawableRes resourceId: Int
    ) : SlideType(resourceId)

    class LottieAnimation(
        @RawRes resourceId: Int
    ) : SlideType(resourceId)
}
