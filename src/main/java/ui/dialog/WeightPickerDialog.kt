/*
 * Shows a weight picker with two spinners, one for the whole part and one for the fractional part,
 * and reports the chosen value to a listener. The factory `create` stores its inputs in the
 * fragment arguments. `onCreate` reads them back, picks units from the app settings and fills in
 * any range bound left at -1. `onCreateDialog` then fills both spinners and preselects positions
 * derived from the initial weight. `onClick` turns the selected positions back into a number and a
 * label, so it must map positions exactly as the adapters were filled.
 */
package ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.resources.LayoutIds
import app.resources.StringRes2
import app.resources.ViewIds
import com.google.android.material.button.MaterialButton
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.model.enums.WeightPickerMode
import com.britezo.ovia.model.enums.units.Units
import kotlin.math.roundToInt

class WeightPickerDialog : DialogFragment(), View.OnClickListener {

    /**
     * Receives the value computed in `onClick`, in whatever units the dialog used, plus the label
     * built there.
     */
    interface OnWeightSelectedListener {
        fun onWeightSelected(weightInKg: Float, weightText: String)
    }

    private lateinit var integerSpinner: Spinner
    private lateinit var fractionalSpinner: Spinner
    private var listener: OnWeightSelectedListener? = null

    /**
     * -1f marks that no starting weight was given; the integer position treats any value of 0 or
     * below the same way.
     */
    private var initialWeight = -1f
    private lateinit var mode: WeightPickerMode
    private lateinit var weightUnits: Units
    /**
     * -1 in either bound means the mode's default range is used, resolved in `onCreate`.
     */
    private var minValue = -1
    private var maxValue = -1

    /**
     * Values go through the arguments bundle so they are still there when the fragment is
     * recreated.
     */
    companion object Factory {
        fun create(
            mode: WeightPickerMode,
            initialWeight: Float = -1f, minValue: Int = -1, maxValue: Int = -1
        ): WeightPickerDialog {
            val dialog = WeightPickerDialog()
            val args = Bundle()
            args.putInt("mode", mode.type)
            args.putFloat("initial_weight", initialWeight)
            args.putInt("min_value", minValue)
            args.putInt("max_value", maxValue)

            dialog.arguments = args

            return dialog
        }
    }

    private fun calculateFractionalPosition(): Int {
        // Adult positions are tenths, e.g. 72.5 gives 725 - 720 = 5; 72.96 rounds to 10 and is
        // clamped to the last position.
        if (mode == WeightPickerMode.ADULT) {
            return if (initialWeight == -1f) {
                0
            } else {
                ((initialWeight * 10).roundToInt() - (initialWeight.toInt() * 10)).coerceAtMost(fractionalSpinner.count - 1)
            }
        }

        // Non-adult fractions are either thousandths of a metric unit or sixteenths of an imperial
        // unit. For example, 3.25 metric gives 3250 % 1000 = 250, then 250 / 10 = position 25. For
        // 3.25 imperial, 52 % 16 = 4.
        if (initialWeight == -1f) {
            return 0
        }

        val correction: Int
        if (weightUnits == Units.METRIC) {
            correction = (initialWeight * 1000f % 1000f).roundToInt() / 10
        } else {
            correction = (initialWeight * 16f % 16f).roundToInt()
        }

        // Rounding can overshoot the list, as with 15.97/16 rounding to 16, so the result is
        // clamped to the last item.
        if (correction > fractionalSpinner.count - 1) {
            return fractionalSpinner.count - 1
        }

        return correction
    }

    /**
     * The integer list starts at `minValue`, so a weight maps to its whole part minus `minValue`.
     * For example, 72.5 with minimum 30 gives index 42. The result is clamped to 0..max-min, which
     * is the last index of the inclusive list.
     */
    private fun calculateIntegerPosition(): Int {
        val correction = mode.getDefaultInteger(weightUnits) - minValue
        return if (initialWeight <= 0) {
            correction
        } else {
            val weightInt = (initialWeight / 100f * 100).toInt() - minValue

            if (weightInt < 0) {
                0
            } else if (weightInt > maxValue - minValue) {
                maxValue - minValue
            } else {
                weightInt
            }
        }
    }

