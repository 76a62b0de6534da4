/*
 * Encrypts and decrypts strings and floats with AES-GCM under a key held in the ByteHolder, and
 * exchanges them as Base64 text. Each public method goes through encrypt or decrypt, which call
 * loadKey and then crypt. Encrypt writes a 4-byte IV length, then a random 12-byte IV, then the
 * ciphertext, and decrypt reads that layout back. Failures inside encrypt, decrypt and crypt
 * return an empty array instead of throwing, so callers get an empty string, or -1 for floats.
 * Encrypt creates and stores a key when none exists, but decrypt never does.
 */
package app.security

import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

import timber.log.Timber

/**
 * Content is encrypted using 128 bit AES-GCM. The format of encrypted content is 4 bytes for IV length followed by the IV bytes
 * followed by the encrypted text.
 */
class AesGcmCrypto(private val keyStore: ByteHolder) {

    companion object {
        private val EMPTY = ByteArray(0)
    }

    fun isUsable(): Boolean {
        // Encrypting one byte also creates and stores a key if none exists, so an empty result
        // means the key or cipher could not be used.
        return !encrypt(byteArrayOf(0)).contentEquals(EMPTY)
    }

    fun decryptFloat(value: String): Float {
        // A failed decryption gives an empty string, which toFloatOrNull turns into null and so
        // into -1.
        return decryptString(value).toFloatOrNull() ?: -1f
    }

    fun decryptString(value: String): String {
        val bytes = decrypt(value.decodeBase64())
        return String(bytes, Charsets.UTF_8)
    }

    fun encryptFloat(value: Float): String {
        val bytes = encrypt(value.toString().encodeToByteArray())

        return bytes.encodeBase64()
    }

    fun encryptString(value: String): String {
        val bytes = encrypt(value.encodeToByteArray())
        return bytes.encodeBase64()
    }

    private fun decrypt(encrypted: ByteArray): ByteArray {
        val secretKey = loadKey(false) ?: return EMPTY
        // The input needs at least the 4-byte length field plus a 12-byte IV, so for example a
        // 15-byte input returns empty.
        if (encrypted.size < 4 + 12) {
            return EMPTY
        }
        val bb = ByteBuffer.wrap(encrypted)
        val ivLength = bb.int
        if (ivLength != 12) { // check input parameter
            Timber.e("IV length is $ivLength and it should be 12")
            return EMPTY
        }

        val iv = ByteArray(ivLength)
        bb[iv]
        val cipherText = ByteArray(bb.remaining())
        bb[cipherText]

        return crypt(cipherText, iv, Cipher.DECRYPT_MODE, secretKey)
    }

    private fun encrypt(plainText: ByteArray): ByteArray {
        val secretKey = loadKey(true) ?: return EMPTY
        val random = SecureRandom()
        val iv = ByteArray(12)

        random.nextBytes(iv)
        return try {
            val cipherText = crypt(plainText, iv, Cipher.ENCRYPT_MODE, secretKey)
            if (cipherText.isEmpty()) {
                return EMPTY
            }

            // A 5-byte plaintext gains GCM's 16-byte tag, so the buffer is 4 + 12 + 21 = 41 bytes.
            val byteBuffer = ByteBuffer.allocate(4 + iv.size + cipherText.size)
            byteBuffer.putInt(iv.size)
            byteBuffer.put(iv)
            byteBuffer.put(cipherText)
            val array = byteBuffer.array()
            array
        } catch (e: Exception) {
            Timber.e(e)
            EMPTY
        }
    }

    private fun crypt(plainText: ByteArray, iv: ByteArray, mode: Int, secretKey: SecretKey): ByteArray {
        return try {
            val instance = Cipher.getInstance("AES/GCM/NoPadding")
            val gcmParameterSpec = GCMParameterSpec(128, iv)
            try {
                instance.init(mode, secretKey, gcmParameterSpec)
            } catch (e: InvalidAlgorithmParameterException) {
                // fall back to a plain IV spec
                instance.init(mode, secretKey, IvParameterSpec(iv))
            }
            instance.doFinal(plainText)
        } catch (e: Exception) {
            Timber.e(e)
            EMPTY
        }
    }

    fun loadKey(create: Boolean): SecretKey? {
        var bytes = keyStore.getBytes()
        // A missing or empty stored key counts as no key. Only create = true generates one, so
        // decrypting before any encryption returns empty.
        if (bytes == null || bytes.contentEquals(EMPTY)) {
            if (!create) {
                return null
            }
            val random = SecureRandom()
            bytes = ByteArray(16)
            random.nextBytes(bytes)
            keyStore.setBytes(bytes)
        }
        return SecretKeySpec(bytes, "AES")
    }
}
