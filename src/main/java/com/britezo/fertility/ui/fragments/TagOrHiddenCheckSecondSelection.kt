package com.britezo.fertility.ui.fragments

import android.view.View
import databinding.TrackingMyPregnancyBinding

/** Passes when a selection was made or the whole section is hidden. */
private class TagOrHiddenCheckSecondSelection(private val binding: TrackingMyPregnancyBinding) : () -> Boolean {
    /**
     * A visible section passes only through the tag; typed text never counts.
     */
    override fun invoke() = binding.secondSelectionInput.tag != null || binding.root.visibility == View.GONE
}
