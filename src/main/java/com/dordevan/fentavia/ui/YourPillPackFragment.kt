/*
 * Collects the details of a birth-control pill pack and hands them to the view model. The PillMode
 * read from the arguments sets the default active and inactive pill counts, the info text and how
 * many weeks the where-in-pack dropdown offers. In minipill mode the count fields are hidden and a
 * notice is shown instead. Save builds the matching BirthControlMethod and calls
 * viewModel.saveMethod. Validation errors observed from the view model are sent to an error
 * dialog, the dropdown's layout or the shared pill-count error, and typing in either count field
 * clears that shared error.
 */
package com.dordevan.fentavia.ui

import com.britezo.ovia.ui.fragment.BaseFragment
import adapter.QuantityStringAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dordevan.fentavia.R
import com.dordevan.fentavia.model.BirthControlMethod
import com.britezo.ovia.utils.error.ErrorUtils
import formatting.TextFormatter
import com.squareup.phrase.Phrase

class YourPillPackFragment : BaseFragment() {

    /**
     * The lateinit views are bound in onViewCreated. showPillCountError reads the two count
     * layouts and numPillsError, so it must not run before they are assigned.
     */
    private lateinit var whereInPackLayout: TextInputLayout
    private lateinit var whereInPackDropdown: AutoCompleteTextView
    private lateinit var whereInPackHelperText: TextView
    private lateinit var infoText: TextView
    private lateinit var numActivePillsLayout: TextInputLayout
    private lateinit var numInactivePillsLayout: TextInputLayout
    private lateinit var numPillsError: TextView

    /**
     * Falls back to COMBO until onViewCreated reads the argument, and again when the argument is
     * missing or not a PillMode.
     */
    private var pillMode: PillMode = PillMode.COMBO

