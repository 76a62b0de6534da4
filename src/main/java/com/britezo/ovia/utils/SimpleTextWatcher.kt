package com.britezo.ovia.utils

import android.text.TextWatcher

/**
 * TextWatcher for callers that only react once the text has changed: they implement
 * afterTextChanged, and the two earlier callbacks do nothing.
 */
abstract class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
