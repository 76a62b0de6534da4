/*
 * Converts ArticlesByCategoryResponse to and from a JSON object with the single key "1041", whose
 * value is an array handled by Moshi's List<Article> adapter. fromJson clears a mask bit when that
 * key is read. When the key is present it builds the object directly. When it is absent it
 * reflectively calls the default-argument constructor, cached in constructorRef, so data becomes
 * the empty default list.
 */
package com.britezo.ovia.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ArticlesByCategoryResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ArticlesByCategoryResponse>() {
    /**
     * Cached after the first fromJson call that lacks the "1041" key. Volatile makes the cached
     * value visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<ArticlesByCategoryResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("1041")

    private val listOfArticleAdapter: JsonAdapter<List<Article>> = moshi.adapter(Types
            .newParameterizedType(List::class.java, Article::class.java),
            emptySet(), "data")

    override fun toString(): String {
        return "GeneratedJsonAdapter(ArticlesByCategoryResponse)"
    }

    override fun fromJson(reader: JsonReader): ArticlesByCategoryResponse {
        var data: List<Article>? = null
        // Bit cleared once the list is read; while set, the constructor's default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = listOfArticleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_", "1041", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so the list was read and is non-null, and the cast
        // cannot fail.
        if (mask0 == 0xfffffffe.toInt()) {
            return ArticlesByCategoryResponse(
                    data = data as List<Article>
            )
        }
        val localConstructor: Constructor<ArticlesByCategoryResponse> = this.constructorRef
                ?: ArticlesByCategoryResponse::class.java.getDeclaredConstructor(List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // For input like {}, mask0 stays -1, so bit 0 tells the constructor to use emptyList().
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(data, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ArticlesByCategoryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Always writes the list under "1041", the same key fromJson reads.
        writer.name("1041")
        listOfArticleAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
