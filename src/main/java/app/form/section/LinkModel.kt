/*
 * Pairs a label provider for a link's text with its URL string.
 */
package app.form.section

import com.dordevan.dlp.data.repository.LogPageLabelProvider

class LinkModel(
    val text: LogPageLabelProvider,
    val url: String
)
