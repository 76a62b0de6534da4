package app.validation

import android.content.res.Resources
import app.resources.StringRes2
import com.squareup.phrase.Phrase

/**
 * Validates whether an input string represents a numerical value within a given range.
 *
 * @param resources Android [android.content.res.Resources] instance for looking up string resources.
 * @param minValue The inclusive minimum value of the range. Negative values are converted to 0.
 * @param maxValue The inclusive maximum value of the range. Negative values are converted to 0.
 * @param allowDecimal If true, the input can be a decimal number (Double). If false, it must be a Integer.
 */
class NumericRangeValidator(
    private val resources: Resources?,
    minValue: Int,
    maxValue: Int,
    private val allowDecimal: Boolean = false,
) : Validator {

    /**
     * Both bounds are clamped at 0, so negatives are never accepted. For example, min -5 and max
     * 10 give 0..10, and max -3 gives 0.
     */
    private val maxValue = if (maxValue < 0) 0 else maxValue
    private val minValue = if (minValue < 0) 0 else minValue

    /**
     * The message is rebuilt on every read, so it always shows the clamped bounds rather than the
     * constructor arguments.
     */
    override val errorMessage: String
        get() = Phrase.from(resources, StringRes2.numberOutOfRange)
            .put("min_value", minValue)
            .put("max_value", maxValue)
            .format()
            .toString()

    override fun validate(value: Any?): Boolean = isInRange(value as String?)

    override val hint: String? get() = super.hint

    /**
     * If minValue exceeds maxValue after clamping, the range is empty and every input fails.
     */
    fun isInRange(value: String?): Boolean {
        if (allowDecimal) {
            return value?.toDoubleOrNull()?.let {
                it in minValue.toDouble()..maxValue.toDouble()
            } ?: false
        } else {
            // In integer mode "5.0" does not parse and is rejected, even though its value lies in
            // range.
            return value?.toIntOrNull()?.let {
                it in minValue..maxValue
            } ?: false
        }
    }
}
