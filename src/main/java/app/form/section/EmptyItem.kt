package app.form.section

/**
 * A blank row, drawn as a divider.
 */
class EmptyItem : LogItem()
