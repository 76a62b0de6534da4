/*
 * Builds and logs an analytics event when an OviaActor is acted on. trackActorEvent checks the
 * actor's data and type, then names the event as the tracking namespace plus an element name. It
 * sends either the caller's params or params built from the element text, the actor name and URL,
 * and the actor's messages. buildActorName and webViewSourceName produce the default name.
 * buildEventParams and addUrlParams fill one shared map that skips reservedParams keys and stops
 * growing at MAX_EVENT_PARAMS.
 */
package analytics

import android.net.Uri
import android.text.TextUtils
import app.analytics.Analytics
import com.britezo.ovia.domain.model.OviaActor
import com.britezo.ovia.utils.UriUtils

/**
 * Utility object used for actor analytics reporting.
 */
object ActorAnalyticsTracker {

    /**
     * Event generated for these actor types only
     */
    private val trackableActorTypes: Set<Int> = setOf(1, 3, 2, 5)

    /**
     * The request parameters to ignore when generating analytics events.
     */
    private val reservedParams = setOf(
        "c",
        "mode",
        "user_type",
        "ut",
        "url64",
        "url"
    )

    /**
     * No more params are added once an event has this many.
     */
    private const val MAX_EVENT_PARAMS = 10

    /**
     * Generates an analytics event for the given actor and logs it.
     *
     * @param customEventParams if not null - overrides this actor internal event params
     */
    @JvmStatic
    fun trackActorEvent(
        actor: OviaActor,
        elementeName: String?,
        customEventParams: HashMap<String?, Any?>?
    ) {
        // Both checks must pass; type 5 passes here but has no case in buildActorName, so without
        // an elementeName its event is the namespace followed by an underscore.
        if (!actor.hasTrackableAnalyticsData() ||
            !trackableActorTypes.contains(actor.actorType)
        ) {
            return
        }

        val analyticsData = actor.analyticsData
        if (analyticsData != null) {
            val event = StringBuilder(analyticsData.trackingNamespace).append("_")
                .append(elementeName ?: buildActorName(actor)).toString()
            // A non-null customEventParams is used as is, even when empty; built params come back
            // null when nothing was collected, which selects the parameterless logEvent below.
            val params = customEventParams ?: buildEventParams(actor, analyticsData.elementText)
            if (params == null) {
                Analytics.logEvent(event)
            } else {
                // Null keys become empty strings and values go through toString, so a null value
                // is sent as the text null.
                Analytics.logEventWithParams(event, params.entries.associate { (key, value) -> key.orEmpty() to value.toString() })
            }
        }
    }

    /**
     * @return Analytics event name for the given actor, or an empty string.
     */
    private fun buildActorName(actor: OviaActor): String {
        return when (actor.actorType) {
            1, 3 -> {
                // For types 1 and 3 a webview host yields a WebView source name for the embedded
                // url parameter; otherwise host and path are joined and slashes become
                // underscores, so host home with path /program-detail/42 drops the last segment
                // and gives home_program-detail.
                val uri = Uri.parse(actor.actorName)
                if (uri.host == "webview") {
                    return webViewSourceName(
                        UriUtils.getUrlParameter(Uri.parse(UriUtils.appendActorMessages(actor.actorName, actor.messages)))
                    )
                }
                var path = uri.path ?: ""
                if (path.contains("program-detail")) {
                    path = path.substringBeforeLast("/", "")
                }
                var actorName = "${uri.host ?: ""}$path".trim()
                if (actorName.isNotEmpty()) {
                    actorName = actorName
                        .replace("/", "_")
                        .removePrefix("_")
                        .removeSuffix("_")
                }
                actorName
            }
            2 -> {
                webViewSourceName(actor.actorName)
            }
            else -> ""
        }
    }

    /**
     * @return "WebView_External" for an external url, "WebView_Internal" otherwise, empty if there is no source.
     */
    private fun webViewSourceName(actorSource: String?): String {
        return actorSource?.let {
            "WebView_${if (UriUtils.isExternalWebUrl(it)) "External" else "Internal"}"
        } ?: ""
    }

    private fun buildEventParams(actor: OviaActor, uiElement: String?): HashMap<String?, Any?>? {
        val eventParams = HashMap<String?, Any?>()
        uiElement?.let {
            eventParams["text"] = it
        }
        // The last segment becomes program_id only when non-empty and all digits: a name ending in
        // /42 adds 42, one ending in a slash adds nothing.
        if (actor.actorName.contains("program-detail")) {
            val programId = actor.actorName.substringAfterLast("/", "")
            if (programId.isNotEmpty() && TextUtils.isDigitsOnly(programId)) {
                eventParams["program_id"] = programId
            }
        }
        if (actor.actorType == 2) {
            // if external link - add url params
            addUrlParams(eventParams, actor.actorName)
        } else if (Uri.parse(actor.actorName).host == "webview") {
            // if webview - add url params
            addUrlParams(
                eventParams,
                UriUtils.getUrlParameter(Uri.parse(UriUtils.appendActorMessages(actor.actorName, actor.messages)))
            )
        }
        // Messages are added last, minus reserved properties; one may overwrite an earlier key
        // such as text, and the loop stops once the map holds MAX_EVENT_PARAMS entries.
        actor.messages?.filter { !reservedParams.contains(it.property) }
            ?.let { messages ->
                for (message in messages) {
                    if (eventParams.size == MAX_EVENT_PARAMS) {
                        break
                    }
                    eventParams[message.property] = message.value
                }
            }
        return eventParams.takeIf { it.isNotEmpty() }
    }

    private fun addUrlParams(eventParams: HashMap<String?, Any?>, url: String?) {
        if (url != null) {
            // The url is stored without its query; query parameters are copied only for urls
            // UriUtils does not treat as external, and reserved names are skipped so a url query
            // parameter cannot replace this entry.
            eventParams["url"] = url.substringBefore("?")
            val actionUrl = Uri.parse(url)
            if (actionUrl.queryParameterNames.isNotEmpty() && !UriUtils.isExternalWebUrl(url)) {
                actionUrl.queryParameterNames
                    .filter { param ->
                        !reservedParams.contains(param) // skip reserved params
                    }
                    .forEach { param ->
                        if (eventParams.size == MAX_EVENT_PARAMS) {
                            // Returning here ends the whole method once the limit is reached, not
                            // just this parameter.
                            return
                        }
                        actionUrl.getQueryParameter(param)?.let {
                            eventParams[param] = it
                        }
                    }
            }
        }
    }

}
