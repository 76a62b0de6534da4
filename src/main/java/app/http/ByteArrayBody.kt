package app.http

import aws.smithy.kotlin.runtime.http.i_2

class ByteArrayBody(private val bytes: ByteArray) :
    i_2.a_2() {
    /**
     * The length is fixed at construction from the array size, so it always matches the returned
     * bytes.
     */
    private val length = bytes.size.toLong()
    override fun a(): Long {
        return length
    }

    override fun d(): ByteArray {
        return bytes
    }
}
