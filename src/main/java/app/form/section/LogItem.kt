package app.form.section

/**
 * One component of a log page section, drawn by its type. [id] is the block id the component
 * stands for, which is also the [index] that a button's revealsGroups names.
 */
abstract class LogItem(open val id: Int = 0) {
    open val enabled: Boolean
        get() = true

    open val showDivider: Boolean
        get() = false

    /**
     * A dismissible component must have a matching entry before the section can be submitted.
     */
    open val dismissible: Boolean
        get() = false

    open val index: Int
        get() = id

    /**
     * False for a component that stays hidden until a button of its section reveals it.
     */
    open val isVisible: Boolean
        get() = true

    /**
     * True when the component shows without a button revealing it.
     */
    open fun isDone(): Boolean = isVisible

    /**
     * A collapsible component is hidden behind the section's collapse row.
     */
    open fun isCollapsible(): Boolean = false

    open fun getValue(): Any? = null
}
