package app.form.section

/**
 * The text area of a photo section, for the block with this id.
 */
class MealItem(override val id: Int) : LogItem(id)
