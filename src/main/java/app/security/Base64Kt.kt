/*
 * Base64 helpers for AesGcmCrypto that encode without padding or line wraps and decode with the
 * same flags.
 */
package app.security

import android.util.Base64

fun ByteArray.encodeBase64(): String {
    return Base64.encodeToString(this, Base64.NO_PADDING or Base64.NO_WRAP)
}

fun String.decodeBase64(): ByteArray {
    return Base64.decode(this, Base64.NO_PADDING or Base64.NO_WRAP)
}
