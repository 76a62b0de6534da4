/*
 * Maps each gender to a lowercase string and to a pool of three drawable ids. getDrawable picks
 * one at random on every call, so repeated calls on the same constant can return different images.
 */
package com.dordevan.ralrimex

import kotlin.random.Random
import resources.DrawableIds

enum class GenderType(val gender: String) {
    MALE("male") {
        override fun getDrawable() = listOf(
                DrawableIds.maleDrawable1,
                DrawableIds.maleDrawable2,
                DrawableIds.maleDrawable3
        ).random(Random.Default)
    },
    FEMALE("female") {
        override fun getDrawable() = listOf(
                DrawableIds.femaleDrawable1,
                DrawableIds.femaleDrawable2,
                DrawableIds.femaleDrawable3
        ).random(Random.Default)
    },
    NEUTRAL("neutral") {
        override fun getDrawable() = listOf(
                DrawableIds.neutralDrawable1,
                DrawableIds.neutralDrawable2,
                DrawableIds.neutralDrawable3
        ).random(Random.Default)
    };

    /**
     * Every constant overrides this, so each one has a drawable pool.
     */
    abstract fun getDrawable(): Int
}
