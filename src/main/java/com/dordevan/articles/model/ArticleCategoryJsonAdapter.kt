/*
 * Converts ArticleCategory to and from JSON with Moshi. fromJson reads the five fields in any
 * order by matching names against options and skips unknown names. It then builds the object, so
 * every field must be present and non-null. toJson writes the same five names in a fixed order.
 * Nested children go through childrenAdapter.
 */
package com.dordevan.articles.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ArticleCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleCategory>() {
    /**
     * The index of each name here is what selectName returns, so branches 0 to 4 in fromJson
     * depend on this order; reordering names without the branches assigns values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "text",
        "url", "order", "slug", "children"
    )

    /**
     * One String adapter serves text, url and slug; the last argument only names the field in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "text"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(),
        "order"
    )

    /**
     * Built for the parameterized List<ArticleCategory> type, so Moshi reads each child element
     * with its adapter for ArticleCategory, allowing nesting at any depth.
     */
    private val childrenAdapter: JsonAdapter<List<ArticleCategory>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ArticleCategory::class.java),
            emptySet(), "children"
        )

    /**
     * Fields start null and stay null until their name is read; a name given twice keeps the last
     * value. An explicit JSON null throws unexpectedNull at once, while a field still null after
     * endObject throws missingProperty.
     */
    override fun fromJson(reader: JsonReader): ArticleCategory {
        var text: String? = null
        var url: String? = null
        var order: Int? = null
        var slug: String? = null
        var children: List<ArticleCategory>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "text", "text", reader
                    )
                }

                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url", "url",
                        reader
                    )
                }

                2 -> {
                    order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "order", "order",
                        reader
                    )
                }

                3 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "slug", "slug",
                        reader
                    )
                }

                4 -> {
                    children = childrenAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "children", "children", reader
                    )
                }
            }
        }
        reader.endObject()
        return ArticleCategory(
            text = text ?: throw Util.missingProperty(
                "text", "text", reader
            ),
            url = url ?: throw Util.missingProperty(
                "url", "url", reader
            ),
            order = order ?: throw Util.missingProperty(
                "order", "order", reader
            ),
            slug = slug ?: throw Util.missingProperty(
                "slug", "slug", reader
            ),
            children = children ?: throw Util.missingProperty(
                "children", "children", reader
            )
        )
    }

    /**
     * Null is rejected; callers must wrap the adapter with nullSafe() to write JSON null. All five
     * fields are written every time, children included even when it is empty.
     */
    override fun toJson(writer: JsonWriter, value_: ArticleCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("order")
        intAdapter.toJson(writer, value_.order)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("children")
        childrenAdapter.toJson(writer, value_.children)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length of "GeneratedJsonAdapter(ArticleCategory)".
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("ArticleCategory")
        append(')')
    }
}
