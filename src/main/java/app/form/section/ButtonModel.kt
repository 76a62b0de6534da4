package app.form.section

import com.dordevan.dlp.data.model.ExclusiveType
import com.dordevan.dlp.data.repository.LogPageLabelProvider
import com.dordevan.dlp.data.repository.wrap
import com.britezo.ovia.data.model.MetaData

/**
 * Clearable buttons never match a section. Otherwise a button matches if its metadata, or any one
 * of its requiredEntries, is present.
 */
class ButtonModel(
    val metadata: MetaData,
    val text: LogPageLabelProvider,
    val secondaryText: String = "",
    val icon: LogPageLabelProvider = "".wrap(),
    val revealsGroups: List<Int> = emptyList(),
    val exclusiveType: ExclusiveType = ExclusiveType.GROUP,
    val checked: Boolean = false,
    val isAddToSummary: Boolean = false,
    val clearable: Boolean = false,
    val requiredEntries: List<MetaData>? = null,
    /**
     * True when the value the button stands for is a decimal number.
     */
    val floatValue: Boolean = false,
) {
    /**
     * A button whose choice is added to the section's summary.
     */
    val visible: Boolean
        get() = isAddToSummary
}
