package com.dordevan.views

import android.text.Editable
import android.text.TextWatcher
import com.dordevan.branding.theme.extensions.formatDate

/**
 * Keeps a date field in the "MM/dd/yyyy" form while the user types: digits only, with the
 * slashes put in after the month and the day, and at most eight digits.
 */
class DateTextWatcher : TextWatcher {

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // Replacing the text calls this watcher again; the flag lets that second call through.
        if (formatting || s == null) return
        val formatted = formatDate(s.toString())
        if (formatted != s.toString()) {
            formatting = true
            s.replace(0, s.length, formatted)
            formatting = false
        }
    }
}
