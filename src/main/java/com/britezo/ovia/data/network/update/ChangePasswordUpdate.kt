/*
 * Writes a change-password request as JSON straight into a char array sized from both passwords,
 * and exposes that array as a reader. The serializing adapter calls randomizeData after reading,
 * which overwrites both passwords and the buffer.
 */
package com.britezo.ovia.data.network.update

import com.britezo.ovia.domain.network.update.SecureUpdatable
import java.io.CharArrayReader
import text.fillRandomAlphanumeric

class ChangePasswordUpdate(
    private val oldPassword: CharArray,
    private val newPassword: CharArray
) : SecureUpdatable {

    override var finalCharArrayIndex = 0
    override val extraCharsAdded = 7
    /**
     * Sized once at construction, so extraCharsAdded must stay declared above this line. Example:
     * an 8-char old and 10-char new password give 7+7+8+9+10+5 = 46, and each quote or backslash
     * in them one more.
     */
    override var finalCharArray: CharArray = CharArray(finalCharArrayLength)

    override val finalCharArrayLength: Int
        get() = extraCharsAdded + 7 + oldPassword.size + escapeCount(oldPassword) + 9 + newPassword.size + escapeCount(newPassword) + 5

    /**
     * The password arrays are the caller's own, held by reference, so scrambling them here
     * scrambles them for the caller too.
     */
    override fun randomizeData() {
        oldPassword.fillRandomAlphanumeric()
        newPassword.fillRandomAlphanumeric()
        finalCharArray.fillRandomAlphanumeric()
    }

    override fun toCharArrayReader(): CharArrayReader {
        with(finalCharArray) {
            this[finalCharArrayIndex++] = '{'

            this[finalCharArrayIndex++] = '\"'
            "1150".toCharArray(
                this,
                finalCharArrayIndex,
                0,
                4
            )
            // toCharArray does not move the index, so it is advanced past the four copied
            // characters here.
            finalCharArrayIndex += 4
            this[finalCharArrayIndex++] = '\"'

            this[finalCharArrayIndex++] = ':'
            this[finalCharArrayIndex++] = '{'

            addField("old", oldPassword)
            addField("new", newPassword, false)
            this[finalCharArrayIndex++] = '}'
            this[finalCharArrayIndex++] = '}'

            // CharArrayReader reads from this same array rather than a copy, so randomizeData also
            // changes what an unread reader returns.
            return CharArrayReader(finalCharArray)
        }
    }
}
