/*
 * Row item for a section header carrying its id, modal, ad unit and first-section flag, with color
 * defaulting to MISC. Its icon is computed once from rawIconString by
 * SpannableTextUtils.unescapeUnicodeChar.
 */
package com.britezo.ovia.data.model.logpage

import app.spans.SpannableTextUtils

class SectionRowItem(
    val sectionId: Int,
    val title: String,
    rawIconString: String?,
    colorCategory: SectionColorCategory = SectionColorCategory.MISC,
    val modal: Modal?,
    val adUnit: String?,
    val firstSection: Boolean
) : RowItem(title, colorCategory) {

    val icon = SpannableTextUtils.unescapeUnicodeChar(rawIconString)
}
