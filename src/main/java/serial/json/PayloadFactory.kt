/*
 * Builds a Payload from raw bytes by wrapping them in a BytePayload.
 */
package serial.json

object PayloadFactory {
    fun fromBytes(payload: ByteArray): Payload = BytePayload(payload)
}
