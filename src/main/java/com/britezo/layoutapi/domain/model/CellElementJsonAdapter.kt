/*
 * Converts CellElement to and from JSON with Moshi. fromJson reads the object key by key and
 * matches each name against the options table. It decodes each value with a delegate adapter for
 * its type and clears one bit of mask0 for each key it sees. If all keys were present, it calls
 * the plain constructor; otherwise it calls the Kotlin defaults constructor, found by reflection
 * and cached in constructorRef. toJson writes all 17 keys in a fixed order.
 */
package com.britezo.layoutapi.domain.model

import com.britezo.ovia.domain.model.OviaActor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CellElementJsonAdapter(moshi: Moshi) : JsonAdapter<CellElement>() {
    /**
     * The position of a name in this table is the index that selectName returns, the when branch
     * that handles it, and the mask0 bit it clears. For example, "name" is at index 4 and clears
     * bit 4. Reordering the table means updating all three.
     */
    private val options = JsonReader.Options.of(
        "elementCollection", "id", "isHidden", "type", "name", "backgroundColor", "foregroundColor",
        "onSelect", "onBatch", "imageUrl", "imageAlt", "isSelected", "isEnrolled", "text", "font",
        "borderColor", "canUserModifyEnrollment"
    )

    /**
     * Decodes elementCollection as a List of Element, so each list entry goes through whatever
     * adapter Moshi has for Element.
     */
    private val listofElementAdapter = moshi.adapter<List<Element>?>(
        Types.newParameterizedType(List::class.java, Element::class.java),
        emptySet(),
        "elementCollection"
    )

    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
    /**
     * Adapters are shared across keys of the same type. booleanAdapter serves both isHidden and
     * canUserModifyEnrollment, and stringNullableAdapter serves all seven string keys. The third
     * argument is only the name passed at creation.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isHidden")
    /**
     * The boxed Java types let this adapter and booleanNullableAdapter accept and return JSON
     * null. The primitive-typed adapters above have non-null results here, so a null from them is
     * turned into an error.
     */
    private val intNullableAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "_type")
    private val stringNullableAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "_name")
    private val oviaActorAdapter = moshi.adapter<OviaActor?>(OviaActor::class.java, emptySet(), "onSelect")
    private val booleanNullableAdapter =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "_isSelected")

    @Volatile
    private var constructorRef: Constructor<CellElement>? = null

    override fun fromJson(reader: JsonReader): CellElement {
        var elementCollection: List<Element>? = null
        var id = 0
        // Every bit starts set, meaning "use the default". Each key read clears its bit, so after
        // parsing, only the bits of absent keys remain set.
        var mask0 = -1
        var isHidden = false
        // This local starts as null, but the constructor default for type is 0. An absent "type"
        // therefore leaves bit 3 set and yields 0, while an explicit "type": null clears the bit
        // and yields null. The same holds for isSelected and isEnrolled, whose default is false.
        var type: Int? = null
        var name: String? = null
        var backgroundColor: String? = null
        var foregroundColor: String? = null
        var onSelect: OviaActor? = null
        var onBatch: OviaActor? = null
        var imageUrl: String? = null
        var imageAlt: String? = null
        var isSelected: Boolean? = null
        var isEnrolled: Boolean? = null
        var text: String? = null
        var font: String? = null
        var borderColor: String? = null
        var canUserModifyEnrollment = false

        reader.beginObject()
        // A key that appears twice is decoded twice, so the last value wins. Clearing its bit
        // again has no further effect.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are dropped along with their values, so unknown fields
                    // do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    elementCollection = listofElementAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 (0xFFFFFFFF) into 0xFFFFFFFE. This marks
                    // elementCollection as supplied, even when its JSON value is null.
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // id, isHidden and canUserModifyEnrollment are non-null in the constructor. An
                    // explicit JSON null for any of them throws instead of falling back to the
                    // default.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    isHidden = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHidden", "isHidden", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    type = intNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    name = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    backgroundColor = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    foregroundColor = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    onSelect = oviaActorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    onBatch = oviaActorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    imageUrl = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    imageAlt = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    isSelected = booleanNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    isEnrolled = booleanNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    text = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    font = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    borderColor = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    canUserModifyEnrollment = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("canUserModifyEnrollment", "canUserModifyEnrollment", reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
            }
        }
        reader.endObject()

        // All 17 bits cleared: every property was present, so no defaults are needed
        if (mask0 == -131072) {
            // With bits 0 to 16 cleared, mask0 is 0xFFFE0000, which is -131072 as a signed Int.
            // Any other value means at least one key was missing.
            return CellElement(
                elementCollection, id, isHidden, type, name, backgroundColor, foregroundColor, onSelect, onBatch,
                imageUrl, imageAlt, isSelected, isEnrolled, text, font, borderColor, canUserModifyEnrollment
            )
        }

        // Missing properties are filled in by the defaults constructor, guided by the bits left in mask0
        val localConstructor: Constructor<CellElement> = this.constructorRef
            ?: CellElement::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                OviaActor::class.java, OviaActor::class.java, String::class.java, String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        // The defaults constructor takes the 17 values, then the mask, then a marker passed as
        // null. For each mask bit still set, it ignores the value passed and uses the parameter's
        // declared default. For example, when only "id" is missing, bit 1 stays set and id becomes
        // 0.
        return localConstructor.newInstance(
            elementCollection, id, isHidden, type, name, backgroundColor, foregroundColor, onSelect, onBatch,
            imageUrl, imageAlt, isSelected, isEnrolled, text, font, borderColor, canUserModifyEnrollment,
            mask0, null
        )
    }

    /**
     * Rejects a null cell rather than writing JSON null; nullSafe() is the wrapper for that.
     * Otherwise it writes every key in options order, reading each value from the cell's
     * properties.
     */
    override fun toJson(writer: JsonWriter, value_: CellElement?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("elementCollection")
        listofElementAdapter.toJson(writer, value_.elementCollection)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("isHidden")
        booleanAdapter.toJson(writer, value_.isHidden)
        writer.name("type")
        intNullableAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringNullableAdapter.toJson(writer, value_.name)
        writer.name("backgroundColor")
        stringNullableAdapter.toJson(writer, value_.backgroundColor)
        writer.name("foregroundColor")
        stringNullableAdapter.toJson(writer, value_.foregroundColor)
        writer.name("onSelect")
        oviaActorAdapter.toJson(writer, value_.onSelect)
        writer.name("onBatch")
        oviaActorAdapter.toJson(writer, value_.onBatch)
        writer.name("imageUrl")
        stringNullableAdapter.toJson(writer, value_.imageUrl)
        writer.name("imageAlt")
        stringNullableAdapter.toJson(writer, value_.imageAlt)
        writer.name("isSelected")
        // isSelected is read from _isSelected, while the other keys are read from properties with
        // the same name as the key.
        booleanNullableAdapter.toJson(writer, value_._isSelected)
        writer.name("isEnrolled")
        booleanNullableAdapter.toJson(writer, value_.isEnrolled)
        writer.name("text")
        stringNullableAdapter.toJson(writer, value_.text)
        writer.name("font")
        stringNullableAdapter.toJson(writer, value_.font)
        writer.name("borderColor")
        stringNullableAdapter.toJson(writer, value_.borderColor)
        writer.name("canUserModifyEnrollment")
        booleanAdapter.toJson(writer, value_.canUserModifyEnrollment)
        writer.endObject()
    }

    /**
     * Only a label for debugging; it plays no part in reading or writing JSON.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(CellElement)"
    }
}
