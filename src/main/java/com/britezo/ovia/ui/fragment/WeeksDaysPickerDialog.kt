/*
 * Shows a dialog with a weeks spinner covering minWeeks to maxWeeks and a days spinner covering 0
 * to 6, and reports the chosen pair to a listener. The factory packs the range, the initial values
 * and the texts into the arguments Bundle, and sets the listener and dismiss callback directly on
 * the instance. onCreateDialog reads the Bundle back, fills both spinners and preselects the
 * initial values after clamping them into range. A click on either button goes through onClick,
 * which reports or cancels and then calls dismiss, which runs the dismiss callback first.
 */
package com.britezo.ovia.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import app.resources.LayoutIds
import app.resources.PluralStrings
import res.StringRes
import app.resources.ViewIds

/**
 * Dialog to choose a combination of weeks and days.
 */
class WeeksDaysPickerDialog: DialogFragment(), View.OnClickListener {
    /**
     * Both spinners are assigned only in onCreateDialog, and onClick reads their positions, so
     * clicks are handled only once the dialog has been built.
     */
    private lateinit var weeksSpinner: Spinner
    private lateinit var daysSpinner: Spinner
    /**
     * Offset between a weeks spinner position and the week count it shows; it is copied from the
     * arguments in onCreateDialog so that onClick can turn a position back into weeks.
     */
    private var minWeeks: Int = 0
    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var listener: OnWeeksDaysSelectedListener? = null
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Interface for a dialog listener.
     */
    interface OnWeeksDaysSelectedListener {
        /**
         * days is the position in the days spinner, so it is always between 0 and 6.
         */
        fun onWeeksDaysSelected(weeks: Int, days: Int)
    }

    /**
     * [WeeksDaysPickerDialog] factory.
     */
    companion object Factory {
        /**
         * The values are stored under string keys that onCreateDialog reads back; the listener and
         * callback do not go into the Bundle and are held only as fields.
         */
        fun create(
            title: String?,
            minWeeks: Int = 0,
            maxWeeks: Int = 42,
            initialWeeks: Int,
            initialDays: Int,
            cancelString: String? = null,
            listener: OnWeeksDaysSelectedListener,
            dismissCallback : (() -> Unit)? = null
        ): WeeksDaysPickerDialog {
            val dialog = WeeksDaysPickerDialog()
            val arguments = Bundle()

            arguments.putInt("minWeeks", minWeeks)
            arguments.putInt("maxWeeks", maxWeeks)
            arguments.putInt("initialWeeks", initialWeeks)
            arguments.putInt("initialDays", initialDays)
            arguments.putString("title", title)
            arguments.putString("cancelString", cancelString)

            dialog.arguments = arguments
            dialog.setListener(listener)
            dialog.setDismissCallback(dismissCallback)

            return dialog
        }
    }

    /**
     * Adds one label for each value from fromIndex to toIndex inclusive, so position p holds
     * fromIndex + p; for example, fromIndex 4 puts the label for 4 at position 0, using the plural
     * form chosen for 4.
     */
    private fun populateSpinner(targetSpinner: Spinner, pluralResId: Int, fromIndex: Int, toIndex: Int) {
        val adapter = ArrayAdapter<String>(requireActivity(), LayoutIds.spinnerItem)

        for (i in fromIndex..toIndex) {
            adapter.add("$i ${resources.getQuantityString(pluralResId, i, i)}")
        }

        adapter.setDropDownViewResource(LayoutIds.spinnerDropDownItem)

        targetSpinner.adapter = adapter
    }

    fun setListener(listener: OnWeeksDaysSelectedListener) {
        this.listener = listener
    }

    fun setDismissCallback(dismissCallback : (() -> Unit)?){
        this.dismissCallback = dismissCallback
    }

    /**
     * The callback runs on every call, before the isAdded and isHidden check, so it fires even
     * when the superclass dismiss is skipped.
     */
    override fun dismiss() {
        dismissCallback?.invoke()
        if (isAdded && !isHidden) {
            super.dismiss()
        }
    }

    override fun onClick(view: View) {
        // Any view other than the cancel button counts as done. Weeks are the position plus
        // minWeeks, and days equal the position: with minWeeks 4 and weeks position 3, the
        // listener receives 7.
        if (view.id == ViewIds.cancelButton) { // cancel
            cancelListener?.onCancel(dialog)
        }
        else if (listener != null) {
            val selectedWeeksValue = weeksSpinner.selectedItemPosition + minWeeks
            listener!!.onWeeksDaysSelected(selectedWeeksValue, daysSpinner.selectedItemPosition)
        }

        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(LayoutIds.weeksDaysDialog, null) as LinearLayout
        alertDialogBuilder.setView(dialogView)

        weeksSpinner = dialogView.findViewById<Spinner>(ViewIds.weeksSpinner)
        daysSpinner = dialogView.findViewById<Spinner>(ViewIds.daysSpinner)

        val tvTitle = dialogView.findViewById<TextView>(ViewIds.titleText)
        val tvDone = dialogView.findViewById<MaterialButton>(ViewIds.doneButton)
        val tvCancel = dialogView.findViewById<MaterialButton>(ViewIds.cancelButton)

        tvDone.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvDone.setText(StringRes.buttonText)

        val argsBundle: Bundle = requireArguments()

        minWeeks = argsBundle.getInt("minWeeks")
        val title = argsBundle.getString("title")

        val maxWeeks = argsBundle.getInt("maxWeeks")
        val cancelString = argsBundle.getString("cancelString")

        // A null or empty title falls back to the default string; the cancel button keeps its
        // layout text unless a non-empty cancelString was given.
        tvTitle.text = if (title.isNullOrEmpty()) { getString(StringRes.defaultTitle) } else title
        if (!cancelString.isNullOrEmpty()) {
            tvCancel.text = cancelString
        }

        populateSpinner(weeksSpinner, PluralStrings.weeks, minWeeks, maxWeeks)
        populateSpinner(daysSpinner, PluralStrings.days, 0, 6)

        // Converts weeks into a position, then clamps it to the list: initialWeeks 50 with range
        // 0..42 selects position 42, and initialWeeks 2 with minWeeks 4 gives -2, which selects
        // position 0.
        val selectedWeeks = argsBundle.getInt("initialWeeks") - minWeeks
        weeksSpinner.setSelection(selectedWeeks.coerceAtMost(maxWeeks - minWeeks).coerceAtLeast(0))

        val selectedDays = argsBundle.getInt("initialDays")
        // Initial days above 6 select the last item, 6.
        daysSpinner.setSelection(if (selectedDays <= 6) selectedDays else 6)

        val dialog = alertDialogBuilder.create()
        // Touching outside the dialog cancels it without calling either button handler.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }
}
