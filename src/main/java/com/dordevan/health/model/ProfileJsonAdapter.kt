/*
 * Converts between Profile and JSON objects with the keys first_name, enrollment_date,
 * profile_image and partner_logos, through Moshi. fromJson reads the keys in any order, rejects
 * explicit nulls and tracks in a bitmask which keys appeared. A complete object goes through the
 * public constructor; anything less goes through a cached reflective constructor, so missing
 * fields take Profile's defaults. Nested values go to a ProfileImage adapter and a
 * List<PartnerLogo> adapter from the same Moshi instance, and toJson writes all four keys in the
 * order of the options.
 */
package com.dordevan.health.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtil

class ProfileJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Profile>() {
    /**
     * selectName returns the index of a name in this list, so this order must line up with the
     * when branches 0 to 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("first_name", "enrollment_date", "profile_image", "partner_logos")

    /**
     * Shared by both string keys, first_name and enrollment_date.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "firstName")

    private val profileImageAdapter: JsonAdapter<ProfileImage> =
        moshi.adapter(ProfileImage::class.java, emptySet(), "profileImage")

    /**
     * Built from a parameterized List<PartnerLogo> type so that Moshi resolves an element adapter
     * for PartnerLogo rather than a raw list adapter.
     */
    private val partnerLogosAdapter: JsonAdapter<List<PartnerLogo>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                PartnerLogo::class.java,
            ),
            emptySet(),
            "partnerLogos",
        )

    @Volatile
    private var constructorRef: Constructor<Profile>? = null

    override fun fromJson(reader: JsonReader): Profile {
        var firstName: String? = null
        var enrollmentDate: String? = null
        var profileImage: ProfileImage? = null
        var partnerLogos: List<PartnerLogo>? = null
        // Bits 0 to 3 stand for first_name, enrollment_date, profile_image and partner_logos; a
        // bit that is still set means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    firstName = stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        throw JsonUtil.unexpectedNull(
                            "firstName",
                            "first_name",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    enrollmentDate = stringAdapter.fromJson(reader)
                    if (enrollmentDate == null) {
                        // The error names the Kotlin property _enrollmentDate and the JSON key
                        // enrollment_date separately because the two differ.
                        throw JsonUtil.unexpectedNull(
                            "_enrollmentDate",
                            "enrollment_date",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    profileImage = profileImageAdapter.fromJson(reader)
                    if (profileImage == null) {
                        throw JsonUtil.unexpectedNull(
                            "profileImage",
                            "profile_image",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    partnerLogos = partnerLogosAdapter.fromJson(reader)
                    if (partnerLogos == null) {
                        throw JsonUtil.unexpectedNull(
                            "partnerLogos",
                            "partner_logos",
                            reader,
                        )
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // This equals 0xfffffff0 only when all four low bits were cleared. For example, JSON with
        // only first_name leaves 0xfffffffe, so the reflective path runs: the date becomes empty,
        // the image a new ProfileImage and the logos an empty list.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Profile(
                firstName = firstName as String,
                _enrollmentDate = enrollmentDate as String,
                profileImage = profileImage as ProfileImage,
                partnerLogos = partnerLogos as List<PartnerLogo>,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Profile> =
                this.constructorRef ?:
                    Profile::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        ProfileImage::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                        .also { this.constructorRef = it }
            // Nulls for the absent fields are placeholders; the set mask bits tell the constructor
            // to replace them with defaults.
            return localConstructor.newInstance(
                firstName,
                enrollmentDate,
                profileImage,
                partnerLogos,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: Profile?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first_name")
        stringAdapter.toJson(
            writer,
            value.firstName,
        )
        // The raw _enrollmentDate is written, not the reformatted date from Profile, so a round
        // trip keeps the original text.
        writer.name("enrollment_date")
        stringAdapter.toJson(
            writer,
            value._enrollmentDate,
        )
        writer.name("profile_image")
        profileImageAdapter.toJson(
            writer,
            value.profileImage,
        )
        writer.name("partner_logos")
        partnerLogosAdapter.toJson(
            writer,
            value.partnerLogos,
        )
        writer.endObject()
    }

    /**
     * The capacity 29 is the length of GeneratedJsonAdapter(Profile): 21 + 7 + 1.
     */
    override fun toString(): String =
        buildString(29) {
            append("GeneratedJsonAdapter(").append("Profile").append(')')
        }
}
