/*
 * Tracks an answer's start, limit and progress, which defaults to limit, plus a Compose-observed
 * animated fraction. That fraction starts at percent over 100, so 40 gives 0.4.
 */
package app.quiz2

import androidx.compose.runtime.mutableFloatStateOf

class ProgressState(
    val start: Int,
    val limit: Int,
    var progress: Int = limit,
    percent: Int
) {

    private val animatedState = mutableFloatStateOf(percent.toFloat() / 100.toFloat())


    var animatedValue : Float
         get() = animatedState.floatValue
         set(value) {
             animatedState.floatValue = value
         }

    companion object
}
