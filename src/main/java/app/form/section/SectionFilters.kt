/*
 * Returns only the ButtonGroupModel components of a section, in their original order.
 */
package app.form.section

object SectionFilters {
    fun filterEntries(section: SectionItem): List<ButtonGroupModel> = section.components.filterIsInstance<ButtonGroupModel>()
}
