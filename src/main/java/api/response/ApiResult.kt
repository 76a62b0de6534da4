package api.response

import card.CardModel
import com.dordevan.health.model.OviaPlusResponse
import com.britezo.ovia.data.network.RestError

class ApiResult(
    private val response: OviaPlusResponse,
    val error: RestError? = null
) {

    fun hasError() = error != null

    /**
     * Maps the four response sections to UI models, in the order CardModel takes them.
     */
    fun toCardModel() =
        CardModel(
            response.profile.toUiModel(),
            response.careTeam.toUiModel(),
            response.healthProfile.toUiModel(),
            response.benefits.toUiModel()
        )

}
