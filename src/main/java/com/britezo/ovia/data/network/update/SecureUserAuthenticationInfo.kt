/*
 * Builds an authentication JSON object straight into a char array sized from the fields that are
 * present, and exposes it as a reader over that array. Empty strings, null optionals and an empty
 * password are skipped in both the length getter and toCharArrayReader, in the same order, so the
 * count matches what is written. randomizeData afterwards scrambles the password and the buffer.
 */
package com.britezo.ovia.data.network.update

import com.britezo.ovia.domain.network.update.SecureUpdatable
import java.io.CharArrayReader
import text.fillRandomAlphanumeric

class SecureUserAuthenticationInfo(
    private val clientId: String,
    private val clientSecret: String,
    private val email: String,
    private val password: CharArray,
    private val inviteCode: String? = null,
    private val countryCode: String? = null,
    private val selectedExperience: Int? = null
) : SecureUpdatable {

    override var finalCharArrayIndex = 0
    override val extraCharsAdded = 2
    /**
     * Declared after extraCharsAdded so the getter reads 2 rather than an uninitialized 0; an
     * undercount would make toCharArrayReader index past the end.
     */
    override var finalCharArray: CharArray = CharArray(finalCharArrayLength)

    /**
     * Each block must match the field toCharArrayReader writes under the same condition. The base
     * 2 covers the outer braces. Example: clientId "abc" adds 9+3+6 = 18, and selectedExperience
     * 12 adds 19+2+4 = 25; each quote or backslash in a value adds one more.
     */
    override val finalCharArrayLength: Int
        get() {
            var length = extraCharsAdded

            if (clientId.isNotEmpty()) {
                length += 9 + clientId.length + escapeCount(clientId) + 6
            }

            if (clientSecret.isNotEmpty()) {
                length += 13 + clientSecret.length + escapeCount(clientSecret) + 6
            }

            if (email.isNotEmpty()) {
                length += 5 + email.length + escapeCount(email) + 6
            }

            if (!inviteCode.isNullOrEmpty()) {
                length += 11 + inviteCode.length + escapeCount(inviteCode) + 6
            }

            if (!countryCode.isNullOrEmpty()) {
                length += 12 + countryCode.length + escapeCount(countryCode) + 6
            }

            if (selectedExperience != null) {
                // An Int is counted through its toString with no escapes, so -3 adds 19+2+4 with
                // the minus sign included.
                length += 19 + selectedExperience.toString().length + 4
            }

            if (password.isNotEmpty()) {
                // The password part adds 5 after the value rather than the 6 used above, paired
                // with the false passed when it is written last.
                length += 8 + password.size + escapeCount(password) + 5
            }

            return length
        }

    /**
     * The String fields cannot be overwritten in place, so only the password array and the buffer
     * are scrambled.
     */
    override fun randomizeData() {
        password.fillRandomAlphanumeric()
        finalCharArray.fillRandomAlphanumeric()
    }

    override fun toCharArrayReader(): CharArrayReader {
        with(finalCharArray) {
            this[finalCharArrayIndex++] = '{'

            if (clientId.isNotEmpty()) {
                addField("client_id", clientId)
            }

            if (clientSecret.isNotEmpty()) {
                addField("client_secret", clientSecret)
            }

            if (email.isNotEmpty()) {
                addField("email", email)
            }

            if (!inviteCode.isNullOrEmpty()) {
                addField("invite_code", inviteCode)
            }

            if (!countryCode.isNullOrEmpty()) {
                addField("country_code", countryCode)
            }

            if (selectedExperience != null) {
                addField("selected_experience", selectedExperience)
            }

            if (password.isNotEmpty()) {
                addField("password", password, false)
            }

            this[finalCharArrayIndex++] = '}'

            return CharArrayReader(finalCharArray)
        }
    }
}
