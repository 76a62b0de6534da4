/*
 * Reads an XML error body shaped as ErrorResponse with an Error child and a RequestId child,
 * returning null whenever a DeserializationException is thrown. The descriptor is built once with
 * both field paths; deserialize loops until resp.j() yields null, passing the Error tag to c_2.a,
 * reading RequestId from resp and skipping every other tag.
 */
package aws.smithy.kotlin.runtime.awsprotocol.xml

import aws.smithy.kotlin.runtime.serde.DeserializationException
import l2.a_2
import l2.g_2
import l2.h_2
import l2.l_2
import n2.e_2

internal object ErrorResponseDeserializer {
    private val errorPath = g_2(l_2.i_2, e_2("Error"))
    private val requestIdPath = g_2(l_2.h_2, e_2("RequestId"))

    private val responseDescriptor = h_2.a_2().apply {
        e(e_2("ErrorResponse"))
        b(errorPath)
        b(requestIdPath)
    }.a()

    suspend fun deserialize(deserializer: a_2): d_2? {
        // try reading the error response, if this fails just give up and return null
        try {
            // ErrorResponse : { Error : { ... }, RequestId: "..." }
            var error: b_2? = null
            var requestId: String? = null

            val resp = deserializer.h(responseDescriptor)

            while (true) {
                val tag = resp.j() ?: break
                when (tag) {
                    errorPath.a() -> error = c_2.a(deserializer)
                    requestIdPath.a() -> requestId = resp.g()
                    else -> resp.skipValue()
                }
            }

            // Without a RequestId tag the id falls back to error?.a(), so it ends up null only
            // when both are missing.
            return d_2(error, requestId ?: error?.a())
        } catch (ex: DeserializationException) {
            return null
        }
    }
}
