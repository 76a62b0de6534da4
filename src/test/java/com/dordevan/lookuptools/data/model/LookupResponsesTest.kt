/*
 * Checks how Moshi reads the lookup responses: foods under key 1119 with nested nutrient details,
 * symptoms under key 1062, and which food fields may be missing.
 */
package com.dordevan.lookuptools.data.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LookupResponsesTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun foodsAreReadUnderProperty1119WithTheirNutrients() {
        val foods = moshi.adapter(FoodLookupResponse::class.java).fromJson(
            """{"1119":[{"id":7,"type":1,"name":"Brie","category":"avoid","category_text":"Avoid",
                 "details":[{"nutrientsId":3,"name":"Listeria","text":"risk"}]},
               {"type":2,"name":"Apple","category":"safe"}]}"""
        )!!.foodItems
        assertEquals(listOf("Brie", "Apple"), foods.map { it.name })
        assertEquals(listOf(3), foods[0].details!!.map { it.nutrientsId })
        // A food without an id reads as 0.
        assertEquals(0, foods[1].id)
        // A missing category_text reads as null.
        assertNull(foods[1].categoryText)
    }

    /**
     * name is required: a food without it makes Moshi throw JsonDataException.
     */
    @Test(expected = JsonDataException::class)
    fun foodWithoutNameIsRejected() {
        moshi.adapter(FoodLookupResponse::class.java).fromJson("""{"1119":[{"type":1,"category":"safe"}]}""")
    }

    @Test
    fun symptomsAreReadUnderProperty1062() {
        val symptoms = moshi.adapter(SymptomResponse::class.java)
            .fromJson("""{"1062":[{"type":4,"name":"Nausea","value":"common"}]}""")!!.symptoms
        // Symptom is compared by value, so equality with a newly built one checks all three
        // fields.
        assertEquals(listOf(Symptom(4, "Nausea", "common")), symptoms)
    }
}
