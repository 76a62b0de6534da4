/*
 * Records a timestamped tracking event; status and count default to -1 and isSynced defaults to
 * false.
 */
package app.tracking

class TrackingEvent(
    val timestamp: Long,
    val status: Int = -1,
    val count: Int = -1,
    val isSynced: Boolean = false
)
