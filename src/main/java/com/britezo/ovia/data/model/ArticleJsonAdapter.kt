/*
 * Converts Article to and from a JSON object keyed by the names in Article's @Json annotations.
 * fromJson reads the keys in any order and records each one it sees by clearing a bit in a mask.
 * If all twelve were present, it calls the constructor directly. Otherwise it calls Article's
 * default-argument constructor through reflection with that mask, so missing keys take Article's
 * defaults. toJson writes all twelve keys in a fixed order. The reflected constructor is looked up
 * once and cached in constructorRef.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArticleJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Article>() {
    /**
     * Filled on the first fromJson call that needs defaults. Volatile makes the cached value
     * visible across threads. Two threads racing here would each look up and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Article>? = null

    /**
     * selectName returns the position of a key in this list, and that position n is the bit 1 shl
     * n cleared in mask0. Keep this order, the when branches and the masks in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category", "category2",
            "id", "type", "text", "value", "image", "url", "video", "video_series", "ageCategoryTitle",
            "topicCategoryTitle")

    /**
     * One Int adapter is shared by all four Int properties, not only category.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "category")

    /**
     * Shared by all eight String properties. It returns null for a JSON null instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "text")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Article)"
    }

    override fun fromJson(reader: JsonReader): Article {
        // The Int locals start at 0, the constructor defaults, so the !! on the direct path below
        // cannot fail. On that path every one of them has also been assigned a non-null value.
        var category: Int? = 0
        var category2: Int? = 0
        var id: Int? = 0
        var type: Int? = 0
        var text: String? = null
        var value: String? = null
        var image: String? = null
        var url: String? = null
        var video: String? = null
        var videoSeries: String? = null
        var ageCategoryTitle: String? = null
        var topicCategoryTitle: String? = null
        // Each property read clears its bit; bits still set take the constructor's defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key that is not in options.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for an Int field throws instead of falling back to 0.
                    category = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("category", "category", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    category2 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("category2", "category2", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    id = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("_id", "id", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    type = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    // An explicit JSON null still clears the bit, so the property is set to null
                    // rather than left to its default. Both are null here.
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    video = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    videoSeries = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    ageCategoryTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    topicCategoryTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including nested objects or arrays, so
                    // the loop resumes at the next key. A repeated known key simply overwrites the
                    // earlier value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff000 means the low twelve bits are all cleared, so every key was present. For
        // example, JSON with only "id" and "text" leaves mask0 = -1 and not 0x4 and not 0x10 =
        // 0xffffffeb, so it falls through to the reflective path.
        if (mask0 == 0xfffff000.toInt()) {
            return Article(
                    category = category!!,
                    category2 = category2!!,
                    _id = id!!,
                    type = type!!,
                    text = text,
                    value = value,
                    image = image,
                    url = url,
                    videoUrl = video,
                    videoSeries = videoSeries,
                    ageCategoryTitle = ageCategoryTitle,
                    topicCategoryTitle = topicCategoryTitle
            )
        }
        // The signature is the twelve constructor parameter types, then an Int mask and the marker
        // type, which is the form of the Kotlin default-argument constructor. Any change to
        // Article's parameters must be mirrored here and in newInstance below.
        val localConstructor: Constructor<Article> = this.constructorRef
                ?: Article::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Wherever a bit is still set in mask0, the constructor ignores the passed local and uses
        // Article's default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(category, category2, id, type, text, value, image, url,
                video, videoSeries, ageCategoryTitle, topicCategoryTitle, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Article?) {
        // Null Articles are rejected here. Callers needing nulls must wrap this adapter with
        // nullSafe, as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // These key names must match options so that output read back by fromJson maps to the same
        // properties. videoUrl goes out under "video", and encodedVideoUri is not written.
        writer.name("category")
        intAdapter.toJson(writer, value_.category)
        writer.name("category2")
        intAdapter.toJson(writer, value_.category2)
        writer.name("id")
        intAdapter.toJson(writer, value_._id)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("video")
        nullableStringAdapter.toJson(writer, value_.videoUrl)
        writer.name("video_series")
        nullableStringAdapter.toJson(writer, value_.videoSeries)
        writer.name("ageCategoryTitle")
        nullableStringAdapter.toJson(writer, value_.ageCategoryTitle)
        writer.name("topicCategoryTitle")
        nullableStringAdapter.toJson(writer, value_.topicCategoryTitle)
        writer.endObject()
    }
}
