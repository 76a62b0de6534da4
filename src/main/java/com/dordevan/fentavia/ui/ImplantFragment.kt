/*
 * Runs the implant entry screen. It inflates the layout, fills the benefits section and lets the
 * user pick an insertion date in a branded date picker. On save it sends an Implant built from
 * that date and the typed effective length to the view model. Validation errors observed from the
 * view model mark the date field, and picking a date clears that mark.
 */
package com.dordevan.fentavia.ui

import utils.DateFormatter
import res.BenefitResources
import res.Ids
import res.Layouts
import res.Strings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.dordevan.fentavia.model.BirthControlMethod
import com.britezo.ovia.ui.dialogs.BrandedDatePickerDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@StabilityInferred(parameters = 1)
class ImplantFragment : BaseMethodFragment() {
    override fun getScreenName() = "ImplantFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(Layouts.fragment_implant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The values passed here are fixed for the implant; nothing on this screen changes them.
        setBenefitsBody(
            Strings.implant_title, Strings.implant_body,
            BenefitResources.implant_primary, BenefitResources.implant_secondary, 83
        )
        // The picker callback and the save listener share this one value; it stays
        // null until a date is picked, and saving before that sends a null insertion date.
        var insertionDate: LocalDate? = null

        val startLayout = view.findViewById<TextInputLayout>(Ids.date_inserted_layout)
        // The safe call means the picker is never wired if the layout lacks this field. The picked
        // date is shown in month/day/year form, for example 03/07/2024.
        view.findViewById<TextInputEditText>(Ids.date_inserted)?.setOnClickListener {
            BrandedDatePickerDialog(
                titleResId = Strings.date_inserted_title,
                onPositiveClick = {
                    startLayout.error = null
                    insertionDate = DateFormatter.toLocalDate(it)
                    startLayout.editText?.setText(
                        insertionDate?.format(
                            DateTimeFormatter.ofPattern("MM/dd/yyyy")
                        )
                    )
                }
            ).createPicker().show(childFragmentManager, "BrandedDatePickerDialog")
        }

        val effectiveLength = view.findViewById<TextInputEditText>(Ids.effective_length)
        // The effective length is passed as raw text, unparsed, so an empty field sends an empty
        // string.
        view.findViewById<Button>(Ids.save_button).setOnClickListener {
            viewModel().saveMethod(
                BirthControlMethod.Implant(
                    insertionDate,
                    effectiveLength.text.toString()
                )
            )
        }

        // Only the "start_date" key is acted on and any other keys are ignored. This observer
        // never clears the error; only a later date pick does.
        viewModel().validationErrors().observe(viewLifecycleOwner) { messages ->
            messages.forEach {
                if (it.key == "start_date") {
                    startLayout.error = getString(it.messageRes)
                }
            }
        }
    }

    companion object
}
