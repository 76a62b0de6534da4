/*
 * Holds the string resource ids of the health assessment screens as properties of one object; Java
 * callers reach them through its INSTANCE getters.
 */
package strings

import com.dordevan.healthassessment.R

/**
 * Strings of the health assessment screens, by name.
 */
object HealthAssessmentStrings {
    val buttonText = R.string.health_assessment_button
    val textButtonText = R.string.health_assessment_text_button
    val inlineError = R.string.health_assessment_inline_error
    val next = R.string.next
    val skip = R.string.health_assessment_skip
    val title = R.string.health_assessment_title
}
