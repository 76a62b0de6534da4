package app.form.section

/**
 * The row that shows or hides a section's collapsible components; it is put before the first one.
 */
class CollapseItem : LogItem()
