/*
 * Same shape as PrimaryIntValue: an Int LogItem, default 0, returned by getValue.
 */
package app.form.section

class SecondaryIntValue(private val value: Int = 0) : LogItem(value) {
    override fun getValue(): Int = value
}
