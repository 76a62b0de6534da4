/*
 * Reads and writes WalletEnrollmentFormResponse as a JSON object keyed funds, attestation_article
 * and user_details. fromJson clears one bit of a mask for each key it finds. When all three
 * appear, it calls the constructor directly. Otherwise it calls the Kotlin defaults constructor
 * through reflection, so missing keys take the class's declared defaults. That constructor is
 * looked up on first need and cached for later calls. restError is never read or written and is
 * always left at its default.
 */
package com.dordevan.wallet.model

import androidx.compose.runtime.internal.StabilityInferred
import com.britezo.ovia.data.network.RestError
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@StabilityInferred(parameters = 0)
class WalletEnrollmentFormResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WalletEnrollmentFormResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "funds", "attestation_article", "user_details"
    )

    private val fundsAdapter: JsonAdapter<List<WalletEnrollmentFundModel>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, WalletEnrollmentFundModel::class.java
        ),
        emptySet(),
        "funds"
    )

    private val attestationArticleAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "attestationArticle"
    )

    private val userDetailsAdapter: JsonAdapter<WalletEnrollmentUserDetails?> = moshi.adapter(
        WalletEnrollmentUserDetails::class.java, emptySet(), "userDetails"
    )

    @Volatile
    private var cachedConstructor: Constructor<WalletEnrollmentFormResponse>? = null

    override fun fromJson(reader: JsonReader): WalletEnrollmentFormResponse {
        // All bits start set. Bit 0 stands for funds, bit 1 for attestationArticle and bit 2 for
        // userDetails. Clearing a bit records that the key was present. A bit still set tells the
        // defaults constructor to use that parameter's default.
        var mask0 = -1
        var funds: List<WalletEnrollmentFundModel>? = null
        var attestationArticle: String? = null
        var userDetails: WalletEnrollmentUserDetails? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    funds = fundsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    attestationArticle = attestationArticleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "attestationArticle", "attestation_article", reader
                        )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    userDetails = userDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1 with its low three bits cleared is -8 (binary ...11111000), meaning all three keys
        // were seen. Example: if only "funds" is present, mask0 is -1 and ~1 = -2, so the
        // reflective path runs, attestationArticle becomes "" and userDetails becomes null.
        if (mask0 == -8) {
            return WalletEnrollmentFormResponse(
                funds = funds,
                attestationArticle = attestationArticle!!,
                userDetails = userDetails
            )
        } else {
            // The argument types follow the four primary-constructor parameters, then the Int mask
            // and the marker type of Kotlin's synthetic defaults constructor. Any change to the
            // class's constructor must be mirrored here and in newInstance below.
            val localConstructor: Constructor<WalletEnrollmentFormResponse> =
                cachedConstructor ?: WalletEnrollmentFormResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    WalletEnrollmentUserDetails::class.java,
                    RestError::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { cachedConstructor = it }

            return localConstructor.newInstance(
                funds,
                attestationArticle,
                userDetails,
                null,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WalletEnrollmentFormResponse?) {
        if (value == null) {
            // Null is rejected rather than written; callers needing JSON null must use nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("funds")
        fundsAdapter.toJson(writer, value.funds)
        writer.name("attestation_article")
        attestationArticleAdapter.toJson(writer, value.attestationArticle)
        writer.name("user_details")
        userDetailsAdapter.toJson(writer, value.userDetails)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(")
            append("WalletEnrollmentFormResponse")
            append(')')
        }
    }
}
