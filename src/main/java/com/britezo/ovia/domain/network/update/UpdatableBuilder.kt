package com.britezo.ovia.domain.network.update

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.britezo.ovia.domain.network.JsonKeyConst.DATA
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import timber.log.Timber
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Builder class for constructing a [UpdatableBuilder] instance.
 *
 * This builder provides a fluent API for constructing JSON objects that can be converted to a [UpdatableBuilder] object.
 * It allows for dynamic addition of properties and nested structures, making it flexible for various JSON shapes.
 *
 * Example:
 * ```kotlin
 * val updatable = UpdatableBuilder.Builder()
 *     .addKeyValuePair("name", "John Doe")
 *     .addKeyValuePair("age", 30)
 *     .build()
 * val jsonString = updatable.toJson()
 * ```
 *
 * For more complex structures, you can use helper methods like [addBasicProperty],
 * [addListOfMappedProperty], and [addBasicMappedProperty].
 */
class UpdatableBuilder private constructor(private val finalJson: Map<String, Any?>) : Updatable {
    /**
     * Any serialization failure is logged at debug level and thrown again, so callers fail rather
     * than send an empty object in place of the update.
     */
    override fun toJson(): String =
        try {
            adapter.toJson(finalJson)!!
        } catch (e: Exception) {
            Timber.tag(TAG).d(e)
            throw e
        }
    companion object {
        private const val TAG = "UpdatableBuilder"
        private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        /**
         * Map<String, Any> adapter; each value is serialized by its runtime type.
         */
        private val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        private val adapter: JsonAdapter<Map<String, Any?>> = moshi.adapter<Map<String, Any?>>(type)
    }

    /**
     * A builder class for constructing a [UpdatableBuilder] instance.
     *
     * This builder provides a fluent API for constructing JSON objects that can be converted to a [UpdatableBuilder] object.
     * It allows for dynamic addition of properties and nested structures, making it flexible for various JSON shapes.
     *
     * Example:
     * ```kotlin
     * val updatable = UpdatableBuilder.Builder()
     *     .addKeyValuePair("name", "John Doe")
     *     .addKeyValuePair("age", 30)
     *     .build()
     * val jsonString = updatable.toJson()
     * ```
     *
     * For more complex structures, you can use helper methods like [addBasicProperty],
     * [addListOfMappedProperty], and [addBasicMappedProperty].
     *
     * @property date The date used for timestamping properties. Defaults to the current date and time.
     */
    class Builder(customDate: LocalDateTime? = null) {
        /**
         * Secondary constructors delegate to this(), so there is no custom date and timestamps use
         * the time of first use.
         */
        constructor(key: String, value: String) : this() {
            addKeyValuePair(key, value)
        }

        constructor(property: String, key: String, value: String) : this() {
            json[property] = createBasicProperty(key, value)
        }

        constructor(property: String, value: String, useFullDateFormat: Boolean) : this() {
            json[property] = createCurrentTimestampProperty(value, useFullDateFormat)
        }

        /**
         * Lazy, so the clock is read at the first timestamp, not at construction; every timestamp
         * from one builder shares that instant.
         */
        internal val date: LocalDateTime by lazy { customDate ?: LocalDateTime.now() }
        private val json: MutableMap<String, Any?> = mutableMapOf()
        private var topLevelProperties: MutableMap<String, Any>? = null

        private fun <T> createBasicProperty(key: String, value: T): Map<String, T> =
            mapOf(key to value)

        private fun <T> createCurrentTimestampProperty(value: T, useFullDateFormat: Boolean): Map<String, T> =
            createBasicProperty(getTimestamp(useFullDateFormat), value)

        private fun <T> createMappedProperty(values: Map<String, T>): Map<String, Any?> =
            values.entries.associate { it.key to it.value.processValue() }

        private fun getTimestamp(isFullFormat: Boolean): String {
            // The full format adds the time after a space; the short one is the date only.
            val pattern = if (isFullFormat) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd"
            return date.format(DateTimeFormatter.ofPattern(pattern))
        }

        /**
         * Only mapped properties pass through this, so invalid values fail when added; other
         * setters store values unchecked and failures surface only in toJson.
         */
        private fun <T> T.processValue(): Any? = when (this) {
            is Boolean, is Number, is Char -> this
            is String -> this
            is Map<*, *> -> this.entries.associate { (k, v) ->
                (k as? String ?: throw IllegalArgumentException("Keys in Map must be Strings for JSON serialization.")) to
                    v.processValue() // Recursively process values
            }
            is List<*> -> this.map { it.processValue() } // Recursively process list items
            null -> null
            else -> throw IllegalArgumentException("Unsupported type for value: ${this::class.java.name}")
        }

