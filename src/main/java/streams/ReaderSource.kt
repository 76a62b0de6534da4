package streams

import java.io.Reader
import okio.Buffer
import okio.BufferedSource

/**
 * The characters of this reader as a UTF-8 source, encoded one code point at a time so that no
 * String copy of the (possibly secret) text is made.
 */
fun Reader.toSource(): BufferedSource {
    val buffer = Buffer()
    var highSurrogate = -1
    while (true) {
        val c = read()
        if (c == -1) break
        if (Character.isHighSurrogate(c.toChar())) {
            highSurrogate = c
            continue
        }
        if (highSurrogate != -1) {
            buffer.writeUtf8CodePoint(Character.toCodePoint(highSurrogate.toChar(), c.toChar()))
            highSurrogate = -1
        } else {
            buffer.writeUtf8CodePoint(c)
        }
    }
    return buffer
}