    companion object {
        /**
         * The mode is stored as a Serializable under "mode", the same key onViewCreated reads it
         * back from.
         */
        fun newInstance(mode: PillMode): YourPillPackFragment {
            return YourPillPackFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("mode", mode)
                }
            }
        }
    }

    override fun getScreenName() = "YourPillPackFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_your_pill_pack, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pillMode = (arguments?.getSerializable("mode") as? PillMode) ?: PillMode.COMBO
        infoText = view.findViewById(R.id.pill_info)

        // Starts hidden and only becomes visible once showPillCountError receives a message.
        numPillsError = view.findViewById<TextView>(R.id.num_pills_error).apply {
            visibility = View.GONE
        }

        numActivePillsLayout = view.findViewById(R.id.num_active_pills_layout)
        val activeEditText = numActivePillsLayout.editText
        numInactivePillsLayout = view.findViewById(R.id.num_inactive_pills_layout)
        val inactiveEditText = numInactivePillsLayout.editText

        // Prefills the counts from the mode. The watchers are added after setText, so this prefill
        // does not call showPillCountError.
        activeEditText?.setText(pillMode.activePills.toString())
        activeEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Any edit to the active count clears the shared count error on both fields,
                // because one message covers the pair.
                showPillCountError(null)
            }
        })
        inactiveEditText?.setText(pillMode.inactivePills.toString())
        inactiveEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Same clearing as the active field, since both fields share the error state.
                showPillCountError(null)
            }
        })

        showInfo(
            R.string.pill_pack_info,
            pillMode.infoText,
            pillMode.infoBolds,
            pillMode.infoBoldPatterns,
            pillMode.dlpSectionId
        )

        // Builds one label per day of each week. For example, with maxWeeks 4 this gives 28
        // entries, where position p means week p / 7 + 1 and day p % 7 + 1, so position 9 is week
        // 2, day 3.
        val weekDayOptions = mutableListOf<String>()
        for (week in 1..pillMode.maxWeeks) {
            for (day in 1..7) {
                weekDayOptions.add(
                    Phrase.from(resources, R.string.week_day_template)
                        .put("week", week)
                        .put("day", day)
                        .format()
                        .toString()
                )
            }
        }

        // Stays -1 until the user picks an item. The save click captures this local, so a save
        // before any pick sends -1 as startDatePosition.
        var selectedPosition = -1
        val adapter = QuantityStringAdapter(requireContext(), R.layout.item_where_in_pack, weekDayOptions)
        whereInPackLayout = view.findViewById(R.id.where_in_pack_layout)
        whereInPackDropdown = view.findViewById(R.id.where_in_pack_dropdown)
        whereInPackHelperText = view.findViewById(R.id.where_in_pack_helper)
        whereInPackDropdown.setAdapter(adapter)
        whereInPackDropdown.setOnItemClickListener { _, _, position, _ ->
            selectedPosition = position
            // Picking a position clears any start_date error shown on this layout.
            whereInPackLayout.error = null
        }

        val miniPillNotice: TextView = view.findViewById(R.id.minipill_notice)
        val pillFieldsGroup: Group = view.findViewById(R.id.group_pill_fields)

        // The minipill has no separate count entry, so the whole field group is hidden and a
        // formatted notice takes its place.
        if (pillMode == PillMode.MINIPILL) {
            miniPillNotice.visibility = View.VISIBLE
            pillFieldsGroup.visibility = View.GONE
            val dialogText = getString(R.string.minipill_info)

            // The notice's current text is passed to TextFormatter together with the minipill_info
            // string, and the result replaces the text.
            miniPillNotice.text = TextFormatter.format(
                context,
                miniPillNotice.text.toString(),
                dialogText
            )
        } else {
            miniPillNotice.visibility = View.GONE
            pillFieldsGroup.visibility = View.VISIBLE

            // Screen readers announce the typed count when there is one. For example, an input of
            // "21" is placed into active_pills_description_count, and a blank field falls back to
            // the plain description.
            activeEditText?.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val input = activeEditText?.text
                    info.text = getString(R.string.active_pills_description)
                    if (!input.isNullOrBlank()) {
                        info.text = Phrase.from(resources, R.string.active_pills_description_count)
                            .put("number", input)
                            .format()
                            .toString()
                    } else {
                        info.text = getString(R.string.active_pills_description)
                    }
                }
            }

            // Same announcement logic as the active field, using the inactive strings.
            inactiveEditText?.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val input = inactiveEditText?.text
                    info.text = getString(R.string.inactive_pills_description)
                    if (!input.isNullOrBlank()) {
                        info.text = Phrase.from(resources,
                            R.string.inactive_pills_description_count
                        )
                            .put("number", input)
                            .format()
                            .toString()
                    } else {
                        info.text = getString(R.string.inactive_pills_description)
                    }
                }
            }
        }

        val pillNameInput: TextInputEditText = view.findViewById(R.id.pill_name_input)
        view.findViewById<Button>(R.id.save_button).setOnClickListener {
            // Empty or non-numeric input gives null. A missing EditText gives the string "null",
            // which also parses to null.
            val active = activeEditText?.text.toString().toIntOrNull()
            val inactive = inactiveEditText?.text.toString().toIntOrNull()
            // The when is exhaustive over PillMode, and each mode maps to its own method type.
            // MiniPill takes no inactive count.
            val method = when (pillMode) {
                PillMode.COMBO -> BirthControlMethod.ComboPill(
                    startDatePosition = selectedPosition,
                    brandName = pillNameInput.text.toString(),
                    activePills = active,
                    inactivePills = inactive
                )
                PillMode.EXTENDED -> BirthControlMethod.ExtendedPill(
                    startDatePosition = selectedPosition,
                    brandName = pillNameInput.text.toString(),
                    activePills = active,
                    inactivePills = inactive
                )
                PillMode.MINIPILL -> BirthControlMethod.MiniPill(
                    startDatePosition = selectedPosition,
                    brandName = pillNameInput.text.toString(),
                    activePills = active,
                )
            }
            viewModel.saveMethod(method)
        }

        // Each error key is routed to a different place: duration opens a dialog, start_date goes
        // on the dropdown layout, and total_pills or active_pills share the count message. Errors
        // with any other key are ignored.
        viewModel.validationErrors.observe(viewLifecycleOwner) { errors ->
            errors.forEach { error ->
                val message = getString(error.messageRes)
                when (error.key) {
                    "duration" -> ErrorUtils.showErrorDialog(context, childFragmentManager, message)
                    "start_date" -> whereInPackLayout.error = message
                    "total_pills", "active_pills" -> showPillCountError(message)
                }
            }
        }
    }

    /**
     * With null, this clears the error on both count layouts and hides the shared message. With a
     * message, it marks both layouts, shows the text once below them and announces it.
     */
    private fun showPillCountError(error: String?) {
        // A single space flags both layouts as in error without printing a message under each,
        // because the text is shown only in numPillsError.
        val errorState = error?.let {" "}
        numActivePillsLayout.error = errorState
        numInactivePillsLayout.error = errorState
        if (error == null) {
            numPillsError.visibility = View.GONE
        } else {
            // Child index 1 of each layout is hidden only on the change from hidden to visible.
            // Later messages just replace the text.
            if (numPillsError.visibility != View.VISIBLE) {
                numPillsError.visibility = View.VISIBLE
                numActivePillsLayout.getChildAt(1)?.visibility = View.GONE
                numInactivePillsLayout.getChildAt(1)?.visibility = View.GONE
            }
            numPillsError.text = error
            // The message is announced on every call with a message, even when the same text is
            // already shown.
            numPillsError.announceForAccessibility(error)
        }
    }
}
