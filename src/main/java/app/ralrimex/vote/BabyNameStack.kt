/*
 * Holds the top and bottom name cards, either of which may be absent, plus an optional error that
 * defaults to null.
 */
package app.ralrimex.vote

import com.dordevan.ralrimex.remote.BabyNameModel
import com.britezo.ovia.data.network.RestError

data class BabyNameStack(
    val topCard: BabyNameModel?,
    val bottomCard: BabyNameModel?,
    val error: RestError? = null
)
