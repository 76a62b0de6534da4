package app.form.section

import com.dordevan.dlp.data.model.SummaryType
import com.dordevan.dlp.data.repository.LogPageLabelProvider

/**
 * Represents a summary title item within a log section.
 *
 * @property id Item identifier inherited from [LogItem].
 * @property title Text of the summary heading.
 * @property type Type of the summary.
 */
data class SummaryUiModel(
    override val id: Int = 0,
    val title: LogPageLabelProvider,
    val type: SummaryType = SummaryType.REGULAR
) : LogItem(id)
