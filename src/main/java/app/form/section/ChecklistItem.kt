package app.form.section

/**
 * The clear and add-another buttons of a section with timed entries, put before its summary.
 */
class ChecklistItem : LogItem()
