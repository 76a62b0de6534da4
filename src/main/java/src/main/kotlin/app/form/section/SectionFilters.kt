package app.form.section

/**
 * Keeps only the ButtonGroupModel components, in their original order.
 */
fun SectionItem.filterEntries(): List<ButtonGroupModel> = components.filterIsInstance<ButtonGroupModel>()
