package search.data

import com.britezo.ovia.domain.model.ActorMessage
import com.britezo.ovia.domain.network.update.Updatable
import org.json.JSONObject

/**
 * Body of a provider save: each actor message becomes one property, keyed by its property id.
 */
class SearchRequest(private val messages: List<ActorMessage>) : Updatable {

    override fun toJson(): String {
        val json = JSONObject()
        for (message in messages) {
            json.put(message.property, message.value)
        }
        return json.toString()
    }
}
