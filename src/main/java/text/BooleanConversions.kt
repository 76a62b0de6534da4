package text

/**
 * 1 for true and 0 for false, as the server stores flags.
 */
fun Boolean.booleanToInt(): Int = if (this) 1 else 0
