/*
 * Holds the onboarding code field: a CheckableField that starts empty and whose predicate passes
 * only when its keyValue string is exactly six characters long.
 */
package app.onboarding.form

import app.resources.StringRes2 as ResourceIds
import com.dordevan.welcome.viewmodel.CheckableField
import com.britezo.ovia.viewmodel.ViewItem

/**
 * Onboarding screen state to show Code Field
 *
 */
@Suppress("NoVarsAllowed")
class CodeEntryState {
    /**
     * Counts characters rather than digits, so "abc123" also passes.
     */
    private fun isSixDigits(model: CheckableField, it: ViewItem<*>) =
        (model.keyValue as String).length == 6

    val codeField = CheckableField("", ResourceIds.codeEntryText).apply {
        predicate = { isSixDigits(this, it) }
    }
}
