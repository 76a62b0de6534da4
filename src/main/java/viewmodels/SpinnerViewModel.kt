package viewmodels

import com.britezo.ovia.model.enums.SpinnerValue

/**
 * One spinner of a form, as FormSpinner shows it: its key, title, options, the chosen value and
 * whether it may be changed.
 */
class SpinnerViewModel(
    val key: Int,
    val title: String,
    private val optionList: List<SpinnerValue>?,
    var selectedValue: SpinnerValue? = null,
    val interactive: Boolean = true
) {
    fun options(): List<SpinnerValue>? = optionList
}
