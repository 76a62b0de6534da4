/*
 * Wraps a byte array as an HTTP body, returning the same array and reporting its size as the
 * content length.
 */
package app.http

import aws.smithy.kotlin.runtime.http.HttpBody

class ByteArrayBody(private val bytes: ByteArray) :
    HttpBody.Bytes() {
    private val length = bytes.size.toLong()
    override val contentLength: Long
        get() = length

    override fun bytes(): ByteArray {
        return bytes
    }
}
