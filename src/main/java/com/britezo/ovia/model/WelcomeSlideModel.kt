/*
 * Pairs a slide's image or animation with its description and styled title.
 */
package com.britezo.ovia.model

import android.text.SpannableString

class WelcomeSlideModel(
    val slideType: SlideType,
    val imageDescription: String,
    val title: SpannableString
)
