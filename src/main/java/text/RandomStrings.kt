/*
 * Fills char arrays with random ASCII letters and digits, and checks arrays for letters or digits.
 */
package text

private val ALPHANUMERIC_CHARS = ('a'..'z') + ('0'..'9') + ('A'..'Z')
fun CharArray.isAlphanumeric() = all { it.isLetterOrDigit() }
fun CharArray.fillRandomAlphanumeric(amount: Int = size) =
    repeat(amount) { i ->
        var char = ALPHANUMERIC_CHARS.random()
        // The redraw makes every filled slot change; an amount greater than size throws.
        while (char == this[i]) { char = ALPHANUMERIC_CHARS.random() }
        this[i] = char
    }
