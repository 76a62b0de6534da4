/*
 * Collects IUD details: an insertion date from a date picker, years of effectiveness from a
 * dropdown of one to ten, and an optional brand. It then builds an Iud method and passes it to the
 * view model on save. The fragment is built through newInstance, whose four arguments set the
 * intro text, the preselected years, whether the brand field shows and the hormonal flag that is
 * saved. The binding exists only between onCreateView and onDestroyView, and every listener
 * reaches views through getBinding in that span. Each validation emission is turned into field
 * errors plus a list of messages shown in the error summary.
 */
package com.dordevan.fentavia.ui

import utils.DateFormatter
import utils.StringConversions
import res.BenefitResources
import res.Colors
import res.Ids
import res.Layouts
import res.Plurals
import res.Strings
import com.squareup.phrase.Phrase
import adapters.QuantityStringAdapter
import databinding.FragmentIudDetailsBinding
import shared.ErrorSummaryBinding
import text.TextHighlighter
import views.ErrorSummaryViews
import views.ViewStyler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.dordevan.fentavia.model.BirthControlMethod
import com.dordevan.fentavia.model.calculateYearsDurationInDays
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@StabilityInferred(parameters = 0)
class IudDetailsFragment : BaseMethodDetailsFragment() {
    override fun getScreenName() = "IudDetailsFragment"

    private var binding: FragmentIudDetailsBinding? = null
    /**
     * Holds the summary messages for the latest validation emission; it is cleared and refilled on
     * each one.
     */
    private val errors = mutableListOf<String>()

    /**
     * Throws if called before onCreateView or after onDestroyView, because the binding is null
     * outside that span.
     */
    private fun getBinding(): FragmentIudDetailsBinding {
        return binding!!
    }

    companion object {
        /**
         * The argument keys written here must match the ones read back in onViewCreated.
         */
        fun newInstance(name: String, years: Int, isBrand: Boolean, isHormonal: Boolean) =
            IudDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("name", name)
                    putInt("years", years)
                    putBoolean("is_brand", isBrand)
                    putBoolean("is_hormonal", isHormonal)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentIudDetailsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isHormonal = requireArguments().getBoolean("is_hormonal")
        val name = requireArguments().getString("name", "")

        getBinding().iudDetails.text =
            Phrase.from(resources, Strings.iud_details).put("name", name).format().toString()
        ViewStyler.applyStyle(getBinding().iudDetails)

        setBenefitsBody(
            Strings.iud_title, Strings.iud_body,
            BenefitResources.iud_primary, BenefitResources.iud_secondary,
            if (isHormonal) 87 else 79
        )

        // Reapplies the label's own current text with highlighting, so the label keeps its wording
        // and gains styling.
        getBinding().whenInsertedLabel.text = TextHighlighter.highlight(
            requireContext(),
            getBinding().whenInsertedLabel.text.toString(),
            Colors.highlight
        )

        getBinding().howLongEffectiveLabel.text = TextHighlighter.highlight(
            requireContext(),
            getBinding().howLongEffectiveLabel.text.toString(),
            Colors.highlight
        )

        // joinToString uses ", " by default, so the label reads as the inserted-date prompt, a
        // comma, then the date format hint.
        ViewStyler.setLabel(
            getBinding().whenInserted,
            listOf(getString(Strings.when_inserted), getString(Strings.date_format)).joinToString()
        )

        ViewStyler.setLabel(
            getBinding().howLongEffectiveLayout,
            getString(Strings.how_long_effective)
        )

        // Shared by the picker callback, which sets it, and the save listener, which reads it; it
        // stays null until a date is picked.
        var insertionDate: LocalDate? = null


        getBinding().whenInserted.editText?.setOnClickListener {
            // The picker opens on the chosen date, or on today when none is set yet
            val initialDate = DateFormatter.toEpochMillis(
                insertionDate?.atStartOfDay() ?: LocalDateTime.now()
            )

            BrandedDatePickerDialog(
                titleResId = Strings.date_inserted_title,
                initialDate = initialDate,
                onPositiveClick = {
                    getBinding().whenInserted.error = null
                    insertionDate = DateFormatter.toLocalDate(it)
                    getBinding().whenInserted.editText?.setText(
                        insertionDate?.format(
                            DateTimeFormatter.ofPattern("MM/dd/yyyy")
                        )
                    )
                }
            ).createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
        }

        // Option index i holds the label for i+1 years, so index 0 is one year and index 9 is ten.
        val yearOptions = (1..10).map {
            resources.getQuantityString(Plurals.years_count, it, it)
        }

        // Shared by the dropdown listener and the save listener, so saving uses the last selection
        // or else the argument value.
        var yearsEffective = arguments?.getInt("years") ?: -1

        val yearsAdapter = QuantityStringAdapter(
            requireContext(),
            Layouts.dropdown_item,
            yearOptions,
        )

        getBinding().yearsDropdown.setAdapter(yearsAdapter)
        // Preselects the matching label, for example a years argument of 3 shows yearOptions[2].
        if (yearsEffective != -1) {
            getBinding().yearsDropdown.setText(
                yearOptions[yearsEffective - 1]
            )
        }

        // Converts the zero-based position back to a year count: picking the fourth entry, index
        // 3, sets 4.
        getBinding().yearsDropdown.setOnItemClickListener { _, _, index, _ ->
            yearsEffective = index + 1
            getBinding().yearsDropdown.error = null
        }

        val isBrand = requireArguments().getBoolean("is_brand")
        // A branded method already has a name, so the free-text brand field is hidden for it.
        getBinding().brandLayout.visibility = if (isBrand) {
            View.GONE
        } else {
            View.VISIBLE
        }


        getBinding().saveButton.setOnClickListener {
            // The typed brand is used only when the method is no brand itself and the field is not blank
            val enteredBrand = StringConversions.asString(getBinding().brandLayout.editText?.text)
            val method = BirthControlMethod.Iud(
                insertionDate,
                if (!isBrand && !enteredBrand.isBlank()) enteredBrand else name,
                calculateYearsDurationInDays(
                    insertionDate,
                    yearsEffective.toLong()
                ),
                isHormonal
            )
            viewModel().saveMethod(method)
        }

        viewModel().validationErrors().observe(viewLifecycleOwner) { messages ->
            getBinding().whenInserted.error = null
            getBinding().howLongEffectiveLayout.error = null
            errors.clear()
            messages.forEach {
                val message = getString(it.messageRes)
                if (it.key == "start_date") {
                    getBinding().whenInserted.error = message
                    errors.add(getString(Strings.error_when_inserted))
                } else if (it.key == "duration") {
                    // A duration error is shown only while the dropdown is empty; if a value is
                    // already selected, the message is dropped from both the field and the
                    // summary.
                    if (getBinding().yearsDropdown.text.isNullOrEmpty()) {
                        getBinding().howLongEffectiveLayout.error = message
                        errors.add(getString(Strings.error_how_long_effective))
                    }
                }
            }

            // The summary is refreshed on every emission, including with an empty list when no
            // errors remain.
            ErrorSummaryViews.showErrors(ErrorSummaryBinding.bind(view.findViewById(Ids.error_summary)), errors)
        }
    }
}