    fun setListener(listener: OnWeightSelectedListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        when {
            v.id == ViewIds.viewIdLowerP -> {
                // Adapter items run from `minValue` upward in order, so adding the position
                // recovers the shown integer.
                val integerPart = minValue + integerSpinner.selectedItemPosition

                var fractionalPart = mode.startFractional + fractionalSpinner
                    .selectedItemPosition
                var weight: Float
                var weightString: String

                if (mode == WeightPickerMode.ADULT) {
                    // Position 42 with minimum 30 and fraction 5 gives 72 + 0.5 = 72.5.
                    weight = integerPart + fractionalPart / 10f

                    weightString =
                        weight.toString() + StringBuilder(" ")
                            .append(getString(weightUnits.weightIntegerPostfixResId)).toString()
                } else {
                    // Metric child positions stand for tens, matching the list that skips
                    // non-multiples of 10. Scaling by 10 turns them back into thousandths.
                    fractionalPart *= if (weightUnits == Units.METRIC) 10 else 1

                    weight =
                        if (weightUnits == Units.METRIC) (integerPart + fractionalPart / 1000f) else (integerPart + fractionalPart / 16f)

                    // Truncates to two decimals. For example, 3 + 5/16 = 3.3125 becomes 3.31.
                    weight = (weight * 100).toInt() / 100f

                    val unit = getString(weightUnits.weightIntegerPostfixResId)
                    val fractionalUnit = getString(weightUnits.weightFractionPostfixResId)

                    // The label is built from the selected parts, not from the truncated number.
                    weightString =
                        StringBuilder(integerPart.toString()).append(" ").append(unit).append(" ")
                            .append(fractionalPart).append(" ").append(fractionalUnit)
                            .toString()
                }
                listener?.onWeightSelected(weight, weightString)

                // The listener is notified before dismissal.
                this.dismiss()
            }
            // Cancel closes the dialog without calling the listener.
            v.id == ViewIds.viewIdLowerM -> this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initialWeight = arguments?.getFloat("initial_weight", -1f) ?: -1f
        mode = WeightPickerMode.fromInt(
            arguments?.getInt(
                "mode", WeightPickerMode.ADULT.type
            ) ?: WeightPickerMode.ADULT.type
        )
        // Only the CHILD mode reads the child units setting; every other mode uses the general
        // one.
        weightUnits = if (mode == WeightPickerMode.CHILD)
            OviaApplication.getInstance().settings.imperialChildWeightUnits
        else
            OviaApplication.getInstance().settings.imperialWeightUnits

        minValue = arguments?.getInt("min_value", -1) ?: -1

        // Defaults come from the mode and the units, so `weightUnits` must already be set here.
        if (minValue == -1) {
            minValue = mode.getStartInteger(weightUnits)
        }
        maxValue = arguments?.getInt("max_value", -1) ?: -1

        if (maxValue == -1) {
            maxValue = mode.getEndInteger(weightUnits)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = AlertDialog.Builder(activity)
        val inflater = layoutInflater
        val v = inflater.inflate(LayoutIds.p, null) as LinearLayout

        dialogBuilder.setView(v)

        val title = v.findViewById<TextView>(ViewIds.viewIdO1)
        val confirmButton = v.findViewById<MaterialButton>(ViewIds.viewIdLowerP)
        val cancelButton = v.findViewById<MaterialButton>(ViewIds.viewIdLowerM)

        title.text = getString(StringRes2.R6)

        confirmButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        // Integer part
        integerSpinner = v.findViewById(ViewIds.viewIdLowerT0)
        val integerAdapter = ArrayAdapter<String>(requireContext(), LayoutIds.T)
        val isAdult = mode == WeightPickerMode.ADULT
        // Adult integer labels carry no unit, because the fractional label ends with it.
        val format = if (isAdult) "%d" else "%d " + getString(weightUnits.weightIntegerPostfixResId)

        // The range is inclusive, giving max-min+1 items.
        for (i in minValue..maxValue) {
            integerAdapter.add(String.format(format, i))
        }

        integerAdapter.setDropDownViewResource(LayoutIds.S)
        integerSpinner.adapter = integerAdapter
        // The adapter must be assigned before the position is set.
        integerSpinner.setSelection(calculateIntegerPosition())

        // Fraction part
        fractionalSpinner = v.findViewById(ViewIds.viewIdLowerM1)
        val fractionAdapter = ArrayAdapter<String>(requireContext(), LayoutIds.T)
        // Adult fractions read as ".5" plus the unit, placed after the bare integer.
        val fractionalFormat =
            if (isAdult) ".%d " + getString(weightUnits.weightIntegerPostfixResId) else "%d " + getString(
                weightUnits.weightFractionPostfixResId
            )
        val start = mode.startFractional
        val end = mode.getEndFractional(weightUnits)

        for (i in start..end) {
            // Metric child weights only list whole tens
            if (weightUnits == Units.METRIC && !isAdult && i % 10 != 0) {
                continue
            }
            fractionAdapter.add(String.format(fractionalFormat, i))
        }

        fractionAdapter.setDropDownViewResource(LayoutIds.S)
        fractionalSpinner.adapter = fractionAdapter
        // `calculateFractionalPosition` reads `fractionalSpinner.count`, so it must run after the
        // adapter is attached.
        fractionalSpinner.setSelection(calculateFractionalPosition())

        val result = dialogBuilder.create()

        // Touching outside closes the dialog like Cancel, and no weight is reported.
        result.setCanceledOnTouchOutside(true)

        return result
    }
}
