package com.dordevan.helpshiftwrapper

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

class HelpshiftExtraData(
    private val metadata: Map<String, Any?>,
    private val tags: Array<String>?,
    private val customIssueFields: Map<String, Any?>,
    private val filter: Map<*, *>?
) {

    /**
     * Each entry becomes a map of type and value. Values of any other type, including null, leave
     * an empty map under their key.
     */
    private fun buildCustomIssueFields(): Map<String, Map<String, Any?>> {
        val result = mutableMapOf<String, Map<String, Any?>>()
        customIssueFields.entries.forEach {
            val hashMap = mutableMapOf<String, Any?>()
            when (val value = it.value) {
                is MultilineString -> {
                    hashMap["type"] = "multiline"
                    hashMap["value"] = value.value
                }
                is String -> {
                    hashMap["type"] = "singleline"
                    hashMap["value"] = value
                }
                is Number -> {
                    hashMap["type"] = "number"
                    hashMap["value"] = value.toString()
                }
                is Boolean -> {
                    hashMap["type"] = "boolean"
                    hashMap["value"] = value.toString()
                }
                is LocalDate -> {
                    hashMap["type"] = "date"
                    // The date is taken at midnight UTC as epoch milliseconds. For example,
                    // 1970-01-02 becomes 86400000. Unlike the other types, this value stays a Long
                    // rather than a String.
                    hashMap["value"] = value.atTime(LocalTime.MIN)
                        .atOffset(ZoneOffset.UTC)
                        .toInstant()
                        .toEpochMilli()
                }
            }
            result[it.key] = hashMap
        }
        return result
    }

    /**
     * cifs and customMetadata are always present. tags and filter are added only when non-null.
     */
    fun toPayload(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("cifs", buildCustomIssueFields())
            put("customMetadata", metadata)
            tags?.run { put("tags", tags) }
            filter?.run { put("filter", filter) }
        }
    }
}
