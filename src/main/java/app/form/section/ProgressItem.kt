package app.form.section

/**
 * The add or change image control of a photo section, for the block with this id.
 */
class ProgressItem(override val id: Int) : LogItem(id)
