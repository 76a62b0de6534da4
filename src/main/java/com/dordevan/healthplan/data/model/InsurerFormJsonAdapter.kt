/*
 * Converts InsurerForm to and from JSON with Moshi, mapping each short wire key to one constructor
 * parameter. fromJson reads keys in any order into locals and skips unknown ones. It clears one
 * bit of a mask for each key it sees. When every key appeared it calls the primary constructor
 * directly; otherwise it passes the mask to the Kotlin defaults constructor, which is looked up
 * once by reflection and cached. toJson writes all fourteen keys back in a fixed order.
 */
package com.dordevan.healthplan.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

class InsurerFormJsonAdapter(moshi: Moshi) : JsonAdapter<InsurerForm>() {
    /**
     * Index order here is the contract for the when branches in fromJson, because selectName
     * returns the position of a matched key. Inserting or reordering a name shifts every branch
     * and mask bit after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "i_id", "title", "i_t", "s_t", "e_id", "s_e_f", "d_v", "s_h_t", "h_f_u",
        "s_p_s", "u_r", "s_e_c_f", "e_d_s", "e_d_s_t"
    )

    /**
     * Shared by insurerId and employerId. It is non-nullable, so fromJson turns a JSON null for
     * either key into an error rather than a 0.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "insurerId")

    /**
     * Serves all four String? properties; a JSON null comes back as null and is stored without
     * error.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Shared by the seven non-null Boolean properties, each of which rejects a JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "showEligibilityForm")

    /**
     * Uses the boxed Int type so a JSON null for e_d_s_t decodes to null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "_dataSharingType")

    @Volatile
    private var constructorRef: Constructor<InsurerForm>? = null

    /**
     * Capacity 33 equals the length of the built text.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("InsurerForm").append(')')
    }

    /**
     * Locals for keys that never appear are ignored later, because the mask makes the defaults
     * constructor substitute the property defaults for them.
     */
    override fun fromJson(reader: JsonReader): InsurerForm {
        var insurerId = 0
        var showEligibilityForm = false
        reader.beginObject()
        // Each bit stays set while the matching parameter is missing from the JSON
        var mask0 = -1
        var employerId = 0
        var performVerification = false
        var showHipaaToggle = false
        var skipProvisionScreen = false
        var isUnlockRequired = false
        var showEnrollmentCodeField = false
        var showDataSharingField = false
        var hipaaFormUrl: String? = null
        var title: String? = null
        var introText: String? = null
        var switchText: String? = null
        var dataSharingType: Int? = null
        while (reader.hasNext()) {
            // Yields the index of a matched key in options, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes the unknown key's name and value together so the reader stays
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null value throws, naming both the property and the wire key.
                    // An absent key instead leaves bit 0x1 set and the default applies.
                    insurerId = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("insurerId", "i_id", reader)
                    // Clearing bit 0 marks insurerId as supplied; each branch below clears the bit
                    // matching its parameter position.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // Unlike the non-null branches, a JSON null is accepted here and still clears
                    // the bit, so the property ends up null.
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    introText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    switchText = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    employerId = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("employerId", "e_id", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    showEligibilityForm = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("showEligibilityForm", "s_e_f", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    performVerification = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("performVerification", "d_v", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    showHipaaToggle = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("showHipaaToggle", "s_h_t", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    hipaaFormUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    skipProvisionScreen = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("skipProvisionScreen", "s_p_s", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    isUnlockRequired = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("isUnlockRequired", "u_r", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    showEnrollmentCodeField = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("showEnrollmentCodeField", "s_e_c_f", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    showDataSharingField = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("showDataSharingField", "e_d_s", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    // An explicit null clears bit 0x2000 just as a number would. The result is
                    // null either way, and dataSharingTypeOrDefault later maps it to -1.
                    dataSharingType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // All fourteen parameters were present
        if (mask0 == -16384) {
            return InsurerForm(
                insurerId = insurerId,
                title = title,
                introText = introText,
                switchText = switchText,
                employerId = employerId,
                showEligibilityForm = showEligibilityForm,
                performVerification = performVerification,
                showHipaaToggle = showHipaaToggle,
                hipaaFormUrl = hipaaFormUrl,
                skipProvisionScreen = skipProvisionScreen,
                isUnlockRequired = isUnlockRequired,
                showEnrollmentCodeField = showEnrollmentCodeField,
                showDataSharingField = showDataSharingField,
                _dataSharingType = dataSharingType
            )
        }
        // Missing parameters take their defaults through the synthetic defaults constructor
        val localConstructor: Constructor<InsurerForm> = this.constructorRef
            ?: InsurerForm::class.java.getDeclaredConstructor(
                Int::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                String::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Int::class.javaObjectType,
                Int::class.java,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The fourteen property types are followed by the Int mask and the marker type, matching
        // the synthetic constructor's signature; Int::class.javaObjectType matches the nullable
        // _dataSharingType. The mask tells that constructor which arguments to replace with
        // defaults, and the trailing null fills the marker slot.
        return localConstructor.newInstance(
            insurerId,
            title,
            introText,
            switchText,
            employerId,
            showEligibilityForm,
            performVerification,
            showHipaaToggle,
            hipaaFormUrl,
            skipProvisionScreen,
            isUnlockRequired,
            showEnrollmentCodeField,
            showDataSharingField,
            dataSharingType,
            mask0,
            null
        )
    }

    /**
     * Refuses a null value instead of writing JSON null; callers must wrap the adapter with
     * nullSafe() for that.
     */
    override fun toJson(writer: JsonWriter, value_: InsurerForm?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether a null entry appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("i_id")
        intAdapter.toJson(writer, value_.insurerId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("i_t")
        stringAdapter.toJson(writer, value_.introText)
        writer.name("s_t")
        stringAdapter.toJson(writer, value_.switchText)
        writer.name("e_id")
        intAdapter.toJson(writer, value_.employerId)
        writer.name("s_e_f")
        booleanAdapter.toJson(writer, value_.showEligibilityForm)
        writer.name("d_v")
        booleanAdapter.toJson(writer, value_.performVerification)
        writer.name("s_h_t")
        booleanAdapter.toJson(writer, value_.showHipaaToggle)
        writer.name("h_f_u")
        stringAdapter.toJson(writer, value_.hipaaFormUrl)
        writer.name("s_p_s")
        booleanAdapter.toJson(writer, value_.skipProvisionScreen)
        writer.name("u_r")
        booleanAdapter.toJson(writer, value_.isUnlockRequired)
        writer.name("s_e_c_f")
        booleanAdapter.toJson(writer, value_.showEnrollmentCodeField)
        writer.name("e_d_s")
        booleanAdapter.toJson(writer, value_.showDataSharingField)
        writer.name("e_d_s_t")
        // Writes the raw nullable field, not dataSharingTypeOrDefault, so an absent type
        // round-trips as null rather than -1.
        nullableIntAdapter.toJson(writer, value_._dataSharingType)
        writer.endObject()
    }
}
