/*
 * Title and message that showMessage posts as a content event.
 */
package com.dordevan.profile.fertility.postpartum

import com.britezo.ovia.viewmodel.ViewModelMarker

data class WhatsThis(
    val title: String,
    val message: CharSequence
) : ViewModelMarker
