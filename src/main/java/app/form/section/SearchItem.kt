/*
 * A list row that carries display text and its search metadata.
 */
package app.form.section

import com.britezo.ovia.services.logpage.utils.SearchMetaData

class SearchItem(
    override val itemId: Int,
    val text: String,
    val searchMetaData: SearchMetaData
) : ListItem(itemId)
