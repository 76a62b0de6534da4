/*
 * Pairs notice content with a visibility flag kept in Compose state, so toggling isVisible redraws
 * its readers.
 */
package app.goals

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class Notice(val noticeId: Long, visible: Boolean, val content: String) {

    var isVisible by mutableStateOf(visible)
}
