/*
 * Wraps response data with an optional RestError; toCardModel casts data to OviaPlusResponse,
 * throwing if it is another type, and converts its four parts into a CardModel.
 */
package api.response

import cards.CardModel
import com.dordevan.health.model.OviaPlusResponse
import com.britezo.ovia.data.network.RestError

class ApiResult<T>(
    val data: T,
    val error: RestError? = null
) {

    fun hasError() = error != null

    fun toCardModel() = (data as OviaPlusResponse).let { response ->
        CardModel(
            response.profile.toSummary(),
            response.careTeam.toDto(),
            response.healthProfile.toHealthProfile(),
            response.benefits.toDto()
        )
    }

}
