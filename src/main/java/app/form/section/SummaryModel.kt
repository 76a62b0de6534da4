package app.form.section

import com.dordevan.dlp.data.model.SummaryType
import com.dordevan.dlp.data.repository.LogPageLabelProvider

/**
 * Represents a summary title item within a log section.
 *
 * @property id Item identifier inherited from [LogItem].
 * @property type Text of the summary heading.
 * @property summaryType Type of the summary.
 */
data class SummaryModel(
    override val id: Int = 0,
    val type: LogPageLabelProvider,
    val summaryType: SummaryType = SummaryType.REGULAR
) : LogItem(id) {
    val title: LogPageLabelProvider
        get() = type
}