        /**
         * Adds or replaces a property for each map assigned to it.
         * property : [
         *      {
         *          prop1: value,
         *          prop2: value
         *      },
         *      {
         *          prop1: value,
         *          prop2: value
         *      },
         * ]
         */
        fun <T> addListOfMappedProperty(property: String, mapList: List<Map<String, T>>): Builder {
            // Stored as given without processValue, so unsupported types are caught only at
            // serialization.
            json[property] = mapList
            return this
        }

        /**
         * Adds or replaces a property for the [map] object that has no nested objects inside.
         * property : {
         *      prop1: value,
         *      prop2: value
         * }
         */
        fun <T> addBasicMappedProperty(property: String, map: Map<String, T>): Builder {
            require(property.isNotBlank()) { "Property name cannot be blank." }
            // Only this setter rejects a blank name or an empty map.
            require(map.isNotEmpty()) { "Map cannot be empty." }
            json[property] = createMappedProperty(map)
            return this
        }

        /**
         * Adds or replaces a key value pair for the [property] field object.
         * property : { key: value }
         */
        fun <T> addBasicProperty(property: String, key: String, value: T): Builder {
            json[property] = createBasicProperty(key, value)
            return this
        }

        /**
         * Adds or replaces a timestamp key value pair for the [property] field object.
         * property : { date: value }
         */
        fun <T> addBasicTimestampProperty(property: String, value: T, useFullDateFormat: Boolean = true): Builder {
            json[property] = createCurrentTimestampProperty(value, useFullDateFormat)
            return this
        }

        /**
         * Adds or replaces a timestamp key value pair for the [property] field object.
         * property : { date: value }
         */
        fun <T> addBasicTimestampProperty(property: Int, value: T, useFullDateFormat: Boolean = true): Builder {
            // The Int becomes its decimal text, e.g. 7 becomes "7".
            addBasicTimestampProperty(
                property = property.toString(),
                value = value,
                useFullDateFormat = useFullDateFormat,
            )
            return this
        }

        /**
         * Adds or replaces a key value pair for the [property] field object.
         * property : { date: { key: value } }
         */
        fun <T> addTimestampKeyValueProperty(
            property: String,
            key: String,
            value: T,
            useFullDateFormat: Boolean,
        ): Builder {
            // One entry keyed by the formatted date of this builder.
            json[property] = mapOf(getTimestamp(useFullDateFormat) to mutableMapOf(key to value))
            return this
        }

        /**
         * Adds or replaces a timestamp property for the [map] object that has no nested objects inside.
         * property : { date: { key: value } }
         */
        fun <T> addTimestampMappedProperty(
            property: String,
            map: Map<String, T>,
            useFullDateFormat: Boolean,
        ): Builder {
            json[property] = mapOf(getTimestamp(useFullDateFormat) to map)
            return this
        }

        /**
         * Adds or replaces a property holding a key value pair and the lists of mapped properties of [mapListMap].
         */
        fun <T> addKeyValueWithMapOfListOfMappedProperty(
            property: String,
            key: String,
            value: T,
            mapListMap: Map<String, List<Map<String, T>>>,
        ): Builder {
            // key is put first, so an entry of mapListMap with the same name replaces value.
            json[property] = mutableMapOf<String, Any?>(key to value).apply {
                putAll(mapListMap)
            }
            return this
        }

        /**
         * Adds or replaces a key value pair in the current [UpdatableBuilder] instance.
         */
        fun <T> addKeyValue(key: String, value: T): Builder {
            addKeyValuePair(key, value)
            return this
        }

        /**
         * Adds or replaces a key value pair in the current [UpdatableBuilder] instance.
         */
        fun <T> addKeyValuePair(key: String, value: T): Builder {
            // A repeated key replaces the earlier value; the last call wins.
            json[key] = value
            return this
        }

        fun isNotEmpty(): Boolean {
            return json.isNotEmpty()
        }

        fun build(
            wrapInDataObject: Boolean = true,
        ): UpdatableBuilder {
            // Throws IllegalArgumentException when no body field was added; top-level properties
            // alone do not count.
            require(json.isNotEmpty()) { "Can't build an empty JSON" }
            val finalJson = if (wrapInDataObject) {
                // Yields {"data": {...}}; a copy of the builder's map is placed inside, so later
                // builder calls do not change it.
                mutableMapOf<String, Any?>(DATA to json.toMap())
            } else {
                // A copy of the builder's map is used, so top-level properties do not persist
                // across repeated builds.
                json.toMutableMap()
            }
            // Added last, so when not wrapped they replace body keys of the same name.
            topLevelProperties?.forEach { (key, value) -> finalJson[key] = value }
            return UpdatableBuilder(finalJson)
        }

        /**
         * Adds or replaces a top-level key value pair in the current [UpdatableBuilder] instance.
         */
        fun addTopLevelProperty(property: String, value: Any): Builder {
            // lazy initialization
            topLevelProperties = (topLevelProperties ?: mutableMapOf()).apply {
                // Putting an existing property again replaces its value.
                put(property, value)
            }
            return this
        }
    }
}
