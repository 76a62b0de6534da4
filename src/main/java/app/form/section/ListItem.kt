package app.form.section

/**
 * A component that stands for one item of a list; its id is the item id.
 */
abstract class ListItem(open val itemId: Int) : LogItem(itemId)
