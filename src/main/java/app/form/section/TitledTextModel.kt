/*
 * Holds a title and a text as label providers, with optional untyped items.
 */
package app.form.section

import com.dordevan.dlp.data.repository.LogPageLabelProvider

class TitledTextModel(
    val title: LogPageLabelProvider,
    val text: LogPageLabelProvider,
    val items: List<Any>? = null
)
