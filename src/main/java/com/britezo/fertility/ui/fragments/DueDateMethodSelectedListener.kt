/*
 * Handles a due date method picked by list index: stores it as the method input's tag, shows and
 * relabels the due date field, clears its old value and refreshes the fragment's due date
 * validator.
 */
package com.britezo.fertility.ui.fragments

import android.view.View
import com.britezo.fertility.R
import com.britezo.ovia.data.model.enums.DueDateMethod
import databinding.TrackingMyPregnancyBinding

private class DueDateMethodSelectedListener(
    private val binding: TrackingMyPregnancyBinding,
    private val fragment: OnboardingFragment,
) : (Int) -> Unit {
    override fun invoke(index: Int) = onDueDateMethodSelected(index)

    private fun onDueDateMethodSelected(index: Int) {
        val currentMethod = binding.dueDateMethodInput.tag as? DueDateMethod
        // Index i maps to the i-th DueDateMethod entry in declaration order; an out-of-range index
        // throws.
        val method = DueDateMethodSelectedListener.DueDateMethods[index]
        // Picking the current method again keeps the entered value.
        if (method == currentMethod) return
        binding.dueDateMethodInput.tag = method
        binding.dueDateInputLayout.visibility = View.VISIBLE
        binding.dueDateInputLayout.hint = if (method == DueDateMethod.WEEKS_PREGNANT) {
            fragment.getString(R.string.weeks_pregnant)
        } else {
            fragment.getString(R.string.due_date)
        }
        binding.dueDateInputLayout.reset()

        // A new method invalidates the previously entered value.
        binding.dueDateInput.tag = null
        binding.dueDateInput.setText(R.string.optional)

        fragment.setUpDueDateValidatorOf()
    }

    companion object {
        private val DueDateMethods = DueDateMethod.entries
    }
}
