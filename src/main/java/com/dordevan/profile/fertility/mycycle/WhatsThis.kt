/*
 * Carries the title and message that showMessageDialog posts as content.
 */
package com.dordevan.profile.fertility.mycycle

import com.britezo.ovia.viewmodel.ViewModelMarker

data class WhatsThis(val title: String, val message: CharSequence) : ViewModelMarker
