package text

/**
 * The value as an Int, or null when it does not fit in an Int.
 */
fun Long.toIntSafe(): Int? = if (this in Int.MIN_VALUE..Int.MAX_VALUE) toInt() else null
