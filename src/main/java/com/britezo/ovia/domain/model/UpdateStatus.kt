/*
 * Holds one property's update outcome; status "ok" in any letter case, such as "OK", counts as
 * success.
 */
package com.britezo.ovia.domain.model

class UpdateStatus(
    val property: String,
    val status: String,
    val message: String,
    val redirect: OviaActor?,
) {
    companion object {
        const val SUCCESS_STATUS = "ok"
    }

    val isSuccess: Boolean
        get() = status.equals(SUCCESS_STATUS, ignoreCase = true)
}
