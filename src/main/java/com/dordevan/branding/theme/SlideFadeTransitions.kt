package com.dordevan.branding.theme

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally

/**
 * Screen changes inside a navigation host: the new screen slides in from the right while fading
 * in, the old one slides out to the left while fading out.
 */
val horizontalSlideFadeEnter: EnterTransition = slideInHorizontally { it } + fadeIn()

val horizontalSlideFadeExit: ExitTransition = slideOutHorizontally { -it } + fadeOut()
