package com.britezo.fertility.ui.fragments

import android.view.View
import databinding.TrackingMyPregnancyBinding

/** Passes when a due date method was chosen or the whole section is hidden. */
private class TagOrHiddenCheckDueDateMethod(private val binding: TrackingMyPregnancyBinding) : () -> Boolean {
    /**
     * A hidden section always passes, whatever the tag holds, so it never blocks.
     */
    override fun invoke() = binding.dueDateMethodInput.tag != null || binding.root.visibility == View.GONE
}
