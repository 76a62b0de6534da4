/*
 * A Parcelable pair of resource ids for partner text, both defaulting to -1.
 */
package com.britezo.ovia.ui.fragment.profile.mypartner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MyPartnerTextContent(
    var stringResId: Int = -1,
    val linkTextResId: Int = -1
) : Parcelable
