package extensions

/**
 * Puts [element] at [index]: replaces the element already there, or appends it when [index] is
 * the list's size, so a list can be filled in order over the entries it starts with.
 */
fun <T> MutableList<T>.setAt(index: Int, element: T) {
    if (index < size) set(index, element) else add(element)
}
