/*
 * Summarizes a set of per-property update results together with optional string extras. isSuccess
 * requires every entry to succeed, while the error message comes only from the first entry. The
 * companion builds fixed single-entry results for property "0".
 */
package com.britezo.ovia.domain.model

class PropertiesStatus(
    val propertiesStatus: List<UpdateStatus>,
    private val extraInfo: Map<String, String>?
) {
    /**
     * The comparison is on text, so property 5 matches an entry whose property is "5".
     */
    fun contains(property: Int): Boolean {
        if (propertiesStatus.isEmpty()) {
            return false
        }
        for (status in propertiesStatus) {
            if (status.property == property.toString()) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the first entry's message even when that entry succeeded and a later one failed.
     */
    fun getErrorMessage(): String {
        return if (propertiesStatus.isEmpty()) {
            ""
        } else {
            propertiesStatus[0].message
        }
    }

    /**
     * An empty list counts as success.
     */
    fun isSuccess(): Boolean {
        for (status in propertiesStatus) {
            if (!status.isSuccess) return false
        }
        return true
    }

    fun getExtraInfo(key: String): String? {
        return extraInfo?.get(key)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createFakeSuccess(extraInfo: Map<String, String>? = null): PropertiesStatus {
            val propertyStatus = mutableListOf(
                UpdateStatus(property = "0", status = "ok", message = "success", redirect = null)
            )
            return PropertiesStatus(propertyStatus, extraInfo)
        }

        @JvmStatic
        fun createFakeFailure(): PropertiesStatus {
            val propertyStatus = mutableListOf(
                UpdateStatus(property = "0", status = "fail", message = "failure", redirect = null)
            )
            return PropertiesStatus(propertyStatus, null)
        }
    }
}
