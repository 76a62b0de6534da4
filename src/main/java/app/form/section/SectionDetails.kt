/*
 * Holds a section's title and icon providers, its color category and an optional action, plus a
 * selection flag that starts false.
 */
package app.form.section

import androidx.compose.runtime.mutableStateOf
import com.dordevan.dlp.data.model.LogPageColorCategory
import com.dordevan.dlp.data.repository.LogPageLabelProvider

class SectionDetails(
        val title: LogPageLabelProvider,
        val icon: LogPageLabelProvider,
        val colorCategory: LogPageColorCategory,
        val action: TitledTextModel? = null) {
    /**
     * Compose state, so UI reading this flag recomposes whenever selection is toggled.
     */
    val selectedState = mutableStateOf(false)
}
