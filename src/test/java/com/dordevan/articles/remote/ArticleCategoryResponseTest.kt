/*
 * Parses ArticleCategoryResponse JSON with a plain Moshi adapter and pins three rules. Nested
 * children are read recursively, a missing data key yields an empty list, and a category without
 * children fails with JsonDataException.
 */
package com.dordevan.articles.remote

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ArticleCategoryResponseTest {
    private val adapter = Moshi.Builder().build().adapter(ArticleCategoryResponse::class.java)

    @Test
    fun readsNestedCategoryTree() {
        val response = adapter.fromJson(
            """{"data":[{"text":"Health","url":"u1","order":2,"slug":"health","children":[
                 {"text":"Sleep","url":"u2","order":1,"slug":"sleep","children":[]}]}]}"""
        )!!
        val top = response.data.single()
        assertEquals(listOf("health", 2), listOf(top.slug, top.order))
        assertEquals(listOf("sleep"), top.children.map { it.slug })
        assertFalse(response.hasError)
    }

    @Test
    fun missingDataGivesNoCategories() {
        // An empty object still parses, and data comes back as an empty list rather than null.
        assertEquals(0, adapter.fromJson("{}")!!.data.size)
    }

    @Test(expected = JsonDataException::class)
    fun categoryWithoutChildrenIsRejected() {
        // The object has no children key; the expected exception shows that children is required,
        // unlike data.
        adapter.fromJson("""{"data":[{"text":"Health","url":"u","order":1,"slug":"health"}]}""")
    }
}
