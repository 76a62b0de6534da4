/*
 * Passes when the text input's content passes NoAngleBracketsValidator or the whole section is
 * hidden.
 */
package com.britezo.fertility.ui.fragments

import android.view.View
import databinding.TrackingMyPregnancyBinding
import util.asString
import app.validation.NoAngleBracketsValidator

private class TextInvalidOrHiddenCheck(private val binding: TrackingMyPregnancyBinding) : () -> Boolean {
    /**
     * The validator is checked first; visibility decides only when it fails.
     */
    override fun invoke(): Boolean = NoAngleBracketsValidator("").validate(binding.textInput.text.asString()) ||
        binding.root.visibility == View.GONE
}
