/*
 * Holds a goal value together with its lower and upper limits.
 */
package com.britezo.ovia.model

data class GoalValue(
    val lowerLimit: Float,
    val goal: Float,
    val upperLimit: Float
)
