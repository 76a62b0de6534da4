package app.form.section

/**
 * Item used to display a name.
 */
class NameItemModel(
    val name: String,
    override val id: Int = -1,
) : LogItem(id)
